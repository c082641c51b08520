// Part of the database stand-in (see Database): a path in the tree, with an optional limit to
// the last children.
package database;

import query.QueryTask;

public class DatabaseReference {
    public final Database repo;
    public final String path;
    public final int limit;

    public DatabaseReference(Database repo, String path, int limit) {
        this.repo = repo;
        this.path = path;
        this.limit = limit;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(repo, path + "/" + name, 0);
    }

    /** What a registration reads: this path and limit. */
    public DatabaseReference getSpec() {
        return this;
    }

    public void addEventRegistration(QueryTask task) {
        repo.scheduleNow(task);
    }
}
