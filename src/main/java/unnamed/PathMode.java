package unnamed;

/** Where a {@link PathPickerPanel}'s path lies: under the application's folder, the project's, or anywhere. */
public enum PathMode {
    /**
     * APPLICATION and PROJECT tie the path to a base folder; CUSTOM allows any folder.
     */
    APPLICATION,
    PROJECT,
    CUSTOM
}
