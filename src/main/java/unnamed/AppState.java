package unnamed;

/** Checks that the program is set up for what a step needs. */
public final class AppState {

    private AppState() {
    }

    /** Throws if the program's settings name no database to read from. */
    public static void verify() {
        // Checked up front, so a missing setting fails with the settings file named.
        if (ContextSettings.get("database.url") == null) {
            throw new IllegalStateException("no database.url in " + ContextSettings.getFile());
        }
    }
}
