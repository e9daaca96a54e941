package unnamed;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/**
 * The program's connections to its database, one a caller tag. A connection is opened when a caller first
 * asks for it, from the URL, user and password in the program's settings (<code>database.url</code>,
 * <code>database.user</code>, <code>database.password</code>).
 */
public class ConnectionPool {

    /** The open connections by caller tag. */
    public final Map<String, Connection> connections = new HashMap<>();

    /** The connection of <code>tag</code>, opened if it has none yet. */
    public Connection get(String tag) throws SQLException {
        Connection connection = connections.get(tag);
        // A connection closed since it was stored is replaced with a new one under the same tag.
        if (connection == null || connection.isClosed()) {
            // Settings are read on each opening, so a change applies to the next connection
            // opened.
            connection = DriverManager.getConnection(ContextSettings.get("database.url"),
                    ContextSettings.get("database.user"), ContextSettings.get("database.password"));
            connections.put(tag, connection);
        }
        return connection;
    }

    /** A new statement on the connection of <code>tag</code>. */
    public Statement createStatement(String tag, StatementOption option) throws SQLException {
        // Read-only results; the option chooses the scrolling type.
        return get(tag).createStatement(option.resultSetType(), java.sql.ResultSet.CONCUR_READ_ONLY);
    }

    /** A new statement of <code>kind</code> on the connection of <code>tag</code>. */
    public Statement prepare(String tag, StatementKind kind) throws SQLException {
        // kind must also be a StatementOption, or the cast throws ClassCastException.
        return createStatement(tag, (StatementOption) kind);
    }

    /** Closes the connection of <code>tag</code>. */
    public void close(String tag) throws SQLException {
        // Removed before closing, so the next get for this tag opens a new connection even if
        // close throws. An unknown tag does nothing.
        Connection connection = connections.remove(tag);
        if (connection != null) {
            connection.close();
        }
    }
}
