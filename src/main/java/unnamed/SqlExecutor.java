package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Builds and runs the statements of the database tables from the table and column names it is handed, on the
 * connection of a caller tag. Names are quoted; every value is a statement parameter. A statement the server
 * refuses is logged and reported as false (or null, or no rows).
 */
public final class SqlExecutor {

    private SqlExecutor() {
    }

    /** <code>name</code> quoted as an identifier. */
    private static String name(String name) {
        // Backticks inside a name are doubled: a`b becomes `a``b`. Values never go into the SQL
        // text.
        return '`' + name.replace("`", "``") + '`';
    }

    private static String table(String schema, String table) {
        // Without a schema the table name stands alone.
        return schema == null ? name(table) : name(schema) + '.' + name(table);
    }

    private static String marks(int count) {
        // One placeholder per value: 3 gives "?,?,?", and 0 gives an empty list.
        return String.join(",", java.util.Collections.nCopies(count, "?"));
    }

    /** The connection of <code>tag</code>, opened first; null (and logged) if it can't be opened. */
    private static Connection connect(ConnectionPool pool, String tag) {
        try {
            return pool.get(tag);
        } catch (SQLException e) {
            // Only the message is logged; the caller sees null.
            Log.logger.error(e.getMessage());
            return null;
        }
    }

