package unnamed;

/**
 * Listens to the program's task list.
 */
public interface TaskListener {

    /**
     * Each method gets an event whose source is the task concerned.
     */
    void taskAdded(TaskEvent event);

    void taskStarted(TaskEvent event);

    void taskProgressed(TaskEvent event);

    void taskFinished(TaskEvent event);

    void taskRemoved(TaskEvent event);
}
