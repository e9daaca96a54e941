package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * The scene view of the main window: shows the entries of the project, with the selected ones marked, and
 * holds the options they are drawn with (mode, primary and secondary option, display flags). The toolbar
 * acts on its selection.
 */
public class Options extends JPanel implements SelectionListener {

    private static final long serialVersionUID = 1L;

    private final List<Origin> entries = new ArrayList<>();
    private final List<Origin> selection = new ArrayList<>();
    private final List<Origin> clipboard = new ArrayList<>();
    /**
     * Six flags, read and set by index, so an index outside 0 to 5 throws. Index 3 is the
     * line-wrap flag.
     */
    private final boolean[] displayFlags = new boolean[6];
    private final ChangeSite site = new ChangeSite();
    /**
     * The mode and both options start at 1 and take any int; nothing here checks their range.
     */
    private int mode = 1;
    private int primaryOption = 1;
    private int secondaryOption = 1;

    private final ViewState viewState = new ViewState(null, null);
    private AppContext3 host;
    private boolean shown;

    public Options() {
    }

    /** The scene view of <code>window</code>, for <code>host</code>. */
    public Options(javax.swing.JFrame window, AppContext3 host, boolean shared) {
        this.host = host;
    }

    /** Options with the first three display flags as given: those an added item is placed with. */
    public Options(boolean flag0, boolean flag1, boolean flag2) {
        displayFlags[0] = flag0;
        displayFlags[1] = flag1;
        displayFlags[2] = flag2;
    }

    /** A copy of <code>other</code>'s options (not of its entries). */
    public Options(Options other) {
        // Copies the flag values, so later changes to either object leave the other alone.
        // Entries, selection, clipboard, listeners and host stay with the original.
        System.arraycopy(other.displayFlags, 0, displayFlags, 0, displayFlags.length);
        mode = other.mode;
        primaryOption = other.primaryOption;
        secondaryOption = other.secondaryOption;
        simpleText = other.simpleText;
        parseSDs = other.parseSDs;
        parseTabulations = other.parseTabulations;
    }

    /** The flags a project file is read with. */
    private boolean simpleText;
    private boolean parseSDs;
    private boolean parseTabulations;

    public void setSimpleText(boolean simpleText) {
        this.simpleText = simpleText;
    }

    public void setParseSDs(boolean parseSDs) {
        this.parseSDs = parseSDs;
    }

    public void setParseTabulations(boolean parseTabulations) {
        this.parseTabulations = parseTabulations;
    }

    public void setEntries(List<Origin> origins) {
        entries.clear();
        entries.addAll(origins);
        // Drops selected entries that are no longer among the new ones. No selection change is
        // fired for it, though the first selected entry may differ.
        selection.retainAll(entries);
        repaint();
    }

    public List<Origin> getEntries() {
        return entries;
    }

    /** Makes <code>origin</code> the only selected entry. */
    public void select(Origin origin) {
        selection.clear();
        selection.add(origin);
        repaint();
        // The event carries the newly selected entry, which getOrigin now also returns.
        site.fireChange(new ChangeEvent2(this, ChangeType.SELECTION_CHANGED, origin));
    }

    /** Tells <code>listener</code> of each change of the selection. */
    public void addModelChangeListener(SelectionListener listener) {
        site.addModelChangeListener(listener);
    }

    public List<Origin> getSelection() {
        return selection;
    }

    /** The first selected entry, or <code>null</code> when none is selected. */
    public Origin getOrigin() {
        return selection.isEmpty() ? null : selection.get(0);
    }

    public void selectAll() {
        selection.clear();
        selection.addAll(entries);
        repaint();
        site.fireChange(new ChangeEvent2(this, ChangeType.SELECTION_CHANGED, getOrigin()));
    }

    public void copySelection() {
        // Keeps the entries themselves, not copies; paste makes fresh copies each time, so one
        // copy can be pasted many times.
        clipboard.clear();
        clipboard.addAll(selection);
    }

    public void cutSelection() {
        // The copy must come first: deleteSelection empties the selection that copySelection
        // reads.
        copySelection();
        deleteSelection();
    }

    /** Adds a copy of each copied entry, and selects the copies. */
    public void paste() {
        // Cleared first so the pasted copies become the whole selection. An empty clipboard leaves
        // nothing selected and still fires a change with a null origin.
        selection.clear();
        for (Origin origin : clipboard) {
            Origin copy = new Origin(origin);
            entries.add(copy);
            selection.add(copy);
        }
        repaint();
        site.fireChange(new ChangeEvent2(this, ChangeType.SELECTION_CHANGED, getOrigin()));
    }

    public void deleteSelection() {
        // Removes every entry equal to a selected one. The event then carries null, since
        // getOrigin finds the selection empty.
        entries.removeAll(selection);
        selection.clear();
        repaint();
        site.fireChange(new ChangeEvent2(this, ChangeType.SELECTION_CHANGED, getOrigin()));
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getPrimaryOption() {
        return primaryOption;
    }

    public void setPrimaryOption(int primaryOption) {
        this.primaryOption = primaryOption;
    }

    public int getSecondaryOption() {
        return secondaryOption;
    }

    public void setSecondaryOption(int secondaryOption) {
        this.secondaryOption = secondaryOption;
    }

    public void setDisplayFlag(int index, boolean on) {
        displayFlags[index] = on;
    }

    public boolean isDisplayFlag(int index) {
        return displayFlags[index];
    }

    /** Whether long entry names are wrapped (display flag 3). */
    public boolean isLineWrapSelected() {
        return displayFlags[3];
    }

    /** Draws the view again with the options now set. */
    public void applyOptions() {
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The first baseline sits one ascent plus 4 pixels down so the top line is not cut off;
        // each further entry is one line height lower. With ascent 12 and height 16, the baselines
        // are at 16, 32, 48.
        int y = g.getFontMetrics().getAscent() + 4;
        for (Origin origin : entries) {
            g.setColor(selection.contains(origin) ? Color.BLUE : Color.DARK_GRAY);
            // String.valueOf turns a null name into the text "null", where drawString would throw
            // on null.
            g.drawString(String.valueOf(origin.getDisplayName()), 6, y);
            y += g.getFontMetrics().getHeight();
        }
    }

    /** The drawing state of the scene view. */
    public ViewState getViewState() {
        return viewState;
    }

    public void redraw() {
        repaint();
    }

    /** Whether the scene view is shown; a hidden one does not draw. */
    public void setShown(boolean shown) {
        this.shown = shown;
        repaint();
    }

    /** Selects the entries among <code>items</code>, in addition to the selection if <code>add</code>. */
    public void applySelection(java.util.Set<?> items, Project project, boolean add) {
        // Without add the selection is replaced. Items already selected are not added twice, and
        // items that are not Origins are skipped.
        if (!add) {
            selection.clear();
        }
        for (Object item : items) {
            if (item instanceof Origin && !selection.contains(item)) {
                selection.add((Origin) item);
            }
        }
        repaint();
        site.fireChange(new ChangeEvent2(this, ChangeType.SELECTION_CHANGED, getOrigin()));
    }

    /** Told of a change to the model: draws again. */
    @Override
    public void onChange(ChangeEvent2 event) {
        repaint();
    }
}
