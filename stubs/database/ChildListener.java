// Part of the database stand-in (see Database): hears the children at a path, one at a time.
package database;

public interface ChildListener {
    void onChildAdded(DataSnapshot snapshot);
}
