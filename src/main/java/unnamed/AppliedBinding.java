package unnamed;

import geom.Vector33;
import geometry.Point33;

/**
 * A shape bound by a link: it takes the place of the link's second end, at the link's offset from the first
 * end. Finishing the binding places the shape and records the binding with the project's grid and on the shape.
 */
public class AppliedBinding {

    /** The attachment a bound shape keeps its binding under. */
    public static final String ATTACHMENT = AppliedBinding.class.getName();

    private final Outcome shape;
    private final Link link;
    private Grid grid;
    private Project project;

    private AppliedBinding(Outcome shape, Link link) {
        this.shape = shape;
        this.link = link;
    }

    /** The binding of <code>shape</code> by <code>link</code>; null if the link is not valid or starts at the shape. */
    public static AppliedBinding create(Outcome shape, Link link) {
        // A link starting at the shape is rejected, since the shape would be bound to itself.
        if (shape == null || !shape.isValid() || link == null || !link.isValid() || link.getFrom() == shape) {
            return null;
        }
        return new AppliedBinding(shape, link);
    }

    /** Sets the grid the binding is recorded with and the project it is made in. */
    public void setContext(Grid grid, Project project) {
        this.grid = grid;
        this.project = project;
    }

    public Outcome getShape() {
        return shape;
    }

    public Link getLink() {
        return link;
    }

    public Project getProject() {
        return project;
    }

    /** Places the shape at the link's offset from its first end and records the binding. */
    public void finish() {
        Point33 place = link.getFrom().getCenter();
        place.add(link.getOffset());
        // The shape is moved before update, and the attachment is set only once it is placed.
        shape.moveTo(new Vector33(place));
        shape.update();
        shape.setAttachment(ATTACHMENT, this, true);
        // The grid is set only through setContext. Without it, the binding is kept only on the
        // shape.
        if (grid != null) {
            grid.add(this);
        }
    }
}
