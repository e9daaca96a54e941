package unnamed;

/**
 * A type of the items of a project: the item that it stands for.
 */
public class Type {
    private final Item2 item;

    public Type(Item2 item) {
        this.item = item;
    }

    public Item2 getItem() {
        return item;
    }
}
