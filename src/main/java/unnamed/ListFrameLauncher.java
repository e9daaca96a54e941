package unnamed;

/**
 * Opens an {@link EntryListFrame} on an empty budget of a new project.
 */
class ListFrameLauncher implements Runnable {
    public void run() {
        // Failures are logged, not thrown: run() may not throw checked exceptions.
        try {
            Project3 project = new Project3();
            EntryListFrame frame = new EntryListFrame(project, new Budget(project, 1, null));
            frame.setVisible(true);
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }
    }
}
