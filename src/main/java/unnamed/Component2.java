package unnamed;

import geometry.Matrix4;

/**
 * An imported shape: its name, where it lies (its transform), its size (width, height and the two lengths
 * of its sides' margins) and the attributes it was read with. It makes the project item it stands for.
 */
public abstract class Component2 {

    public double width;
    public double height;
    public double dlen;
    public double dlen2;
    public final ElementInfo attributes = new ElementInfo();
    public HelpInfo helpInfo;
    private String name;
    /**
     * The transform is kept as given, not copied, so later changes made by the caller show here.
     */
    private Matrix4 transform = new Matrix4();

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setTransform(Matrix4 transform) {
        this.transform = transform;
    }

    public Matrix4 getTransform() {
        return transform;
    }

    /**
     * The project item the shape stands for, keyed by its name and holding its attributes and size.
     *
     * @param selectable whether the item can be selected
     */
    public Item2 createItem(boolean selectable, AppContext3 host, Project project, boolean hidden, boolean locked) {
        Item2 item = new Item2(name, null, project);
        // Attributes go in first, so width and height overwrite any attributes of those names.
        item.getAttributes().putAll(attributes);
        item.getAttributes().put("width", width);
        item.getAttributes().put("height", height);
        return item;
    }
}
