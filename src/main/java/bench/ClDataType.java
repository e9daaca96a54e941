package bench;

/**
 * The element types of OpenCL buffers, with their size in bytes.
 */
public enum ClDataType {

    CL_UCHAR(1),
    CL_INT(4),
    CL_FLOAT(4);

    /**
     * Multiply by an element count for a buffer's size in bytes: 256 CL_INT take 1024 bytes.
     */
    private final int size;

    ClDataType(int size) {
        this.size = size;
    }

    /** The size of one element, in bytes. */
    public int getSize() {
        return size;
    }
}
