/*
 * Shows a viewer panel inside a docking window and keeps a set of dock actions (color mode,
 * overlay, open, refresh, settings, undo and redo) in step with the viewer's state. The
 * constructor fills and offers the action source, then attaches the viewer, which registers this
 * object as the viewer's view listener. History events relabel the undo and redo buttons, while
 * image and finished events call refreshUi, which copies viewer and document state into fields and
 * then into the check actions' selection. The updating flag is raised during that copy so
 * selection listeners do not feed it back into the viewer. String constants come from a table
 * filled once by the static initializer.
 */
package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.util.Path;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

/**
 * Dockable window that shows a viewer together with its view actions.
 * Each view event of its viewer updates the state of the dockable.
 */
public class ViewDockable extends BaseDockable
        implements ViewerProvider, ConfigurableView {
    private static final String EMPTY_TOOLTIP = "";
    /**
     * Title text used by updateTitle when no viewer is attached.
     */
    private static final String EMPTY_TITLE = "";

    /**
     * Translation keys for the undo and redo button labels, read in onViewEvent; they index the
     * decoded table, so they can only be assigned after it is filled.
     */
    private static final String REDO_LABEL_KEY;
    private static final String UNDO_LABEL_KEY;

    private static final String TITLE_FORMAT_KEY;
    private static final String OVERLAY_LABEL_KEY;

    /**
     * Replaced only through setViewer, which also moves the view-listener registration from the
     * old viewer to the new one.
     */
    @Nullable
    private Context viewer = null;
    // button actions
    @Nullable
    private SimpleSelectableAction overlayAction = null;
    /**
     * Set by setOverlay and recomputed by refreshState as overlay availability combined with the
     * viewer's current overlay mode.
     */
    private boolean overlayOn = false; // true when overlay mode
    /**
     * True only when the document supports the overlay variant of the current mode and the viewer
     * is not busy; setOverlay refuses to switch the overlay on otherwise.
     */
    private boolean overlayAvailable = false;
    /**
     * Stays null when the touch-screen flag skips initActions, so every use checks for null first.
     */
    SimpleSelectableAction colorModeAction = null;
    private boolean colorMode;
    /**
     * Computed by refreshState from document support of the default mode and the viewer not being
     * busy; it gates both colorMode and the enabled state of colorModeAction.
     */
    private boolean canUndo = false;
    /**
     * Null until addLockAction runs; syncSelections skips it while null.
     */
    SimpleSelectableAction lockAction = null;
    private boolean locked;
    SimpleSelectableAction playAction = null;
    /**
     * refreshState updates this from the viewer only when playAction exists; otherwise it keeps
     * its last value.
     */
    private boolean playing = true;
    /**
     * Read by the overlay selection listener to ignore selection changes made by syncSelections;
     * set by refreshUi and around the initial selection in addOverlayAction.
     */
    boolean updating = false; // true while the action states are refreshed
    /**
     * Both buttons are assigned in addUndoRedoButtons and relabelled by onViewEvent on history
     * changes.
     */
    private SimpleButtonAction redoButton;
    private SimpleButtonAction undoButton;
    /**
     * Filled by detachDocument; openViewer prefers it over the application's current document.
     */
    private Document2 savedDocument;
    /**
     * Prefix of the configuration key that getSettingsPath looks up.
     */
    private String viewKey;

    /**
     * Decoded string table; the other string constants and most literal texts of this class are
     * indexes into it.
     */
    private static final String[] strings;

    static {
        // decodeChunks writes sequentially from the given count and returns the new count, so the
        // second run continues where the first stopped.
        String[] decoded = new String[41];
        int count = 0;
        count = decodeChunks("", '\u0014', 91, decoded, count);
        count = decodeChunks("", '\u0019', 58, decoded, count);
        strings = decoded;
        // These reads must follow the assignment of strings, since they index the table.
        REDO_LABEL_KEY = strings[28];
        UNDO_LABEL_KEY = strings[2];
        TITLE_FORMAT_KEY = strings[26];
        OVERLAY_LABEL_KEY = strings[14];
    }

    /**
     * Decodes the chunks of an encoded string into the target array.
     * Every chunk after the first is prefixed by a character holding its length.
     * @return the number of filled entries of the target array
     */
    private static int decodeChunks(String encoded, char firstLength, int key, String[] target, int count) {
        // Seven masks cycled by character position; each character is XORed with the key XOR the
        // mask at position modulo 7, and applying the same XOR again restores it.
        final int[] masks = {60, 34, 21, 31, 34, 118, 8};
        int length = encoded.length();
        char chunkLength = firstLength;
        // Starts at -1 because the loop increments before reading; with a first length of 3 the
        // chunk covers positions 0 to 2, index becomes 3 where the next length character sits, and
        // the next pass skips it by moving to 4.
        int index = -1;
        while (length > 0) {
            index++;
            char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                chars[pos] = (char) (chars[pos] ^ (key ^ masks[pos % 7]));
                pos++;
            } while (pos < chars.length);
            // Interning lets the decoded strings share identity with equal string literals.
            target[count++] = new String(chars).intern();
            // Stops as soon as the position after the chunk reaches the end of the input.
            if ((index += chunkLength) >= length) {
                return count;
            }
            chunkLength = encoded.charAt(index);
        }
        return count;
    }

    @Override
    @Nullable
    public Context getViewer() {
        return viewer;
    }

    protected boolean hasViewer() {
        return getViewer() != null;
    }

    public Context getCurrentViewer() {
        return getViewer();
    }

    public boolean getOverlayAvailable() {
        return overlayAvailable;
    }

    public boolean getColorMode() {
        return colorMode;
    }

    public boolean getCanUndo() {
        return canUndo;
    }

    /**
     * Construct the dockable window with a new view.
     * @param app owning application
     * @param number consecutive dockable numbering
     * @param viewKey key prefix of the settings of this view
     */
    public ViewDockable(@NonNull AppContext5 app, int number, String viewKey) {
        // The dock path combines a decoded prefix with the number, so dockables with different
        // numbers get different ids.
        super(app, new Path(strings[22] + number));
        this.viewKey = viewKey;
        setLayout(new BorderLayout());
        // Components and actions are created before setViewer, because setViewer ends in
        // refreshUi, which reads and selects the action fields.
        initComponents();
        final DefaultDockActionSource src = createActionSource();
        initActions(src);
        setActionOffers(src);
        setViewer(getApp());
    }

    private void initActions(DefaultDockActionSource src) {
        // With the touch-screen flag no actions are added, so all action fields stay null and
        // refreshUi also skips the state refresh.
        if (FeatureFlag.TOUCH_SCREEN.isEnabled()) return;
        addColorModeAction(src);
        addOverlayAction(src);
        addOpenAction(src);
        addRefreshAction(src);
        addSettingsAction(src);
        addUndoRedoButtons(src);
    }

    @Override
    protected final DefaultDockActionSource createActionSource() {
        return new DefaultDockActionSource(new LocationHint(
                LocationHint.ACTION_GUARD, LocationHint.LEFT));
    }

    /**
     * Remember document before closing.
     */
    public void detachDocument() {
        // With a viewer, its document is saved for openViewer and then cleared from the viewer; in
        // both branches the dockable is closed afterwards.
        if (!hasViewer()) {
            Log.LOGGER.error(strings[19]);
        } else {
            savedDocument = getViewer().getDocument();
            getViewer().setDocument((Document2)null);
        }
        runOnEdt();
    }

    /**
     * Sets the viewer shown by this dockable.
     * @param viewer the viewer (may be <code>null</code>)
     */
    public void setViewer(@Nullable Context viewer) {
        // The old viewer is unregistered first so its events no longer reach this dockable;
        // hasViewer still sees the old viewer here because the field is assigned last.
        if (hasViewer()) {
            getViewer().removeViewListener(this);
        }
        if (viewer != null) {
            viewer.addViewListener(this);
            add(viewer);
        }
        this.viewer = viewer;
        updateTitle();
        refreshUi();
    }

    /**
     * Reflect viewer and document in the title.
     */
    public void updateTitle() {
        String stateText;
        // Three cases: no viewer gives the empty title, a viewer without document gives its
        // caption plus a suffix, and a document gives caption, separator, color map label and
        // document name, prefixed by the panel title when App3 has panels, then the other file and
        // the sharing text.
        if (!hasViewer()) {
            stateText = EMPTY_TITLE;
        } else {
            Document2 document = getViewer().getDocument();
            if (document == null) {
                stateText = getViewer().getCaption() + strings[4] + "";
            } else {
                DocumentInfo docInfo = document.getData().getInfo();
                String colorMapName = docInfo.getLabel();
                String filename = colorMapName + strings[40] + document.getName();
                if (App3.hasPanels()) {
                    filename = App3.getPanel((Object) document).getTitle() + strings[1] + filename;
                }
                stateText = (getViewer().getCaption() + strings[12] + filename);
                // The other-file property is appended only when the document has one.
                Object otherFilename = document.getProperty(DocumentKeys.OTHER_FILE);
                if (otherFilename != null) {
                    stateText = stateText + strings[17] + otherFilename +
                            "";
                }
                final String outsourced = getViewer().isShared()
                        ? ""
                        : "";
                stateText = stateText + ' ' + (outsourced);
            }
        }
        setTitleText(stateText);
    }

    /**
     * Undo the most recent change of the viewer.
     */
    private void undo() {
        if (hasViewer()) {
            getViewer().undo();
        }
    }

    private void redo() {
        if (hasViewer()) {
            getViewer().redo();
        }
    }

    /**
     * Read the action states from the viewer and its document.
     */
    public void refreshState() {
        // Without a viewer or document the method returns early and every state field keeps its
        // previous value.
        if (getViewer() == null) {
            return;
        }
        Document2 document = getViewer().getDocument();
        if (document == null) {
            return;
        }
        ViewMode2 settings = getViewer().getViewMode();

        // A busy viewer makes both canUndo and overlayAvailable false, which disables the color
        // mode and overlay actions until the next refresh.
        boolean isUpdating = getViewer().isBusy();
        canUndo = (document.supports(ViewMode2.DEFAULT)) && !isUpdating;
        // Because canUndo is checked first, colorMode is false whenever canUndo is false, whatever
        // the display kind.
        colorMode = getCanUndo() && getViewer().getViewMode().getDisplayKind() == DisplayKind.COLOR;
        if (colorModeAction != null) {
            colorModeAction.setEnabled(getCanUndo());
        }
        if (playAction != null)
        {
            playing = !getViewer().isPaused();
        }
        locked = getViewer().isLocked();
        // Availability is asked for the overlay variant of the current settings, not for the
        // settings themselves.
        overlayAvailable = document.isAvailable(settings.withOverlay(true))
                && !isUpdating;
        overlayOn = getOverlayAvailable()
                && getViewer().getViewMode().isOverlay();
        if (overlayAction != null) {
            overlayAction.setEnabled(getOverlayAvailable());
        }
    }

    /**
     * Refresh the action states and the title.
     */
    public void refreshUi() {
        // The flag is cleared after the catch, so an exception in the refresh is logged as a stack
        // trace and does not leave listeners suppressed.
        updating = true;
        try {
            if (!FeatureFlag.TOUCH_SCREEN.isEnabled()) {
                refreshState();
                syncSelections();
            }
            updateTitle();
        } catch (Exception e) {
            Log.LOGGER.error(e.getStackTrace());
        }
        updating = false;
    }

    /**
     * Ensure consistent selection state of actions.
     */
    private void syncSelections() {
        if (overlayAction != null) {
            overlayAction.setSelected(overlayOn);
        }
        if (colorModeAction != null) {
            colorModeAction.setSelected(colorMode);
        }
        if (playAction != null) {
            // The play action is selected when the viewer is paused, the inverse of playing.
            playAction.setSelected(!playing);
        }
        if (lockAction != null) {
            lockAction.setSelected(locked);
        }
    }

    private void addUndoRedoButtons(DefaultDockActionSource src) {
        undoButton = ButtonFactory.addButton(src, strings[10], strings[6], 18,
                event -> undo());

        redoButton = ButtonFactory.addButton(src, strings[30], strings[3], 18,
                event -> redo());
    }

    private void addOpenAction(DefaultDockActionSource src) {
        ButtonFactory.addButton(src, strings[24], strings[18], 18,
                event -> getViewer().open());
    }

    private void addRefreshAction(DefaultDockActionSource src) {
        // The refresh button's label comes from configuration, falling back to a decoded default.
        final String title = getApp().getConfig().getOrDefault((Object) strings[0], strings[35]);
        ButtonFactory.addButton(src, title, strings[32], 18,
                event -> showDocument());
    }

    private void showDocument() {
        // Opens the viewer's current document through the application; without a viewer or
        // document the click does nothing.
        final Context viewer = getViewer();
        final Document2 document = viewer != null
                ? viewer.getDocument()
                : null;
        if (document != null) {
            getApp().openDocument(document, true, true);
        }
    }

    private void addOverlayAction(DefaultDockActionSource src) {
        overlayAction = new SimpleSelectableAction.Check();
        overlayAction.setText(Translator.translate(strings[23]));
        overlayAction.setIcon(IconLoader2.load(strings[33], strings[9], 18));
        overlayAction.setSelectedIcon(IconLoader2.load(strings[33], strings[20], 18));
        updating = true;
        overlayAction.setSelected(false);
        updating = false;
        // Changes made while updating is true come from syncSelections and are ignored, so only
        // user toggles reach setOverlay.
        overlayAction.addSelectableListener((action, selected) -> {
            if (!updating) {
                setOverlay(overlayAction.isSelected());
            }
        });
        src.add(overlayAction);
    }

    /**
     * Switches the overlay mode of the viewer.
     * @param value true to show the overlay
     */
    public void setOverlay(boolean value) {
        // Switching off is always accepted; switching on needs the overlay to be available.
        if (value && !getOverlayAvailable()) {
            return; // nothing to do when can't show overlay
        }
        // While the viewer is busy the mode is left as is and refreshUi resets the check action to
        // the real state.
        if (getViewer().isBusy()) {
            refreshUi(); // show current state instead
            return;
        }
        overlayOn = value;
        ViewMode2 settings = getViewer().getViewMode();
        // The overlay is toggled only when the requested state differs from the current mode; for
        // example, value true with overlay already on keeps the settings unchanged.
        settings = overlayOn == settings.isOverlay()
                ? settings : settings.toggleOverlay();
        refreshUi();
        getViewer().setViewMode(settings);
    }

    /**
     * Invert overlay mode.
     */
    public void toggleOverlay() {
        setOverlay(!overlayOn);
    }

    private void addColorModeAction(DefaultDockActionSource src) {
        colorModeAction = new SimpleSelectableAction.Check();
        colorModeAction.setText(Translator.translate(strings[8]));
        colorModeAction.setIcon(IconLoader2.load(strings[7], strings[13], 18));
        colorModeAction.setSelectedIcon(IconLoader2.load(strings[33], strings[25], 18));
        colorModeAction.addSelectableListener(new ColorModeListener(this));
        src.add(colorModeAction);
    }

    /**
     * Switches the color mode of the viewer.
     * @param value the new color mode state
     */
    public void setColorMode(boolean value) {
        // While the viewer is busy nothing changes and refreshUi resets the check action to the
        // real state.
        if (getViewer().isBusy()) {
            refreshUi(); // show the current state instead
            return;
        }
        colorMode = value;
        ViewMode2 mode = getViewer().getViewMode();
        // A missing view mode is logged and replaced by the default mode before toggling.
        if (mode == null) {
            Log.LOGGER.error(strings[27]);
            mode = ViewMode2.DEFAULT;
        }
        // The new mode is toggled from the viewer's current mode; value only sets the colorMode
        // field.
        ViewMode2 changedView = mode.toggleColor();
        refreshUi();
        // The viewer's mode is left untouched when toggleColor yields null.
        if (changedView != null) {
            getViewer().setViewMode(changedView);
        }
    }

    public void reapplyColorMode() {
        // Passes the stored colorMode back through setColorMode.
        setColorMode(colorMode);
    }

    private void addLockAction(DefaultDockActionSource src) {
        lockAction = new SimpleSelectableAction.Check();
        lockAction.setText(Translator.translate(strings[11]));
        lockAction.setIcon(IconLoader2.load(strings[33], strings[5], 18));
        lockAction.setSelectedIcon(IconLoader2.load(strings[33], strings[31], 18));
        lockAction.addSelectableListener(new LockListener(this));
        src.add(lockAction);
    }

    /**
     * Passes the lock state to the viewer.
     * @param value is the new state to apply
     */
    public void setAutoUpdate(boolean value) {
        // The value becomes the viewer's lock state; toggleLock inverts locked, which refreshState
        // reads back from the viewer.
        getViewer().setLocked(value);
        refreshUi();
    }

    public void toggleLock() {
        setAutoUpdate(!locked);
    }

    private void addPlayAction(DefaultDockActionSource src) {
        playAction = new SimpleSelectableAction.Check();
        playAction.setText(Translator.translate(strings[15]));
        playAction.setIcon(IconLoader2.load(strings[33], strings[16], 18));
        playAction.setSelectedIcon(IconLoader2.load(strings[33], strings[29], 18));
        playAction.addSelectableListener(new PlayListener(this));
        src.add(playAction);
    }

    private void addSettingsAction(DefaultDockActionSource src) {
        // A plain button; each click builds a new settings dialog for the current viewer and
        // application.
        SimpleButtonAction action = new SimpleButtonAction(); // without state
        action.setText(Translator.translate(strings[39]));
        action.setIcon(IconLoader2.load(strings[33], strings[38], 18));
        action.addActionListener(event -> {
            var dialog = new CanvasState(getApp().getFrame(), getViewer(), getApp());
            dialog.setVisible(true);
        });
        src.add(action);
    }

    /**
     * Pauses or resumes the viewer.
     * @param value true when playing
     */
    public void setPlaying(boolean value) {
        this.playing = value;
        // The viewer is paused with the inverse of playing, then refreshUi re-reads the state.
        getViewer().setPaused(!playing);
        refreshUi();
    }

    public void togglePlaying() {
        setPlaying(!playing);
    }

    /**
     * Free resources of an active viewer.
     */
    @Override
    public synchronized void close() {
        // The viewer is deactivated and released only while active, so a second close does not
        // release it again.
        super.close();
        if (hasViewer() && getViewer().isActive()) {
            getViewer().setActive(false);
            getViewer().release();
        }
    }

    /**
     * Activate the current tab.
     */
    @Override
    public void show() {
        openViewer(true);
    }

    /**
     * Activate the current tab.
     * @param resume true to pass the remembered or current document to the viewer
     */
    public synchronized boolean openViewer(boolean resume) {
        // The saved document wins; otherwise, when resuming, the application's current document is
        // used, and without one the method logs and returns false before showing anything.
        Document2 document = savedDocument;
        if (document == null && resume) {
            document = App3.getDocuments().getCurrent(true);
            if (document == null) {
                Log.LOGGER.error(strings[36]);
                return false;
            }
            Log.LOGGER.warn(strings[37] + document.getName());
        }
        // The dockable is shown, the viewer activated and brought to front and the window command
        // run before the document is passed, which happens only when resuming.
        super.show();
        getViewer().setActive(true);
        getDockParent().setFrontDockable(this);
        getApp().execute(Command.SHOW_POV_WINDOW, this);
        if (resume) {
            getViewer().setDocument(document);
        }
        return true;
    }

    /**
     * Updates the UI to view changes state.
     * @param viewEvent event of the viewer
     */
    @Override
    public void onViewEvent(ViewEvent viewEvent) {
        // Labels are translated on every event, so a language change shows up at the next history
        // change.
        final String redoTitle = Translator.translate(REDO_LABEL_KEY), undoTitle = Translator.translate(UNDO_LABEL_KEY);
        switch (viewEvent.getType()) {
            case EVT_TYPE_HISTORY_CHANGE:
                // Only the first name is shown, as the label plus a separator plus that name; an
                // empty list disables the button, resets its text and clears its tooltip.
                final String[] undoItems = getViewer().getUndoNames();
                if (undoItems.length == 0) {
                    undoButton.setEnabled(false);
                    undoButton.setText(undoTitle);
                    undoButton.setTooltip(null);
                } else {
                    undoButton.setEnabled(true);
                    undoButton.setText(undoTitle + strings[12] + undoItems[0]);
                    undoButton.setTooltip(undoTitle + strings[12] + undoItems[0]);
                }
                final String[] redoItems = getViewer().getRedoNames();
                if (redoItems.length == 0) {
                    redoButton.setEnabled(false);
                    redoButton.setText(redoTitle);
                    redoButton.setTooltip(null);
                } else {
                    redoButton.setEnabled(true);
                    redoButton.setText(redoTitle + strings[12] + redoItems[0]);
                    redoButton.setTooltip(redoTitle + strings[12] + redoItems[0]);
                }
                break;
            // Image-ready and finished events trigger a full refresh; all other event types are
            // ignored.
            case EVT_TYPE_IMAGE_OK:
            case EVT_TYPE_FINISHED:
                refreshUi();
                break;
            default:
                break;
        }
    }

    public boolean loadFromXml(Element xmlElement, XmlContext context) {
        final Context viewer = getViewer();
        // Returns false without a viewer; otherwise the viewer's settings are loaded and the UI
        // refreshed before the active state is acted on.
        if (viewer == null) {
            return false;
        }
        viewer.loadFromXml(xmlElement, context);
        updateTitle();
        refreshUi();
        // An active viewer is reopened without passing a document; an inactive one closes the
        // dockable.
        if (viewer.isActive()) {
            openViewer(false);
        } else {
            runOnEdt();
        }
        return true;
    }

    /**
     * Runs close on the Swing event thread, directly when already there, otherwise blocking in
     * invokeAndWait until it finishes.
     */
    private void runOnEdt() {
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                close();
            } else {
                SwingUtilities.invokeAndWait(this::close);
            }
        } catch (InvocationTargetException ite) {
            Log.LOGGER.error(ite.toString());
        } catch (InterruptedException ie) {
            Log.LOGGER.error(ie.toString());
            // Restores the interrupt flag that InterruptedException cleared, so callers can still
            // see it.
            Thread.currentThread().interrupt();
        }
    }

    public String getDocumentKey() {
        Context viewer = getViewer();
        // The key is a decoded prefix plus the document name, or an empty string when there is no
        // viewer or document.
        return viewer != null && viewer.getDocument() != null
                ? strings[21] + viewer.getDocument().getName() + ""
                : "";
    }

    @Override
    protected java.nio.file.Path getSettingsPath() {
        // The configuration key is the view key plus a decoded suffix; with no configured value
        // the method returns null instead of a path.
        final String key = getViewKey() + strings[34];
        final Object configured = getApp().getConfig().get(key);
        return configured == null
                ? null
                : Paths.get(configured.toString());
    }

    private String getViewKey() {
        return viewKey;
    }

    @Override
    public Component getViewComponent() {
        // Returns the viewer panel itself, which is null while no viewer is attached.
        return getCurrentViewer();
    }

    /** The viewer a view panel shows (elsewhere the name means the scene's transform context). */
    public static class Context extends ViewerPanel {

        private static final long serialVersionUID = 1L;

        public Context(AppContext5 application) {
            super(application);
        }
    }

    /** Passes the lock action's state to the viewer (elsewhere the name means a toolbar's mouse listener). */
    static class LockListener implements bibliothek.gui.dock.event.SelectableDockActionListener {

        final ViewDockable owner;

        LockListener(ViewDockable owner) {
            this.owner = owner;
        }

        @Override
        public void selectedChanged(bibliothek.gui.dock.action.SelectableDockAction action, java.util.Set<bibliothek.gui.Dockable> dockables) {
            // The action is cast to SimpleSelectableAction and its selection becomes the viewer's
            // lock state; the dockables set is not used.
            owner.setAutoUpdate(((SimpleSelectableAction) action).isSelected());
        }
    }
}
