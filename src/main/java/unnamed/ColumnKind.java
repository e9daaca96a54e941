package unnamed;

/** The columns every element has, and the column of an object's default value. */
public final class ColumnKind {

    /**
     * These are the same instances as Column's own constants, so == holds between them.
     */
    public static final Column NAME = Column.NAME;
    public static final Column CREATOR = Column.CREATOR;
    public static final Column DATE_CREATED = Column.DATE_CREATED;
    public static final Column EXPORT = Column.EXPORT;
    /**
     * ColumnFactory.DEFAULT is this very object.
     */
    public static final Column DEFAULT = new Column.Named("DEFAULT");

    private ColumnKind() {
    }
}
