package unnamed;

/**
 * Holds the options that the program's panels record while they work.
 */
public class OptionStore {
    private static String[] options;

    public static String[] getOptions() {
        return options;
    }

    /**
     * Keeps the array itself, not a copy; until the first call the options are null.
     */
    public static void setOptions(String[] newOptions) {
        options = newOptions;
    }
}
