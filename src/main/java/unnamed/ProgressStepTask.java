package unnamed;

/**
 * Shows the progress bar of the window while the task runs.
 */
class ProgressStepTask implements Runnable {

    final MainWindow2 owner;

    ProgressStepTask(MainWindow2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Only shows the bar; its value comes from ProgressValueTask.
        owner.registry.setVisible(true);
    }
}
