// Part of the database stand-in (see database.Database): one read registered on a reference; it
// gives the value to a DataListener, or each child in key order to a ChildListener.
package query;

import database.ChildListener;
import database.DataListener;
import database.DataSnapshot;
import database.Database;
import database.DatabaseReference;

public class QueryTask implements Runnable {
    public final Database repo;
    public final DatabaseReference spec;
    public DataListener dataListener;
    public ChildListener childListener;

    public QueryTask(Database repo, DataListener listener, DatabaseReference spec) {
        this.repo = repo;
        this.dataListener = listener;
        this.spec = spec;
    }

    public QueryTask(Database repo, ChildListener listener, DatabaseReference spec) {
        this.repo = repo;
        this.childListener = listener;
        this.spec = spec;
    }

    @Override
    public void run() {
        if (dataListener != null) {
            String key = spec.path.substring(spec.path.lastIndexOf('/') + 1);
            dataListener.onDataChange(new DataSnapshot(key, repo.get(spec.path)));
            return;
        }
        for (DataSnapshot child : repo.children(spec.path, spec.limit)) {
            childListener.onChildAdded(child);
        }
    }
}
