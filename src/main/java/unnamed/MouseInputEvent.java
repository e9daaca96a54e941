package unnamed;

/** A pointer event in a view: where the pointer is. */
public class MouseInputEvent {

    public final int x;
    public final int y;

    /**
     * The pointer position is fixed once the event is made.
     */
    public MouseInputEvent(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
