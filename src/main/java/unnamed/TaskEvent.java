package unnamed;

import java.util.EventObject;

/**
 * Tells about a task of the program's task list.
 */
public class TaskEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    /**
     * The task is the event's source, as getSource() returns it.
     */
    public TaskEvent(Object task) {
        super(task);
    }
}
