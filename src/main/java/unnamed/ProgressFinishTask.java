package unnamed;

/**
 * Hides the progress bar of the window once the task is done.
 */
class ProgressFinishTask implements Runnable {

    final MainWindow2 owner;

    ProgressFinishTask(MainWindow2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // This only changes visibility and disposes of nothing, so the registry can be shown
        // again.
        owner.registry.setVisible(false);
    }
}
