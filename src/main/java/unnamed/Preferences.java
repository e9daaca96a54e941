package unnamed;

/**
 * A free-form preference value kept in the settings file.
 */
public class Preferences {

    /**
     * One mutable value shared by the whole program.
     */
    public static String value = "";
}
