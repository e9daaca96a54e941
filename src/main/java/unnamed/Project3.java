package unnamed;

import java.awt.Window;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The scene that the editor windows work on: its folders, its budgets (the named groups of waypoints), and
 * the windows of it that have the focus.
 */
public class Project3 {
    private final ArrayList<Folder> folders = new ArrayList<>();
    private final ArrayList<Budget> budgets = new ArrayList<>();
    /**
     * A LinkedHashSet keeps each window once, in the order it was added.
     */
    private final Set<Window> focusTracker = new LinkedHashSet<>();
    private final ArrayList<Category3> objects = new ArrayList<>();
    /**
     * Maps items and entries to their folder; keys are matched by equals and hashCode.
     */
    private final java.util.HashMap<Object, Folder> groups = new java.util.HashMap<>();
    private Folder activeGroup;
    private final ArrayList<Account2> pending = new ArrayList<>();
    private final AppContext3 context;
    /**
     * Copy-on-write, so a listener may add or remove listeners while an event is being delivered.
     */
    private final java.util.List<LayerEventListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final ModelHolder primaryHolder;
    private final SecondaryModelHolder secondaryHolder;
    private final ModelHolder2 tertiaryHolder;
    private final ModelHolder3 quaternaryHolder;
    private final ModelHolder4 quinaryHolder;
    private final ModelHolder5 senaryHolder;
    private final ModelHolder6 septenaryHolder;
    private final ModelHolder7 octonaryHolder;
    private final ModelHolder8 nonaryHolder;
    private boolean compactMode;
    private Folder selectedFolder;
    private final ArrayList<Folder> selection = new ArrayList<>();
    /**
     * Taken once when the scene is made and not advanced afterwards.
     */
    private java.util.Calendar currentTime = java.util.Calendar.getInstance();
    private String filter = "";

    public Project3() {
        this(null);
    }

    /** A scene of <code>context</code>'s application, its tables' data in empty stores. */
    public Project3(AppContext3 context) {
        this.context = context;
        // Each holder gets a store of its own, so no two holders share data. context is null when
        // made through the no-argument constructor.
        primaryHolder = new ModelHolder(new DataSource(new Store(), context));
        secondaryHolder = new SecondaryModelHolder(new DataSource(new Store(), context));
        tertiaryHolder = new ModelHolder2(new DataSource(new Store(), context));
        quaternaryHolder = new ModelHolder3(new DataSource(new Store(), context));
        quinaryHolder = new ModelHolder4(new DataSource(new Store(), context));
        senaryHolder = new ModelHolder5(new DataSource(new Store(), context));
        septenaryHolder = new ModelHolder6(new DataSource(new Store(), context));
        octonaryHolder = new ModelHolder7(new DataSource(new Store(), context));
        nonaryHolder = new ModelHolder8(new DataSource(new Store(), context));
    }

    public ModelHolder getPrimaryHolder() {
        return primaryHolder;
    }

    public SecondaryModelHolder getSecondaryHolder() {
        return secondaryHolder;
    }

    public ModelHolder2 getTertiaryHolder() {
        return tertiaryHolder;
    }

    public ModelHolder3 getQuaternaryHolder() {
        return quaternaryHolder;
    }

    public ModelHolder4 getQuinaryHolder() {
        return quinaryHolder;
    }

    public ModelHolder5 getSenaryHolder() {
        return senaryHolder;
    }

    public ModelHolder6 getSeptenaryHolder() {
        return septenaryHolder;
    }

    public ModelHolder7 getOctonaryHolder() {
        return octonaryHolder;
    }

    public ModelHolder8 getNonaryHolder() {
        return nonaryHolder;
    }

    /** The project made its holders and keeps them already: registering one adds nothing. */
    public void registerQuaternaryHolder(ModelHolder3 holder) {
    }

    public void registerQuinaryHolder(ModelHolder4 holder) {
    }

    public void registerSenaryHolder(ModelHolder5 holder) {
    }

    public void registerSeptenaryHolder(ModelHolder6 holder) {
    }

    public void registerOctonaryHolder(ModelHolder7 holder) {
    }

    public void registerNonaryHolder(ModelHolder8 holder) {
    }

    /** Takes note of an editor window opened on the project: nothing asks for them, so none is kept. */
    public void add(Window editor) {
    }

