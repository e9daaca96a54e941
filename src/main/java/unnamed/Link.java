package unnamed;

import geometry.Point33;

/**
 * A link from one shape to another: the second stands at an offset from the first.
 */
public class Link implements Marker {

    private final Outcome from;
    private final Outcome to;

    public Link(Outcome from, Outcome to) {
        this.from = from;
        this.to = to;
    }

    public Outcome getFrom() {
        return from;
    }

    public Outcome getTo() {
        return to;
    }

    /** Whether the link joins two different shapes that both have a size. */
    public boolean isValid() {
        return from != null && to != null && from != to && from.isValid() && to.isValid();
    }

    /** Where the second shape stands from the first: the difference of their centres. */
    public Point33 getOffset() {
        Point33 offset = to.getCenter();
        offset.sub(from.getCenter());
        return offset;
    }
}
