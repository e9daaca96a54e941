package unnamed;

/**
 * The kinds of element folders of a store.
 */
public enum ElementKind {
    /**
     * Each constant's name serves as both its title and its key, so renaming one changes the
     * stored keys.
     */
    Subscriptions, ValidationProcess, DacElements, TagElements, ImportedFiles;

    /** The title of the kind's folder: its name. */
    public String getTitle() {
        return name();
    }

    /** What the kind's entries are counted in. */
    public String getUnit() {
        return "entries";
    }

    /** The key entries of the kind are stored under: its name. */
    public String getKey() {
        return name();
    }

    /** The version of the entries' format. */
    public int getVersion() {
        return 1;
    }

    /** The kind's name. */
    public String getName() {
        return name();
    }

    /** The kind's type: its place among the kinds. */
    public int getType() {
        // The type is the ordinal, so reordering the constants changes every kind's type.
        return ordinal();
    }
}
