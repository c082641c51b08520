// Part of the database stand-in (see Database): stores a value at a reference, then completes the
// write's task.
package database;

import node.ValueNode;
import util.TaskSource;

public class UpdatePriorityTask implements Runnable {
    public final DatabaseReference reference;
    public final ValueNode node;
    public final TaskSource source;

    public UpdatePriorityTask(DatabaseReference reference, ValueNode node, TaskSource source) {
        this.reference = reference;
        this.node = node;
        this.source = source;
    }

    @Override
    public void run() {
        reference.repo.set(reference.path, String.valueOf(node.value));
        source.source.setResult(null);
    }
}
