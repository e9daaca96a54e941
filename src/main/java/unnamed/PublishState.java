package unnamed;

/**
 * How far a publish project got: designed, compiled into its output, or published to a folder.
 */
public enum PublishState {
    DESIGN, COMPILED, PUBLISHED;

    /** The state's name as dialogs show it. */
    public String getDisplayName() {
        // For example COMPILED gives "Compiled".
        return name().charAt(0) + name().substring(1).toLowerCase();
    }
}
