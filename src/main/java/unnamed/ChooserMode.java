package unnamed;

/** What a file chooser lets the user choose. */
public enum ChooserMode {
    /**
     * Only OPEN_MANY allows several files; DIRECTORY chooses folders only; SAVE shows the save
     * dialog.
     */
    OPEN_ONE, OPEN_MANY, SAVE, DIRECTORY
}
