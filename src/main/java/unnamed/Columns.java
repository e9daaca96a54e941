package unnamed;

/**
 * The columns of the table of an item list, by their index in the table's model.
 */
public class Columns {
    public static final Columns activeColumn = new Columns(0);
    public static final Columns idColumn = new Columns(1);
    public static final Columns nameColumn = new Columns(2);
    public static final Columns XColumn = new Columns(3);
    public static final Columns YColumn = new Columns(4);
    public static final Columns ZColumn = new Columns(5);
    public static final Columns commentColumn = new Columns(6);
    public static final Columns editModeColumn = new Columns(7);
    /**
     * COUNT must stay equal to the number of constants above, whose indexes run from 0 to 7.
     */
    static final int COUNT = 8;

    private static String state;

    private final int index;

    /**
     * The constructor is private, so these eight are the only columns there are.
     */
    private Columns(int index) {
        this.index = index;
    }

    public int index() {
        return index;
    }

    /** The flag that the list's dialogs record while they work. */
    public static String describe() {
        return state;
    }
}
