package Config;

/**
 * The mouse buttons that a reading is bound to when the user has bound it to none.
 */
public class Buffer extends MouseBinding {

    /**
     * The mask holds InputEvent button flags, as MouseBinding's does.
     */
    public Buffer(int mask) {
        super(mask);
    }
}
