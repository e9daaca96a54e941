package unnamed;

/** The arguments that the program's windows record when they are first built. */
public class LaunchArguments {

    private static String[] values;

    public static void set(String[] newValues) {
        // Keeps the array passed, not a copy; each call replaces the last.
        values = newValues;
    }
}
