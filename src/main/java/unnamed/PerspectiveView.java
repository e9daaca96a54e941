/*
 * Keeps a list of items to show, the project they belong to, and many display flags, and paints a
 * caption plus one text line per item. showItems replaces or extends the list and then redraws.
 * process and onChange only redraw. Most setters just store a flag without redrawing; setCaption
 * is the exception. One static option flag is shared by all views.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;


/**
 * The perspective view of a window: draws the items it is asked to show, in the project they belong to.
 */
public class PerspectiveView extends Curve implements SelectionListener {

    private static final long serialVersionUID = 1L;

    /**
     * getShown returns this list itself, not a copy, so callers see and change the live contents.
     */
    private final List<Object> shown = new ArrayList<>();
    /**
     * Field initializers run after the superclass constructor, so the view passed here has already
     * been set up as a Curve.
     */
    private final ViewState viewState = new ViewState(this, null);
    private Project project;
    private boolean active;

    private String viewId;
    private String caption;
    private String description;
    /**
     * Starts holding every Quality value. Adding one that is already present, or removing one that
     * is absent, leaves the set unchanged.
     */
    private final java.util.Set<Quality> qualities = java.util.EnumSet.allOf(Quality.class);
    private boolean toolbarVisible = true;
    private boolean overlayEnabled = true;
    private boolean statusVisible = true;
    private boolean autoRefresh;
    private boolean interactive = true;
    private boolean syncEnabled;
    private boolean rotationLocked;
    private boolean antialiasing = true;
    private boolean showAxes = true;
    private boolean showGrid = true;
    private boolean showLabels;
    private boolean showMarkers = true;
    private boolean compact;
    private String iconPath;

    public PerspectiveView() {
        // Each perspective view is built in the 3D view mode.
        super(ViewMode.VIEW3D);
    }

    public boolean isRotationLocked() {
        return rotationLocked;
    }

    public void setRotationLocked(boolean rotationLocked) {
        this.rotationLocked = rotationLocked;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    /** The heading drawn above the items. */
    public void setCaption(String caption) {
        this.caption = caption;
        // paintComponent draws the caption, so a change needs a repaint to show.
        repaint();
    }

    public void setDescription(String description) {
        this.description = description;
        // The description also becomes the tooltip, and a null description clears it.
        setToolTipText(description);
    }

    /** Offers the quality <code>quality</code> or not; <code>now</code> applies it at once. */
    public void setQualityEnabled(Quality quality, boolean enabled, boolean now) {
        if (enabled) {
            qualities.add(quality);
        } else {
            qualities.remove(quality);
        }
    }

    public void setToolbarVisible(boolean toolbarVisible) {
        this.toolbarVisible = toolbarVisible;
    }

    public void setOverlayEnabled(boolean overlayEnabled) {
        this.overlayEnabled = overlayEnabled;
    }

    public void setStatusVisible(boolean statusVisible) {
        this.statusVisible = statusVisible;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    public void setSyncEnabled(boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
    }

    /** Shows <code>items</code> of <code>project</code>, adding them to those shown if <code>add</code>. */
    public void showItems(Collection<?> items, Project project, boolean add) {
        // With add false the list is emptied first. From [a, b], showItems([c], p, true) gives [a,
        // b, c], while add false gives [c]. Duplicates are kept, and the project is replaced in
        // both cases.
        if (!add) {
            shown.clear();
        }
        shown.addAll(items);
        this.project = project;
        repaint();
    }

    public List<Object> getShown() {
        return shown;
    }

    public ViewState getViewState() {
        return viewState;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public Project getProject() {
        return project;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /** Takes a model that was loaded or changed: draws again. */
    public void process(Model model) {
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(Color.DARK_GRAY);
        // The first baseline sits at the font ascent plus 4, leaving a 4-pixel gap above the text.
        // Each later line moves down one font height. With ascent 12 and height 15, the caption is
        // drawn at 16 and the first item at 31.
        int y = g.getFontMetrics().getAscent() + 4;
        if (caption != null) {
            g.drawString(caption, 6, y);
            y += g.getFontMetrics().getHeight();
        }
        for (Object item : shown) {
            // String.valueOf draws a null item as the text "null" instead of failing.
            g.drawString(String.valueOf(item), 6, y);
            y += g.getFontMetrics().getHeight();
        }
    }

    public void setAntialiasing(boolean antialiasing) {
        this.antialiasing = antialiasing;
    }

    public void setShowAxes(boolean showAxes) {
        this.showAxes = showAxes;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    public void setShowMarkers(boolean showMarkers) {
        this.showMarkers = showMarkers;
    }

    /** The icon the view's tab shows. */
    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    /** Whether the view leaves out its frame and tools. */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /** Told of a change to the model: draws again. */
    @Override
    public void onChange(ChangeEvent2 event) {
        // Any model change redraws the whole view, whatever the event holds.
        repaint();
    }

    /**
     * This flag is static, so setting it from one view changes it for every perspective view.
     */
    private static boolean optionSelected;

    /** Whether the perspective views show their option (chosen in the settings dialog). */
    public static boolean isOptionSelected() {
        return optionSelected;
    }

    public static void setOptionSelected(boolean selected) {
        optionSelected = selected;
    }
}
