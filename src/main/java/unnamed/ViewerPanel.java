package unnamed;

/**
 * A viewer of the program: a panel showing a document's image in a view mode. Its view modes are kept in a
 * history that can be undone; its listeners hear of each change.
 */
public class ViewerPanel extends javax.swing.JPanel {

    private static final long serialVersionUID = 1L;

    private final AppContext5 application;
    private final java.util.Map<String, String> config = new java.util.HashMap<>();
    /**
     * Copy-on-write, so a listener may add or remove listeners while an event is being fired.
     */
    private final java.util.List<ViewerProvider> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * undone holds the modes redo reapplies; history holds the ones undo goes back to. Both keep
     * the most recent at the head.
     */
    private final java.util.Deque<ViewMode2> undone = new java.util.ArrayDeque<>();
    private final java.util.Deque<ViewMode2> history = new java.util.ArrayDeque<>();
    private Document2 document;
    private ViewMode2 viewMode = ViewMode2.DEFAULT;
    private String caption = "";
    private boolean active;
    private boolean paused;
    private boolean locked;

    /** The viewer of <code>application</code>, which carries out its commands. */
    public ViewerPanel(AppContext5 application) {
        super(new java.awt.BorderLayout());
        this.application = application;
    }

    public java.util.Map<String, String> getConfig() {
        return config;
    }

    /** The window the viewer is in; null while it is in none. */
    public java.awt.Window getFrame() {
        return javax.swing.SwingUtilities.getWindowAncestor(this);
    }

    /** Sends <code>command</code> with <code>argument</code> to the application. */
    public void execute(Command command, Object argument) {
        // Without an application, the command is dropped silently.
        if (application != null) {
            application.executeCommand(command, argument);
        }
    }

    public void addViewListener(ViewerProvider listener) {
        listeners.add(listener);
    }

    public void removeViewListener(ViewerProvider listener) {
        listeners.remove(listener);
    }

    private void fire(ViewEventKind kind) {
        ViewEvent event = new ViewEvent(this, kind);
        listeners.forEach(listener -> listener.onViewEvent(event));
    }

    public Document2 getDocument() {
        return document;
    }

    /** Shows <code>document</code> (none for null). */
    public void setDocument(Document2 document) {
        this.document = document;
        repaint();
        // Fired also when the document is null, so listeners hear of a release too.
        fire(ViewEventKind.EVT_TYPE_IMAGE_OK);
    }

    /** Shows <code>document</code>; makes the viewer the active one where <code>activate</code>. */
    public void openDocument(Document2 document, boolean activate, boolean notify) {
        setDocument(document);
        // Only turns the viewer active; it never makes it inactive.
        if (activate) {
            setActive(true);
        }
    }

    /** Lets the user choose an image and shows it as a page. */
    public void open() {
        java.io.File file = ChooserFactory.chooseFile(ChooserMode.OPEN_ONE, null, null);
        // A cancelled choice gives null and leaves the shown document as it is.
        if (file != null) {
            setDocument(Document2.ofImage(file.toPath(), ImageWriter.read(file)));
        }
    }

    /** Lets go of the document. */
    public void release() {
        setDocument(null);
    }

    public String getCaption() {
        return caption;
    }

    public ViewMode2 getViewMode() {
        return viewMode;
    }

    /** Shows the document in <code>mode</code>; the mode left can be gone back to by {@link #undo()}. */
    public void setViewMode(ViewMode2 mode) {
        // The old mode is pushed even when it is the same as the new one, and any redo history is
        // lost.
        history.push(viewMode);
        undone.clear();
        viewMode = mode;
        changed();
    }

    /** Tells the listeners that the history changed and the image in the new mode is ready. */
    private void changed() {
        repaint();
        // History change is always fired before image ready, and both are fired on every mode
        // change.
        fire(ViewEventKind.EVT_TYPE_HISTORY_CHANGE);
        fire(ViewEventKind.EVT_TYPE_IMAGE_OK);
    }

    /** The names of the view modes that {@link #undo()} goes back to, the next first. */
    public String[] getUndoNames() {
        // An ArrayDeque streams from its head, the last mode pushed, so the next undo comes first.
        return history.stream().map(String::valueOf).toArray(String[]::new);
    }

    public String[] getRedoNames() {
        return undone.stream().map(String::valueOf).toArray(String[]::new);
    }

    public void undo() {
        // On an empty history nothing changes and no event is fired; redo works the same way.
        if (!history.isEmpty()) {
            undone.push(viewMode);
            viewMode = history.pop();
            changed();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            history.push(viewMode);
            viewMode = undone.pop();
            changed();
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Whether the viewer is still working on its image: never, as it draws the image when painted. */
    public boolean isBusy() {
        return false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** Whether another viewer shows the viewer's document too: viewers keep no track of each other, so false. */
    public boolean isShared() {
        return false;
    }

    /** Takes the caption and the active state kept in <code>element</code>'s attributes. */
    public void loadFromXml(org.w3c.dom.Element element, XmlContext context) {
        // DOM returns "" for a missing attribute, so a missing caption becomes "" and a missing
        // active flag becomes false.
        caption = element.getAttribute("caption");
        active = Boolean.parseBoolean(element.getAttribute("active"));
    }

    /** Draws the document's image fitted into the panel: in grey where the view mode shows grey values. */
    @Override
    protected void paintComponent(java.awt.Graphics g) {
        super.paintComponent(g);
        Canvas canvas = document == null ? null : document.getCanvas();
        // Always takes the canvas's IMAGE view; the view mode only chooses grey or colour.
        bundle.Source image = canvas == null ? null : canvas.getImage(ViewMode2.IMAGE, app.bundle.LoadMode.PRELOAD);
        // Without a document, a canvas or an image, only the background is painted.
        if (image == null) {
            return;
        }
        java.awt.image.BufferedImage shown = image.toBufferedImage();
        if (viewMode.getDisplayKind() == DisplayKind.GRAY) {
            shown = ColorUtil.toGray(shown);
        }
        java.awt.Dimension size = ImageWriter.fit(shown.getWidth(), shown.getHeight(), getSize());
        // Centres the fitted image. For example, 300x150 in a 400x300 panel is drawn from (50,
        // 75).
        g.drawImage(shown, (getWidth() - size.width) / 2, (getHeight() - size.height) / 2, size.width, size.height, null);
    }
}
