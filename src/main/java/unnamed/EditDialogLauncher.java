package unnamed;

/**
 * Opens an {@link EntryEditDialog} on a new folder of a new project; the dialog shows itself.
 */
class EditDialogLauncher implements Runnable {
    public void run() {
        // Any failure building the dialog is logged, not thrown, so the calling thread goes on.
        try {
            new EntryEditDialog(new Project3(), new Folder());
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }
    }
}
