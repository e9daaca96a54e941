/*
 * Opens a file chooser filtered by MainWindow4.fileFilterFour and, once a file is approved, adds a
 * Folder built from its name and path to the window's dispatcher.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Adds a folder for a file that the user picks to the main window's project. */
class ImportAction extends AbstractAction {
    private static final long serialVersionUID = 1L;

    final MainWindow4 window;

    ImportAction(MainWindow4 window, String name, MainWindow4 target) {
        super(name);
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
        chooser.setFileFilter(MainWindow4.fileFilterFour);
        // Cancelling or closing the chooser adds nothing.
        if (chooser.showOpenDialog(window) == javax.swing.JFileChooser.APPROVE_OPTION) {
            // The dispatcher is both the Folder's first argument and the object that receives it.
            window.getDispatcher().addFolder(new Folder(window.getDispatcher(), chooser.getSelectedFile().getName(), chooser.getSelectedFile().getPath(), 0L, null));
        }
    }
}
