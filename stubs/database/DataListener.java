// Part of the database stand-in (see Database): hears the value at a path.
package database;

public interface DataListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
