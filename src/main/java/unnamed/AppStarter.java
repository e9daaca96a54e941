package unnamed;

/** Opens the export window with its columns, as {@link ExportWindow#main} asks on the event thread. */
class AppStarter implements Runnable {

    @Override
    public void run() {
        ExportWindow window = new ExportWindow();
        // Columns are filled before the window is shown, so the first paint has them.
        window.refreshColumns();
        window.setVisible(true);
    }
}
