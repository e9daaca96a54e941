package unnamed;

/**
 * The kind of a publish project; NONE while none is chosen.
 */
public enum Category {
    NONE, PROJECT, PRESET;

    /** The kind's name as dialogs show it. */
    public String getDisplayName() {
        // The first letter is kept and the rest lower-cased, so PRESET shows as "Preset".
        return name().charAt(0) + name().substring(1).toLowerCase();
    }
}
