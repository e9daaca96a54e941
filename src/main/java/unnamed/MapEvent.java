package unnamed;

/**
 * A pointer event in a view: where the pointer was pressed.
 */
public class MapEvent {

    public int mouseX;
    public int mouseY;

    /** Where the drag this event belongs to began. */
    public int pressX;
    public int pressY;

    /** Where the drag is now, and whether the button was let go. */
    public int endX;
    public int endY;
    public boolean released;

    /** Same as mouseX and mouseY. */
    public int x;
    public int y;

    public MapEvent(int mouseX, int mouseY) {
        this.mouseX = mouseX;
        this.mouseY = mouseY;
        this.pressX = mouseX;
        this.pressY = mouseY;
        this.x = mouseX;
        this.endX = mouseX;
        this.endY = mouseY;
        this.y = mouseY;
    }
}
