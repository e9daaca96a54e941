package unnamed;

/**
 * Opens a {@link MainWindow3} for a new budget of a new project.
 */
class MainRunnable implements Runnable {
    public void run() {
        try {
            MainWindow3 frame = new MainWindow3(new Project3(), null);
            frame.setVisible(true);
        } catch (Exception e) {
            // A failure to open the window is logged, not passed on.
            Log.logger.error(Log.describe(e));
        }
    }
}
