package unnamed;

/** The formats a project is saved in. */
public final class SaveFormat {

    public static final DocumentFormat MSZ = new DocumentFormat.Extension("msz");
    public static final DocumentFormat VSZ = new DocumentFormat.Extension("vsz");

    private SaveFormat() {
    }
}
