package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import geometry.Matrix3;

/**
 * A folder of a project's scene, that holds its items: its entries (the scene's nodes), its accounts, its place in
 * the scene and the diamond groups it branches into.
 */
public class Folder implements EntryBase, BranchNode {
    /**
     * Entries given to addEntry, without repeats; nodes and accounts below are separate lists that
     * addEntries fills.
     */
    private final java.util.List<Entry> entries = new java.util.ArrayList<>();
    /**
     * The entry last passed to addEntry, or null before any.
     */
    private Object item;
    private final java.util.List<Account2> accounts = new java.util.ArrayList<>();
    private final List<EntryBase> nodes = new ArrayList<>();
    private final List<DiamondShape> diamonds = new ArrayList<>();
    private Project3 project;
    private String name;
    private String path;
    private final Calendar start = Calendar.getInstance();
    private long duration;
    private Matrix3 transform;
    private SequenceMode mode = SequenceMode.Sequenceur_Sequence;
    private boolean hidden;
    private boolean enabled = true;
    private java.awt.Rectangle bounds = new java.awt.Rectangle();

    /**
     * No project, so this is a root folder; empty name and path, starting now.
     */
    public Folder() {
        this(null, "", "", System.currentTimeMillis(), null);
    }

    /** A folder of <code>project</code> named <code>name</code>, saved at <code>path</code>, from <code>start</code> on, placed by <code>transform</code>. */
    public Folder(Project3 project, String name, String path, long start, Matrix3 transform) {
        this.project = project;
        this.name = name;
        this.path = path;
        // start is in milliseconds since the epoch.
        this.start.setTimeInMillis(start);
        this.transform = transform;
    }

    /** The kind of the folder's current item: 1 for an entry, else 0. */
    public int getKind() {
        // Any other item, null included, gives 0.
        return item instanceof Entry ? 1 : 0;
    }

    /** The folder's current item, or null. */
    public Object getItem() {
        return item;
    }

    /** Adds <code>entry</code> to the folder (once) and makes it the current item. */
    public void addEntry(Entry entry) {
        // contains uses equals, so an equal entry is not listed twice but still becomes the
        // current item.
        if (!entries.contains(entry)) {
            entries.add(entry);
        }
        item = entry;
    }

    /** The folder's account of number <code>number</code>, or null. */
    public Account2 find(String number) {
        // The first account whose number equals number wins; an account with a null number throws
        // here.
        for (Account2 account : accounts) {
            if (account.getNumber().equals(number)) {
                return account;
            }
        }
        return null;
    }

    /** The scene nodes of the folder. */
    public List<EntryBase> getEntries() {
        return nodes;
    }

    /** Adds <code>added</code> to the folder's nodes; its accounts are found by their numbers. */
    public void addEntries(List<? extends EntryBase> added) {
        for (EntryBase node : added) {
            // Each list stays free of repeats; an Account2 goes into both nodes and accounts.
            if (!nodes.contains(node)) {
                nodes.add(node);
            }
            // Only an account newly taken into accounts gets this folder as its parent.
            if (node instanceof Account2 && !accounts.contains(node)) {
                accounts.add((Account2) node);
                ((Account2) node).setParent(this);
            }
        }
    }

    /** Takes <code>account</code> out of the folder. */
    public void remove(Account2 account) {
        // Takes the account out of both lists; its parent is left as it was.
        accounts.remove(account);
        nodes.remove(account);
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    /** Whether this is the project's root folder, which holds the others: it has no project. */
    public boolean isRoot() {
        // A null project alone marks the root; refresh then tells no one.
        return project == null;
    }

    public Matrix3 getTransform() {
        return transform;
    }

    public void setTransform(Matrix3 transform) {
        this.transform = transform;
    }

    /** Its place in the scene: it lies in the scene's root, so that is its own transform. */
    public Matrix3 getWorldTransform() {
        return transform;
    }

    public SequenceMode getMode() {
        return mode;
    }

    public void setMode(SequenceMode mode) {
        this.mode = mode;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public List<DiamondShape> getDiamonds() {
        return diamonds;
    }

    /** The time its entries are shown from. */
    public Calendar getCalendar() {
        // The same Calendar object as getStart, not a copy, so changing it moves the start.
        return start;
    }

    @Override
    public Calendar getStart() {
        return start;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public int getTop() {
        return bounds.y;
    }

    public void setBounds(java.awt.Rectangle bounds) {
        // Keeps the rectangle itself; getTop reads its y anew on each call.
        this.bounds = bounds;
    }

    /** Tells the project that the folder changed. */
    public void refresh() {
        if (project != null) {
            project.folderChanged(this);
        }
    }

    /** Writes a header row of <code>title</code> and <code>columns</code>, then one row a node: its name and its start. */
    public void export(ExportWriter writer, String title, String columns, Object filter, boolean hiddenToo, Object options)
            throws java.io.IOException {
        // String.valueOf writes a null title or columns as the text "null".
        writer.writeRow(String.valueOf(title), String.valueOf(columns));
        for (EntryBase node : nodes) {
            // Only hidden accounts are skipped, and only without hiddenToo; other nodes are always
            // written.
            if (node instanceof Account2 && ((Account2) node).isEntryHidden() && !hiddenToo) {
                continue;
            }
            // The node's toString, then its start in milliseconds since the epoch.
            writer.writeRow(String.valueOf(node), String.valueOf(node.getStart().getTimeInMillis()));
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
