package unnamed;

/**
 * The kind of value of a column or field, with the number of numbers it is made of.
 */
public enum ColumnType {
    /** A position in space: x, y and z. */
    POSITION3(3);

    /**
     * This is how many numbers a value of the kind holds, for example 3 for POSITION3.
     */
    private final int components;

    ColumnType(int components) {
        this.components = components;
    }

    public int getComponents() {
        return components;
    }
}
