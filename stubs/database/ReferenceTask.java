// Part of the database stand-in (see Database): hands the value at a reference to its listener
// once, as a single-value read does.
package database;

public class ReferenceTask implements DataListener {
    public final DatabaseReference reference;
    public final DataListener listener;
    private boolean delivered;

    public ReferenceTask(DatabaseReference reference, DataListener listener) {
        this.reference = reference;
        this.listener = listener;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        if (delivered) return;
        delivered = true;
        listener.onDataChange(snapshot);
    }

    @Override
    public void onCancelled(DatabaseError error) {
        listener.onCancelled(error);
    }
}
