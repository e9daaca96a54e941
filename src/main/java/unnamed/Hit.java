package unnamed;

/**
 * The item a search found nearest to a point, and its distance.
 */
public class Hit {

    public final int index;
    public final Item item;
    public final double distance;

    public Hit(int index, Item item, double distance) {
        this.index = index;
        this.item = item;
        this.distance = distance;
    }

    /** The items of the hit: the one item found. */
    public java.util.List<Item> getPoints() {
        java.util.List<Item> points = new java.util.ArrayList<>();
        points.add(item);
        return points;
    }
}
