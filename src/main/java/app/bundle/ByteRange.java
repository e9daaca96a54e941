package app.bundle;

/**
 * A range of bytes in a file or stream: where it starts and how long it is.
 */
public final class ByteRange {

    private final long start;
    private final long length;

    /**
     * Kept as given, unchecked: start and length are in bytes.
     */
    public ByteRange(long start, long length) {
        this.start = start;
        this.length = length;
    }

    public long getStart() {
        return start;
    }

    public long getLength() {
        return length;
    }
}
