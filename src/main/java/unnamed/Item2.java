package unnamed;

/**
 * An item of a project: a named part that may belong to a parent item and can be selected.
 */
public class Item2 {

    private final String key;
    private final Item2 parentItem;
    private final Project project;
    private final boolean selectable = true;

    public Item2(String key, Item2 parentItem, Project project) {
        this.key = key;
        this.parentItem = parentItem;
        this.project = project;
    }

    public String getKey() {
        return key;
    }

    public Item2 getParentItem() {
        return parentItem;
    }

    public Project getProject() {
        return project;
    }

    public boolean isSelectable() {
        return selectable;
    }

    @Override
    public String toString() {
        return key;
    }
}
