// Part of the database stand-in (see database.Database): makes the task of a write.
package util;

public class TaskFactory {
    public static TaskSource create(Object completionListener) {
        return new TaskSource();
    }
}
