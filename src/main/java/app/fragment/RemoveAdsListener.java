/*
 * Increments a counter stored as text at the billing reference. It reads the value, treats null as
 * 0, adds one, and schedules a write of the new text on the reference's repo. A success listener
 * then logs the new count, so "4" is written back as "5".
 */
package app.fragment;

import com.cyvorio.hd_4k_pubg_wallpapers.MainActivity;
import com.google.android.gms.tasks.Task;

import convert.NodeConverter;
import database.DataListener;
import database.DataSnapshot;
import database.DatabaseError;
import database.DatabaseReference;
import database.UpdatePriorityTask;
import node.ValueNode;
import util.ReferenceUtils;
import util.TaskFactory;
import util.TaskSource;

public class RemoveAdsListener implements DataListener {
    public final DatabaseReference billing;
    /**
     * The activity argument is not stored or used.
     */
    public RemoveAdsListener(MainActivity activity, DatabaseReference billing) {
        this.billing = billing;
    }
    @Override
    public void onDataChange(DataSnapshot snapshot) {
        String count = (String) snapshot.getValue();
        int c = 0;
        if (count != null) {
            // Text that is not a whole number throws NumberFormatException, and nothing is
            // written.
            c = Integer.parseInt(count);
        }
        c = c + 1;
        String countt = c + "";
        ValueNode valueNode = NodeConverter.toNode(billing.path, countt);
        ReferenceUtils.validatePath(billing.path);
        TaskSource taskSource = TaskFactory.create(null);
        // The write is scheduled before the success listener is attached to the task source's
        // task.
        billing.repo.scheduleNow(new UpdatePriorityTask(billing, valueNode, taskSource));
        ((Task) taskSource.task).addOnSuccessListener(new RemoveAdsSuccessListener(c));
    }
    /**
     * Cancellation is ignored, so no write happens.
     */
    @Override
    public void onCancelled(DatabaseError error) {

    }
}
