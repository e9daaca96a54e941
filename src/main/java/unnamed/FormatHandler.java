package unnamed;

/** A file format that the import knows: the files it matches and which of the import's options apply to it. */
public interface FormatHandler extends FileMatcher {

    /** The format's name. */
    String getName();

    /** What describes the format: the format itself. */
    default FormatHandler getInfo() {
        // Returns this object, so a format is its own description unless it overrides this.
        return this;
    }

    /** Whether the files of a folder of this format may be taken in with their sub-folders. */
    default boolean allowsRecursion() {
        // Each option is allowed by default; a format returns false to withhold it.
        return true;
    }

    /** Whether the unit and target group of the files of this format may be chosen. */
    default boolean isListable() {
        return true;
    }

    /** Whether files of this format already in the project may be skipped. */
    default boolean allowsSkip() {
        return true;
    }
}
