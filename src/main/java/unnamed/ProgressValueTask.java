package unnamed;

/**
 * Sets the progress bar of the window to a percentage.
 */
class ProgressValueTask implements Runnable {

    final MainWindow2 owner;
    private final int percent;

    /**
     * The percentage is fixed when the task is made, so each new value needs a new task.
     */
    ProgressValueTask(MainWindow2 owner, int percent) {
        this.owner = owner;
        this.percent = percent;
    }

    @Override
    public void run() {
        owner.registry.setValue(percent);
    }
}
