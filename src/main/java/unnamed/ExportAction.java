/*
 * Asks for a save file through a filtered chooser, then writes each folder the window's dispatcher
 * lists into that single stream; an I/O failure is only logged.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Writes the main window's project's folders to a file that the user picks. */
class ExportAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    final MainWindow4 window;

    ExportAction(MainWindow4 window, String name, MainWindow4 target) {
        super(name);
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
        chooser.setFileFilter(MainWindow4.fileFilterFour);
        // A cancelled or failed dialog returns before any file is created or overwritten.
        if (chooser.showSaveDialog(window) != javax.swing.JFileChooser.APPROVE_OPTION) {
            return;
        }
        // The stream closes when the loop ends or throws; folders are written one after another.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(chooser.getSelectedFile())) {
            for (Folder folder : window.getDispatcher().getFolders()) {
                folder.export(new ExportWriter(out), folder.getName(), "", null, false, null);
            }
        } catch (java.io.IOException ex) {
            Log.logger.error(Log.stackTrace(ex));
        }
    }
}
