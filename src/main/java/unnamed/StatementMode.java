package unnamed;

import java.sql.ResultSet;

/** The kinds of statement the connection pool makes. */
public enum StatementMode implements StatementKind, StatementOption {
    /** A statement whose results are read once, forwards. */
    SIMPLE(ResultSet.TYPE_FORWARD_ONLY),
    /** A statement whose results can be read again. */
    SCROLLABLE(ResultSet.TYPE_SCROLL_INSENSITIVE);

    /**
     * One of java.sql.ResultSet's type constants. SCROLLABLE's rows can be revisited but do not
     * show changes made after they were read.
     */
    private final int resultSetType;

    StatementMode(int resultSetType) {
        this.resultSetType = resultSetType;
    }

    @Override
    public int resultSetType() {
        return resultSetType;
    }
}
