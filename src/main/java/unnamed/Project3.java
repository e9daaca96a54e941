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
    private final Set<Window> focusTracker = new LinkedHashSet<>();
    private final ArrayList<Category3> objects = new ArrayList<>();
    private final java.util.HashMap<Object, Folder> groups = new java.util.HashMap<>();
    private Folder activeGroup;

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
        groups.remove(item);
    }

    /** Puts <code>item</code> in <code>group</code>, under <code>parent</code> when it is given. */
    public void attachItem(Item2 item, Folder group, Object parent) {
        groups.put(item, group);
    }

    /** Puts <code>entry</code> in <code>group</code>. */
    public void attachEntry(EntryRef entry, Folder group) {
        groups.put(entry, group);
    }
}
