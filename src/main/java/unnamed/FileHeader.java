package unnamed;

/**
 * The header at the start of a project's block file, written big-endian in this order: the version (int), the
 * flags (int), the number of bytes of the XML payload that follows the header (long), the file's length (long)
 * and the format of the sample data that follows the payload (int: the bytes of a value, 4 for floats, 8 for
 * doubles).
 */
public class FileHeader {

    /** The bytes of the header. */
    public static final int SIZE = 2 * Integer.BYTES + 2 * Long.BYTES + Integer.BYTES;

    public int version;
    public int flags;
    public long byteCount;
    public long length;
    public int dataFormat;

    /** Where the sample data begins. */
    public long dataOffset() {
        // e.g. a 100-byte payload puts the data at byte 128.
        return SIZE + byteCount;
    }
}
