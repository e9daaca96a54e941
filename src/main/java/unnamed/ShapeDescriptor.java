package unnamed;

import geom.CoordinateFrame;

/**
 * What an export needs of a shape: its kind and the frame that places a unit shape of that kind.
 */
public class ShapeDescriptor {

    /**
     * Fixed at construction; only the frame can change later.
     */
    private final int kind;
    /**
     * Null until setFrame is called; nothing in this class sets it.
     */
    private CoordinateFrame frame;

    public ShapeDescriptor(int kind) {
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }

    public void setFrame(CoordinateFrame frame) {
        this.frame = frame;
    }

    public CoordinateFrame getFrame() {
        return frame;
    }
}
