// Part of the database stand-in (see database.Database): the task of one write, completed when the
// value is stored.
package util;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class TaskSource {
    public final TaskCompletionSource<Void> source = new TaskCompletionSource<>();
    public final Task<Void> task = source.getTask();
}
