package unnamed;

import java.awt.Window;
import java.awt.geom.AffineTransform;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.swing.JDialog;

/**
 * A dialog that shows an image with elements drawn over it: it keeps the elements, which one is selected, the
 * transform from image to screen of its view, and the copies that undo goes back to.
 */
public class CanvasState extends JDialog {

    private static final long serialVersionUID = 1L;

    private static int flags;

    static int flags() {
        return flags;
    }

    static int getInitFlag() {
        return flags;
    }

    static int getModalFlag() {
        return flags;
    }

    /** The transform from image to screen coordinates of the view, as last drawn. */
    AffineTransform transform = new AffineTransform();

    /** The elements drawn over the image, in drawing order. */
    final List<CanvasElement> elements = new ArrayList<>();

    /** The element being edited, null if none. */
    CanvasElement selected;

    /** Whether the selected element was just chosen, so that the next click does not edit it yet. */
    boolean selecting;

    /** The canvas that shows the image. */
    BaseImageCanvas view;

    /**
     * Undo copies, newest first: each push puts a snapshot on top.
     */
    private final Deque<CanvasElement> undo = new ArrayDeque<>();

    private Path savedPath;

    public CanvasState(Window owner) {
        super(owner);
    }

    /** The dialog of the image <code>viewer</code> shows (blank while it shows none), for the application's viewer <code>application</code>. */
    public CanvasState(Window owner, ViewerPanel viewer, ViewerPanel application) {
        this(owner);
        Document2 document = viewer.getDocument();
        Canvas canvas = document == null ? null : document.getCanvas();
        bundle.Source image = canvas == null ? null : canvas.getImage(ViewMode2.IMAGE, app.bundle.LoadMode.PRELOAD);
        // Without a document, canvas or image, the view gets a blank 16 by 16 transparent image,
        // so it is never built from null.
        view = new BaseImageCanvas(image != null ? image.toBufferedImage() : new java.awt.image.BufferedImage(16, 16,
                java.awt.image.BufferedImage.TYPE_INT_ARGB), viewer.getCaption(), "");
        add(view);
        // pack sizes the dialog to the view's preferred size, so it has to come after add.
        pack();
    }

    /** Keeps <code>snapshot</code> for undo. */
    void pushUndo(CanvasElement snapshot) {
        undo.push(snapshot);
    }

    void clearSelection() {
        // Also clears the just-chosen flag, so the next selection does not skip its first click.
        selected = null;
        selecting = false;
    }

    /** Draws the view again after its elements changed. */
    void notifyChanged() {
        // The view is null when the dialog was made with only an owner.
        if (view != null) {
            view.repaint();
        }
    }

    /** Notes that the image was saved to <code>path</code>. */
    void onImageSaved(Path path) {
        savedPath = path;
    }

    /** The file the image was last saved to, null if it was not. */
    Path getSavedPath() {
        return savedPath;
    }

    void refresh() {
        notifyChanged();
        // Redraws both the image view and the dialog around it.
        repaint();
    }
}
