package unnamed;

/** The program's reference frame: the converter between model and shown coordinates. */
public class References {
    /**
     * Made when the class is loaded; every caller shares the same converter.
     */
    private static final References instance = new References();

    private final CoordinateConverter converter = new CoordinateConverter();

    public static References getInstance() {
        return instance;
    }

    public CoordinateConverter getConverter() {
        return converter;
    }
}
