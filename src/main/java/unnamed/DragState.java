package unnamed;

/** The values a drag of a shape keeps between its steps (the shape's points and frames as the drag began). */
public class DragState extends Properties2 {

    private static final long serialVersionUID = 1L;
}
