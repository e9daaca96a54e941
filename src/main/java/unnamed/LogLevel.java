package unnamed;

/**
 * The level of a message that a loader or a listener reports.
 */
public enum LogLevel {
    /**
     * Codes leave a gap at 2; compare levels by code(), not by ordinal.
     */
    INFO(1), ERROR(3);

    private final int code;

    LogLevel(int code) {
        this.code = code;
    }

    /** The level's number: the higher, the graver. */
    public int code() {
        return code;
    }
}
