package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of an imported pattern tree: a named pattern with its properties, the shapes (components) it
 * holds, its child patterns and the pattern it is linked to.
 */
public class ConfigPatterns {

    private String name;
    private Properties2 properties = new Properties2();
    /**
     * Raw list; null until set.
     */
    private List components;
    private final List<ConfigPatterns> children = new ArrayList<>();
    private ConfigPatterns link;

    public void setName(String name) {
        this.name = name;
    }

    /** The node's value: the name it was given. */
    public String getValue() {
        return name;
    }

    public Properties2 getProperties() {
        return properties;
    }

    public void setProperties(Properties2 properties) {
        this.properties = properties;
    }

    /** The shapes the node holds; null while it holds none. */
    public List getComponents() {
        return components;
    }

    public void setComponents(List components) {
        this.components = components;
    }

    public List<ConfigPatterns> getChildren() {
        return children;
    }

    public void addChild(ConfigPatterns child) {
        children.add(child);
        // The parent is set only here; a node added under two parents keeps the later one but
        // stays in both child lists.
        child.parent = this;
    }

    /** Links the node to <code>other</code>, the node it stands for. */
    public void linkTo(ConfigPatterns other) {
        // A link does not change parent or children.
        this.link = other;
    }

    public ConfigPatterns getLink() {
        return link;
    }

    private ConfigPatterns parent;
    private boolean loaded;

    public String getName() {
        return name;
    }

    public ConfigPatterns getParent() {
        return parent;
    }

    public ConfigPatterns getChild(int index) {
        // An index outside 0..size-1 throws IndexOutOfBoundsException.
        return children.get(index);
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public boolean hasSingleChild() {
        return children.size() == 1;
    }

    /** The node's data: the shapes it holds. */
    public List getData() {
        return components;
    }

    /** Marks the node's tree as loaded. */
    public void setLoaded(boolean loaded) {
        // Only a flag for isLoaded; setting it loads nothing.
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