    /** The project's folder that is <code>entry</code>, or that is named as it; null for none. */
    public EntryBase find(EntryBase entry) {
        // Folders are searched in the order they were added, and the first match wins: the same
        // object, or a Folder with an equal, non-null name.
        for (Folder folder : folders) {
            if (folder == entry || entry instanceof Folder && folder.getName() != null
                    && folder.getName().equals(((Folder) entry).getName())) {
                return folder;
            }
        }
        return null;
    }

    /** Tells the listeners that <code>folder</code> changed, and selects it when asked. */
    public void updateFolder(Folder folder, boolean select) {
        folderChanged(folder);
        if (select) {
            setSelectedFolder(folder);
        }
    }

    /** The diamonds of the project's folders that hold <code>folder</code>. */
    public java.util.List<DiamondShape> getDependents(Folder folder) {
        java.util.List<DiamondShape> dependents = new ArrayList<>();
        for (Folder f : folders) {
            for (DiamondShape diamond : f.getDiamonds()) {
                if (diamond.getMembers().contains(folder)) {
                    dependents.add(diamond);
                }
            }
        }
        return dependents;
    }

    /** Lays <code>folder</code>'s nodes out for its time view: one row each, from the top margin. */
    public void prepareView(Folder folder) {
        // Every entry takes a row, even if it is not an Account2, so rows keep their places. With
        // topMargin 10, cellHeight 20 and gapY 5, rows start at 10, 35 and 60.
        int top = LayoutConfig.topMargin;
        for (EntryBase entry : folder.getEntries()) {
            if (entry instanceof Account2) {
                ((Account2) entry).setTop(top);
            }
            top += LayoutConfig.cellHeight + LayoutConfig.gapY;
        }
    }

    /** Takes <code>node</code> out of its folder and tells the listeners. */
    public void removeAccount(Account2 node) {
        // The event is sent even when the node had no folder parent; it carries no item.
        if (node.getParent() instanceof Folder) {
            ((Folder) node.getParent()).remove(node);
        }
        SelectionEvent event = new SelectionEvent(this, null);
        listeners.forEach(l -> l.onItemRemoved(event));
    }

    /** Unlinks <code>node</code> from the nodes it links to and from those that link to it. */
    public void removeLink(Account2 node) {
        // Links are undone in both directions, and both lists are emptied afterwards.
        for (ItemLink link : node.getLinks()) {
            link.unlink(node);
        }
        node.getLinks().clear();
        for (Account2 other : node.getBackLinks()) {
            other.removeLink(node);
        }
        node.getBackLinks().clear();
    }

    /** Takes <code>folder</code> out of the project and tells the listeners. */
    public void removeFolder(Folder folder) {
        folders.remove(folder);
        // A removed folder never stays the selected one.
        if (selectedFolder == folder) {
            setSelectedFolder(null);
        }
        SelectionEvent event = new SelectionEvent(this, null);
        listeners.forEach(l -> l.onFolderRemoved(event));
    }

    /** Adds <code>folder</code> to the project and tells the listeners. */
    public void addFolder(Folder folder) {
        // No check for duplicates: adding a folder twice lists it twice.
        folders.add(folder);
        SelectionEvent event = new SelectionEvent(this, null);
        listeners.forEach(l -> l.onFolderAdded(event));
    }

    /** Tells the listeners that <code>folder</code> changed. */
    public void folderChanged(Folder folder) {
        SelectionEvent event = new SelectionEvent(this, null);
        listeners.forEach(l -> l.onFolderChanged(event));
    }

    /** The application the scene belongs to. */
    public AppContext3 getAppContext() {
        return context;
    }

    public void addListener(LayerEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LayerEventListener listener) {
        listeners.remove(listener);
    }

    public void setPrimaryTable(javax.swing.JTable table) {
        primaryHolder.setTable(table);
    }

    /**
     * The second table goes to the tertiary holder, and the third table to the secondary one.
     */
    public void setSecondTable(javax.swing.JTable table) {
        tertiaryHolder.setTable(table);
    }

    public void setThirdTable(javax.swing.JTable table) {
        secondaryHolder.setTable(table);
    }

