package unnamed;

/** How exported section tables are written: the column separator and the files' extension. */
public class Defaults2 {

    public static final Defaults2 DEFAULT = new Defaults2("\t", "txt");

    /** The log of the tasks that are handed none of their own. */
    public static final Logger2 DEFAULT_REPORTER = new Logger2("tasks", 0f);

    final String separator;
    final String extension;

    public Defaults2(String separator, String extension) {
        this.separator = separator;
        this.extension = extension;
    }
}
