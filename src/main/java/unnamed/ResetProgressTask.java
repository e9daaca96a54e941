package unnamed;

/**
 * Sets the progress bar of the main window back to its start.
 */
class ResetProgressTask implements Runnable {

    final MainWindow owner;

    ResetProgressTask(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Value 0 is the bar's start; nothing else on the dialog is reset.
        owner.progressDialog.setValue(0);
    }
}
