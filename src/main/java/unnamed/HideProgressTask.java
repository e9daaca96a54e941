package unnamed;

/**
 * Hides the progress bar of the main window.
 */
class HideProgressTask implements Runnable {

    final MainWindow owner;

    HideProgressTask(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Only hides the dialog. It can be shown again.
        owner.progressDialog.setVisible(false);
    }
}
