package unnamed;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/** The type a value is given to a statement as. */
public enum ValueType {
    INT, STRING;

    /** Sets <code>value</code> as parameter <code>index</code> of <code>statement</code>. */
    void bind(PreparedStatement statement, int index, Object value) throws SQLException {
        // INT needs a Number and binds only its int part, so fractions are cut; every other type
        // binds the value's text.
        if (this == INT) {
            statement.setInt(index, ((Number) value).intValue());
        } else {
            statement.setString(index, String.valueOf(value));
        }
    }
}
