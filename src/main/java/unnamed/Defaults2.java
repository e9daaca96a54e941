package unnamed;

/** How exported section tables are written: the column separator and the files' extension. */
public class Defaults2 {

    public static final Defaults2 DEFAULT = new Defaults2("\t", "txt");

    final String separator;
    final String extension;

    public Defaults2(String separator, String extension) {
        this.separator = separator;
        this.extension = extension;
    }
}
