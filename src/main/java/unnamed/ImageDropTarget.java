/*
 * Accepts the drop as a copy and passes the first dropped file's path to the owning dialog's
 * loadImageFile. Any failure, in reading the drop or in loading, is logged and the drop is
 * reported as failed.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/** Loads the image file dropped on a conversion dialog's input field. */
class ImageDropTarget extends DropTarget {

    private static final long serialVersionUID = 1L;

    final ConversionDialog owner;

    ImageDropTarget(ConversionDialog owner) {
        this.owner = owner;
    }

    @Override
    public synchronized void drop(DropTargetDropEvent event) {
        try {
            event.acceptDrop(DnDConstants.ACTION_COPY);
            List<?> files = (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            // Only the first file of a multi-file drop is used, and an empty list still completes
            // as a success.
            if (!files.isEmpty()) {
                owner.loadImageFile(((File) files.get(0)).toPath());
            }
            event.dropComplete(true);
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
            event.dropComplete(false);
        }
    }
}
