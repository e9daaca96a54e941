package unnamed;

/**
 * Shows the progress bar of the main window while a task runs.
 */
class ShowProgressTask implements Runnable {

    final MainWindow owner;

    ShowProgressTask(MainWindow owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Only makes the dialog visible; it never hides it.
        owner.progressDialog.setVisible(true);
    }
}
