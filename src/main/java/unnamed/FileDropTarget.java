package unnamed;

import java.awt.HeadlessException;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.Iterator;
import java.util.List;

/** Overrides the {@link #drop(DropTargetDropEvent)} method of the listener to
 * add the files from the drop event to the document. */
class FileDropTarget extends DropTarget {

    /** The owner dialog, the {@link ImageListDialog}. */
    final ImageListDialog owner;

    /**
     * Ctor: Create a new DropTarget that adds the dropped files to the
     * document.
     *
     * @param dialog the owner dialog, the {@link ImageListDialog}
     * @throws HeadlessException the headless exception
     */
    FileDropTarget(ImageListDialog dialog) throws HeadlessException {
        this.owner = dialog;
    }

    /**
     * When the files are dropped into the drop target of the dialog, forwards
     * them to the document and refreshes the document listing in the dialog.
     *
     * @param e the drop event that contains the list of objects of the dropped
     * files.
     */
    @Override
    public synchronized void drop(DropTargetDropEvent e) {
        Checks2[] checks = Curve.getChecks();

        try {
            e.acceptDrop(DnDConstants.ACTION_COPY);
            Transferable tr = e.getTransferable();
            @SuppressWarnings("unchecked")
            final Iterator iterator = ((List) tr.
                    getTransferData(DataFlavor.javaFileListFlavor)).iterator();
            // without checks the first file is taken before testing for more
            boolean checkNext = checks != null;
            while (!checkNext || iterator.hasNext()) {
                final File file = (File) iterator.next();
                if (ImageListDialog.imageFileFilter.accept(file)) {
                    owner.document.addPath(file.toPath(), false, true);
                    owner.refreshList(owner.document.getPaths().size() - 1);
                }
                checkNext = true;
            }
        } catch (Exception ex) {
            Log.logger.debug(Log.stackTrace(ex));
        }
    }
}
