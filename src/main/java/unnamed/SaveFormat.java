package unnamed;

/** The formats a project is saved in. */
public final class SaveFormat {

    public static final DocumentFormat MSZ = new DocumentFormat("msz");
    public static final DocumentFormat VSZ = new DocumentFormat("vsz");

    private SaveFormat() {
    }
}
