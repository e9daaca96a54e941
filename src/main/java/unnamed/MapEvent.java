package unnamed;

/**
 * A pointer event in a view: where the pointer was pressed.
 */
public class MapEvent {

    public int mouseX;
    public int mouseY;

    public MapEvent(int mouseX, int mouseY) {
        this.mouseX = mouseX;
        this.mouseY = mouseY;
    }
}
