package app.bundle;

/**
 * How a loaded part is read.
 */
public enum ReadMode {

    /** As a stream of its data. */
    STREAM
}
