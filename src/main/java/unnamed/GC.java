package unnamed;

/** An item of the special layer (-2) of a projection: it is rendered with its own materials. */
public class GC extends Item2 {

    /**
     * Adds nothing to Item2; every argument passes to it unchanged.
     */
    public GC(String key, Item2 parentItem, Project project) {
        super(key, parentItem, project);
    }
}
