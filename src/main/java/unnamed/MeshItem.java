/*
 * Wraps one point of a Sample as an Item.
 */
package unnamed;

import geometry.Point32;

/**
 * One point of a sample.
 */
public class MeshItem implements Item {

    private final Sample source;
    private final Point32 point;

    public MeshItem(Sample source, int index) {
        this.source = source;
        // The point is fetched once, so replacing it later in the sample's list leaves this item
        // unchanged.
        this.point = source.getPoints().get(index);
    }

    public Sample getSource() {
        return source;
    }

    @Override
    public Point32 getPoint() {
        return point;
    }
}
