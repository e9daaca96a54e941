package unnamed;

/** The columns every element has. */
public enum ColumnKind implements Column {
    NAME
}
