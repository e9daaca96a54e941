package unnamed;

/** The settings of the application as a whole, by name; one set for the running program. */
public class AppSettings extends Properties2 {

    private static final long serialVersionUID = 1L;

    /**
     * Made when the class loads; every caller shares this one set.
     */
    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }
}
