package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JPanel;

import geometry.Point32;
import geometry.Vector3;

/**
 * The view that shows a document's model: the node shown, the camera over it, its zoom and level, and the
 * site it belongs to. Stand-in for the 3D renderer, which isn't here: it draws the shown node's title and keeps
 * the view's state.
 */
public class Editor extends JPanel implements SelectionListener, ViewComponent {

    private static final long serialVersionUID = 1L;

    private final AppContext3 context;
    private final Camera camera = new Camera();
    private String title;
    private String description;
    private DocumentInfo document;
    private DocumentInfo selectedNode;
    private Curve site;
    /**
     * The level is -1 until one is set.
     */
    private int level = -1;
    /**
     * A zoom of 1.0 is the unscaled view, and it is reset to that by resetView.
     */
    private double zoom = 1.0;
    private boolean autoRefresh;
    private boolean readOnly;
    private boolean toolsVisible = true;
    private boolean active;

    public Editor(AppContext3 context, EditorMode mode, String title) {
        this.context = context;
        this.title = title;
        // Only AUTOMATIC makes a model change redraw the view. MANUAL waits for refresh.
        autoRefresh = mode == EditorMode.AUTOMATIC;
    }

    public Editor(AppContext3 context, UpdateMode mode, String title) {
        // This constructor always opens the editor in AUTOMATIC mode, so every change redraws the
        // view.
        this(context, EditorMode.AUTOMATIC, title);
    }

    /** The document shown. */
    public DocumentInfo getDocument() {
        return document;
    }

    public DocumentInfo getDisplayedNode() {
        return document;
    }

    /** Shows <code>node</code>, centred on <code>center</code> when one is given. */
    public void display(DocumentInfo node, Vector3 center, Account account) {
        document = node;
        // Without a centre, the camera keeps its place.
        if (center != null) {
            camera.setPosition(center);
        }
        refresh();
    }

    public void setModel(DocumentInfo node, Vector3 center, Account account) {
        display(node, center, account);
    }

    /** The units and sizes the shown document is drawn with. */
    public RenderSettings getUnitSettings() {
        return document == null ? null : document.getRenderSettings();
    }

    public Camera getCamera() {
        return camera;
    }

    public Camera getCanvas() {
        return camera;
    }

    public void moveTo(Vector3 center, Account account, double zoom) {
        camera.setPosition(center);
        // A zoom of zero or below keeps the current zoom, though the camera still moves.
        if (zoom > 0) {
            this.zoom = zoom;
        }
        refresh();
    }

    public void setViewCenter(Vector3 center, Account account, float zoom) {
        moveTo(center, account, zoom);
    }

    public void resetView() {
        camera.reset();
        zoom = 1.0;
        refresh();
    }

    /** Zooms so that a diagram of <code>width</code> by <code>height</code> fills the view; false if it can't. */
    public boolean fitTo(int width, int height, double scale) {
        // This returns false before the panel has a size, or for an empty diagram, and the zoom is
        // left as it was.
        if (width <= 0 || height <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }
        // The smaller ratio keeps the whole diagram in view. For example, a 400x200 diagram in an
        // 800x800 view at scale 1 gives min(2, 4) = 2.
        zoom = Math.min(getWidth() / (double) width, getHeight() / (double) height) * scale;
        return true;
    }

    public double getZoom() {
        return zoom;
    }

    /** The zoom of the view (the editor keeps it). */
    public Editor getZoomModel() {
        // The editor serves as its own zoom model.
        return this;
    }

    public float getFactor() {
        // The zoom is narrowed to float, so some of its precision is lost.
        return (float) zoom;
    }

    public double getScale() {
        return zoom;
    }

    /** Draws <code>node</code>'s point at its place, sized <code>width</code> by <code>height</code>. */
    public void drawScaled(Point32 point, Account account, float width, float height) {
        // getGraphics gives null while the panel can't be shown, and then nothing is drawn.
        Graphics g = getGraphics();
        if (g != null) {
            // Coordinates are cut to whole pixels and sizes are rounded, so x 10.7 gives 10 and
            // width 10.7 gives 11.
            g.drawRect((int) point.x, (int) point.y, Math.round(width), Math.round(height));
            // A Graphics from getGraphics must be disposed by its caller.
            g.dispose();
        }
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setSite(Curve site) {
        this.site = site;
    }

    public Curve getSite() {
        return site;
    }

    public DocumentInfo getSelectedNode() {
        return selectedNode;
    }

    public void setSelectedNode(DocumentInfo node) {
        selectedNode = node;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setToolsVisible(boolean visible) {
        toolsVisible = visible;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public void refresh() {
        revalidate();
        repaint();
    }

    public void refreshLayout() {
        // This redoes layout only, without a repaint.
        revalidate();
    }

    @Override
    public void refreshView() {
        refresh();
    }

    /** A change of the model: drawn anew when the view follows changes. */
    @Override
    public void onChange(ChangeEvent2 event) {
        // In MANUAL mode a change is not drawn until refresh is called.
        if (autoRefresh) {
            refresh();
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The background is cleared first, so an old title doesn't show through.
        super.paintComponent(g);
        g.setColor(Color.DARK_GRAY);
        if (document != null && document.getTitle() != null) {
            // The title is drawn 10 pixels in, on a baseline 20 pixels down.
            g.drawString(document.getTitle(), 10, 20);
        }
    }
}
