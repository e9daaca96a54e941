package unnamed;

/**
 * Opens an {@link ItemListDialog} on an empty list.
 */
class StartupTask implements Runnable {
    public void run() {
        // Any exception while building or showing the dialog is only logged; run never passes it
        // on.
        try {
            ItemListDialog dialog = new ItemListDialog(new Item2(null, null, null), null);
            dialog.setVisible(true);
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }
    }
}