    /** Runs <code>sql</code> on <code>connection</code> with <code>values</code> as its parameters. */
    private static boolean execute(Connection connection, String sql, List<?> values) {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.size(); i++) {
                // JDBC parameters count from 1. Only the statement is closed; the connection stays
                // open.
                statement.setObject(i + 1, values.get(i));
            }
            statement.execute();
            return true;
        } catch (SQLException e) {
            Log.logger.error(e.getMessage() + ": " + sql);
            return false;
        }
    }

    /** Creates the table with the columns, <code>keys</code> its primary key, unless it exists. */
    public static boolean createTable(ConnectionPool pool, String tag, String schema, String table, String[] columns,
            String[] keys) {
        Connection connection = connect(pool, tag);
        if (connection == null) {
            return false;
        }
        // Every column is VARCHAR(255). For example, columns {id, name} with key {id} give CREATE
        // TABLE IF NOT EXISTS `t` (`id` VARCHAR(255), `name` VARCHAR(255), PRIMARY KEY (`id`)).
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(schema, table)).append(" (");
        for (String column : columns) {
            sql.append(name(column)).append(" VARCHAR(255), ");
        }
        List<String> keyNames = new ArrayList<>();
        for (String key : keys) {
            keyNames.add(name(key));
        }
        sql.append("PRIMARY KEY (").append(String.join(",", keyNames)).append("))");
        return execute(connection, sql.toString(), List.of());
    }

    /** Creates the table with <code>key</code> as its primary key, unless it exists. */
    public static boolean prepareTable(ConnectionPool pool, String tag, String schema, String table, String[] columns,
            String key) {
        return createTable(pool, tag, schema, table, columns, new String[] {key});
    }

    /** Adds <code>column</code> to an older table that lacks it. */
    public static boolean setUpColumn(ConnectionPool pool, String tag, String schema, String table, String[] columns,
            String column) {
        Connection connection = connect(pool, tag);
        if (connection == null) {
            return false;
        }
        // IF NOT EXISTS makes a second run on a table that already has the column do nothing. The
        // columns argument is not used.
        return execute(connection, "ALTER TABLE " + table(schema, table) + " ADD COLUMN IF NOT EXISTS " + name(column)
                + " VARCHAR(255)", List.of());
    }

    /** As {@link #setUpColumn}. */
    public static boolean alterTable(ConnectionPool pool, String tag, String schema, String table, String[] columns,
            String column) {
        return setUpColumn(pool, tag, schema, table, columns, column);
    }

    /** Deletes the rows that have no value in <code>column</code>. */
    public static boolean deleteByColumn(ConnectionPool pool, String tag, String schema, String table,
            String[] columns, String column) {
        Connection connection = connect(pool, tag);
        if (connection == null) {
            return false;
        }
        // Only rows with SQL NULL in the column are deleted, not rows holding empty text.
        return execute(connection, "DELETE FROM " + table(schema, table) + " WHERE " + name(column) + " IS NULL",
                List.of());
    }

    /** Inserts a row of the values that <code>values</code> holds for the columns. */
    public static boolean insert(ConnectionPool pool, String tag, String table, String[] columns, Properties2 values) {
        return insertRow(pool, tag, table, columns, null, values);
    }

    /** Inserts a row of the values that <code>values</code> holds for the columns but <code>key</code>. */
    public static boolean insertRow(ConnectionPool pool, String tag, String table, String[] columns, String key,
            Properties2 values) {
        Connection connection = connect(pool, tag);
        if (connection == null) {
            return false;
        }
        List<String> names = new ArrayList<>();
        List<Object> row = new ArrayList<>();
        for (String column : columns) {
            // Only columns present in values are written, and the key is skipped. The table name
            // is used without a schema.
            if (!column.equals(key) && values.containsKey(column)) {
                names.add(name(column));
                row.add(values.get(column));
            }
        }
        return execute(connection, "INSERT INTO " + name(table) + " (" + String.join(",", names) + ") VALUES ("
                + marks(row.size()) + ")", row);
    }

    /** As {@link #insert}. */
    public static boolean insertRowValues(ConnectionPool pool, String tag, String table, String[] columns,
            Properties2 values) {
        return insert(pool, tag, table, columns, values);
    }

    /** Sets the columns that <code>values</code> holds in the row whose <code>key</code> it holds too. */
    public static boolean update(ConnectionPool pool, String tag, String table, String[] columns, String key,
            Properties2 values) {
        Connection connection = connect(pool, tag);
        if (connection == null) {
            return false;
        }
        List<String> sets = new ArrayList<>();
        List<Object> row = new ArrayList<>();
        for (String column : columns) {
            if (!column.equals(key) && values.containsKey(column)) {
                sets.add(name(column) + "=?");
                row.add(values.get(column));
            }
        }
        // The key's value goes last, matching the WHERE placeholder. Columns {id, a}, key id and
        // values {a:1, id:7} give UPDATE `t` SET `a`=? WHERE `id`=? with [1, 7].
        row.add(values.get(key));
        return execute(connection, "UPDATE " + name(table) + " SET " + String.join(",", sets) + " WHERE " + name(key)
                + "=?", row);
    }

    /** Sets the columns <code>names</code> to <code>values</code> in the rows whose <code>key</code> is in <code>ids</code>. */
    public static boolean batchUpdate(ConnectionPool pool, String tag, String schema, String table, String[] columns,
            String[] names, String[] values, String key, String[] ids) {
        Connection connection = connect(pool, tag);
        if (connection == null) {
            return false;
        }
        List<String> sets = new ArrayList<>();
        for (String column : names) {
            sets.add(name(column) + "=?");
        }
        // Names and values are paired by position, values first and then ids. Names {a, b} and ids
        // {x, y} give SET `a`=?,`b`=? WHERE `k` IN (?,?) with [va, vb, x, y].
        List<Object> row = new ArrayList<>(Arrays.asList(values));
        row.addAll(Arrays.asList(ids));
        return execute(connection, "UPDATE " + table(schema, table) + " SET " + String.join(",", sets) + " WHERE "
                + name(key) + " IN (" + marks(ids.length) + ")", row);
    }

    /** As {@link #batchUpdate}. */
    public static boolean updateRows(ConnectionPool pool, String tag, String schema, String table, String[] columns,
            String[] names, String[] values, String key, String[] ids) {
        return batchUpdate(pool, tag, schema, table, columns, names, values, key, ids);
    }

    /**
     * The rows whose <code>column</code> holds <code>value</code>, ordered by <code>order</code>: all their columns,
     * or only the ones named. Null if the server refuses.
     */
    public static ResultSet select(ConnectionPool pool, String tag, String schema, String table, String[] columns,
            String column, Object value, ValueType type, boolean all, String order) {
        Connection connection = connect(pool, tag);
        if (connection == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        for (String c : columns) {
            names.add(name(c));
        }
        String sql = "SELECT " + (all ? "*" : String.join(",", names)) + " FROM " + table(schema, table) + " WHERE "
                + name(column) + "=? ORDER BY " + name(order);
        try {
            PreparedStatement statement = connection.prepareStatement(sql);
            // The statement closes when the result set does, so the caller must close the result.
            statement.closeOnCompletion();
            // The value binds the only placeholder, in the WHERE clause.
            type.bind(statement, 1, value);
            return statement.executeQuery();
        } catch (SQLException e) {
            Log.logger.error(e.getMessage() + ": " + sql);
            return null;
        }
    }

    /** As {@link #select}. */
    public static ResultSet selectRows(ConnectionPool pool, String tag, String schema, String table,
            String[] columns, String column, Object value, ValueType type, boolean all, String order) {
        return select(pool, tag, schema, table, columns, column, value, type, all, order);
    }

    /** The current row of <code>result</code>: each column's value under its name. */
    public static Properties2 readRow(ResultSet result, String[] columns) {
        Properties2 row = new Properties2();
        try {
            for (String column : columns) {
                Object value = result.getObject(column);
                // Null columns are left out of the row. If a read fails, the columns read so far
                // are returned.
                if (value != null) {
                    row.put(column, value);
                }
            }
        } catch (SQLException e) {
            Log.logger.error(e.getMessage());
        }
        return row;
    }

    /**
     * Inserts the rows of the workbook's first sheet, whose first row names their columns; a cell under a name
     * that isn't one of the columns is left out.
     */
    public static boolean importWorkbook(ConnectionPool pool, String tag, String schema, String table,
            String[] columns, XSSFWorkbook workbook) {
        Connection connection = connect(pool, tag);
        if (connection == null) {
            return false;
        }
        Sheet sheet = workbook.getSheetAt(0);
        DataFormatter formatter = new DataFormatter();
        Row header = sheet.getRow(sheet.getFirstRowNum());
        List<String> known = Arrays.asList(columns);
        boolean done = true;
        // The first row is the header. Rows that don't exist are skipped.
        for (int r = sheet.getFirstRowNum() + 1; r <= sheet.getLastRowNum(); r++) {
            Row row = sheet.getRow(r);
            if (row == null) {
                continue;
            }
            List<String> names = new ArrayList<>();
            List<Object> values = new ArrayList<>();
            for (int c = 0; c < header.getLastCellNum(); c++) {
                String column = formatter.formatCellValue(header.getCell(c));
                // A cell is matched to a column by the header's formatted text, and its value is
                // stored as formatted text.
                if (known.contains(column)) {
                    names.add(name(column));
                    values.add(formatter.formatCellValue(row.getCell(c)));
                }
            }
            // A failing row is logged and the rest still run; the result is false if any row
            // failed.
            done &= execute(connection, "INSERT INTO " + table(schema, table) + " (" + String.join(",", names)
                    + ") VALUES (" + marks(values.size()) + ")", values);
        }
        return done;
    }
}
