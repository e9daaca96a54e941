/*
 * Turns a Swing component into a drop target for files. The constructor registers a DropTarget
 * that routes drag events to this listener. On drag enter, the component's border can be replaced
 * by a matte border painted with the hint icon; it is put back on exit or drop. A drop carrying a
 * Java file list is accepted as a copy and its files go to the handler as an array; other data is
 * rejected.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Binds a component to a handler of the files dropped on it; while files are dragged over it the
 * component can show a hint icon as its border.
 */
public class ClickBinder extends DropTargetAdapter {

    private final JComponent component;
    private final Icon hint;
    private final boolean showHint;
    private final Consumer<File[]> handler;
    /**
     * Border in place before the hint was shown; saved on drag enter and put back by
     * restoreBorder.
     */
    private Border savedBorder;

    public ClickBinder(JComponent component, Consumer<File[]> handler) {
        this(component, null, false, handler);
    }

    /** Hands the path of the first file dropped on <code>component</code> to <code>handler</code>. */
    public ClickBinder(JComponent component, PathHandler handler) {
        // Adapts a path handler: a drop with no files calls nothing, and only the first file's
        // absolute path is passed on.
        this(component, (File[] files) -> {
            if (files.length > 0) {
                handler.accept(files[0].getAbsolutePath());
            }
        });
    }

    /** Takes the path of a dropped file. */
    public interface PathHandler {
        void accept(String path);
    }

    public ClickBinder(JComponent component, Icon hint, boolean showHint, Consumer<File[]> handler) {
        this.component = component;
        this.hint = hint;
        this.showHint = showHint;
        this.handler = handler;
        // The DropTarget constructor attaches itself to the component with this object as its
        // listener; the flag true makes it active at once.
        new DropTarget(component, DnDConstants.ACTION_COPY, this, true);
    }

    @Override
    public void dragEnter(DropTargetDragEvent e) {
        if (showHint && hint != null) {
            savedBorder = component.getBorder();
            component.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, hint));
        }
    }

    @Override
    public void dragExit(DropTargetEvent e) {
        restoreBorder();
    }

    @Override
    public void drop(DropTargetDropEvent e) {
        // The border is restored before anything else, so the hint disappears whether the drop is
        // rejected, fails or succeeds.
        restoreBorder();
        if (!e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            e.rejectDrop();
            return;
        }
        e.acceptDrop(DnDConstants.ACTION_COPY);
        try {
            @SuppressWarnings("unchecked")
            List<File> files = (List<File>) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            handler.accept(files.toArray(new File[0]));
            e.dropComplete(true);
        } catch (Exception ex) {
            Log.logger.debug(Log.stackTrace(ex));
            e.dropComplete(false);
        }
    }

    private void restoreBorder() {
        if (showHint && hint != null) {
            component.setBorder(savedBorder);
        }
    }
}