    public boolean isCompactMode() {
        return compactMode;
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    /**
     * Lays the folders out again in a grid of cells from the origin: one row a folder, half-height rows in compact
     * mode; the folders that don't match the filter are left out.
     */
    public void relayout(int originX, int originY, int cellWidth, int cellHeight, int gapX, int gapY) {
        int y = originY;
        // Integer halving: a cellHeight of 25 gives rows 12 high.
        int height = compactMode ? cellHeight / 2 : cellHeight;
        for (Folder folder : folders) {
            boolean shown = matchesFilter(folder);
            // Hidden folders get y -1 and take no space. With origin 0, height 20 and gap 4, the
            // shown folders sit at 0, 24 and 48.
            folder.setBounds(new java.awt.Rectangle(originX, shown ? y : -1, cellWidth, height));
            if (shown) {
                y += height + gapY;
            }
        }
    }

    /** Keeps only the folders whose name holds <code>text</code> in the layout; whether any does. */
    public boolean applyFilter(String text) {
        // Null clears the filter. An empty filter matches every folder with a name, since every
        // string contains "". Folders with no name never match.
        filter = text == null ? "" : text;
        // Stops at the first match; the layout changes only when relayout is next called.
        for (Folder folder : folders) {
            if (matchesFilter(folder)) {
                return true;
            }
        }
        return false;
    }

    private boolean matchesFilter(Folder folder) {
        return folder.getName() != null && folder.getName().contains(filter);
    }

    public Folder getSelectedFolder() {
        return selectedFolder;
    }

    /** Selects <code>folder</code> alone (none for null). */
    public void setSelectedFolder(Folder folder) {
        selectedFolder = folder;
        // Afterwards the selection holds at most one folder.
        selection.clear();
        if (folder != null) {
            selection.add(folder);
        }
    }

    public ArrayList<Folder> getSelection() {
        return selection;
    }

    /** The earliest start of the selected folders. */
    public java.util.Calendar getSelectionStart() {
        // Null when nothing is selected.
        java.util.Calendar start = null;
        for (Folder folder : selection) {
            // before is strict, so on a tie the first folder's start is kept. That start is the
            // folder's own Calendar, not a copy.
            if (start == null || folder.getStart().before(start)) {
                start = folder.getStart();
            }
        }
        return start;
    }

    /** The latest end of the selected folders. */
    public java.util.Calendar getSelectionEnd() {
        java.util.Calendar end = null;
        for (Folder folder : selection) {
            // Cloned so adding the duration does not move the folder's own start. The duration is
            // in milliseconds: a start of 10:00 plus 3600000 gives 11:00.
            java.util.Calendar e = (java.util.Calendar) folder.getStart().clone();
            e.setTimeInMillis(e.getTimeInMillis() + folder.getDuration());
            if (end == null || e.after(end)) {
                end = e;
            }
        }
        return end;
    }

    public java.util.Calendar getCurrentTime() {
        return currentTime;
    }

    /** The project's windows that have the focus. */
    public Set<Window> getFocusTracker() {
        return focusTracker;
    }

    public ArrayList<Folder> getFolders() {
        return folders;
    }

    public ArrayList<Budget> getBudgets() {
        return budgets;
    }

    public void addBudget(Budget budget) {
        budgets.add(budget);
    }

    /** Puts <code>budget</code> in the place of the project's budget of the same number. */
    public void updateBudget(Budget budget) {
        for (int i = 0; i < budgets.size(); i++) {
            // Every budget with that number is replaced. When none has it, nothing is added.
            if (budgets.get(i).getNumber() == budget.getNumber()) {
                budgets.set(i, budget);
            }
        }
    }

    /** Brings the project's content up to date: it is kept in memory, so there is nothing to reload. */
    public void refresh() {
    }

    /** The objects of the scene that can be placed. */
    public ArrayList<Category3> listObjects() {
        return objects;
    }

    /** The project is its own scene. */
    public Project3 getScene() {
        return this;
    }

    /** The folder that objects are put in, or null. */
    public Folder getActiveGroup() {
        return activeGroup;
    }

    /** Takes <code>item</code> out of its folder. */
    public void detach(BaseItem item) {
        // Only the item's mapping to its folder is removed.
        groups.remove(item);
    }

    /** Takes <code>item</code> out of its folder. */
    public void detach(Removable item) {
        groups.remove(item);
    }

    /** The folder that <code>object</code> was put in, or null. */
    public Folder lookup(Category3 object) {
        return groups.get(object);
    }

    /** The scene nodes made in editors that wait to be put in a folder. */
    public ArrayList<Account2> getPending() {
        return pending;
    }

    /** Puts <code>item</code> in <code>group</code>, under <code>parent</code> when it is given. */
    public void attachItem(Item2 item, Folder group, Object parent) {
        // A second put for the same item replaces its earlier folder.
        groups.put(item, group);
    }

    /** Puts <code>entry</code> in <code>group</code>. */
    public void attachEntry(EntryRef entry, Folder group) {
        groups.put(entry, group);
    }
}
