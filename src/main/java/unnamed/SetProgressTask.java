package unnamed;

/**
 * Sets the progress bar of the main window to a percentage.
 */
class SetProgressTask implements Runnable {

    final MainWindow owner;
    private final int percent;

    SetProgressTask(MainWindow owner, int percent) {
        this.owner = owner;
        this.percent = percent;
    }

    @Override
    public void run() {
        // percent is passed as given; nothing here keeps it within 0 to 100.
        owner.progressDialog.setValue(percent);
    }
}
