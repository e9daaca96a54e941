package unnamed;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Static utility class containing methods and variables for interactions with a SQL database.
 *
 */
public class SqlUtil {

	/** Column names of the table, taken from the decoded strings in the static constructor. */
	private static String[] columns = new String[26];

	/** String constants, decoded in the static constructor. */
	private static final String[] strings;

	static {
		String[] decoded = new String[52];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		int chunkLength = 12;
		int pos = -1;
		int key = 23;
		boolean secondBlob = false;
		// XOR masks applied in turn to the characters of each chunk
		int[] masks = {82, 116, 113, 13, 99, 58, 90};
		while (blobLength > 0) {
			pos++;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ masks[j % 7]));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < blobLength) {
				// the character after a chunk gives the length of the next one
				chunkLength = blob.charAt(pos);
				continue;
			}
			if (secondBlob) {
				break;
			}
			blob = "";
			blobLength = blob.length();
			chunkLength = 18;
			pos = -1;
			key = 53;
			secondBlob = true;
		}
		strings = decoded;

		columns[0] = SqlUtil.strings[28];
		columns[1] = SqlUtil.strings[45];
		columns[2] = SqlUtil.strings[6];
		columns[3] = SqlUtil.strings[20];
		columns[4] = SqlUtil.strings[22];
		columns[5] = SqlUtil.strings[20];
		columns[6] = SqlUtil.strings[30];
		columns[7] = SqlUtil.strings[9];
		columns[8] = SqlUtil.strings[19];
		columns[9] = SqlUtil.strings[21];
		columns[10] = SqlUtil.strings[39];
		columns[11] = SqlUtil.strings[10];
		columns[12] = SqlUtil.strings[23];
		columns[13] = SqlUtil.strings[17];
		columns[14] = SqlUtil.strings[32];
		columns[15] = SqlUtil.strings[16];
		columns[16] = SqlUtil.strings[36];
		columns[17] = SqlUtil.strings[48];
		columns[18] = SqlUtil.strings[27];
		columns[19] = SqlUtil.strings[37];
		columns[20] = SqlUtil.strings[15];
		columns[21] = SqlUtil.strings[13];
		columns[22] = SqlUtil.strings[50];
		columns[23] = SqlUtil.strings[7];
		columns[24] = SqlUtil.strings[2];
		columns[25] = SqlUtil.strings[48];
	}

	/**
	 * Create the table, then run the per-column set-up step for each of the listed columns.
	 *
	 * @return the result of the last set-up step.
	 */
	public static boolean createTable(final ConnectionPool pool, final String tableName) {
		SqlExecutor.createTable(pool, tableName, strings[0], strings[29], columns, new String[]{strings[28]});
		SqlExecutor.setUpColumn(pool, tableName, strings[0], strings[29], columns, strings[39]);
		SqlExecutor.setUpColumn(pool, tableName, strings[0], strings[29], columns, strings[23]);
		SqlExecutor.setUpColumn(pool, tableName, strings[0], strings[29], columns, strings[32]);
		SqlExecutor.setUpColumn(pool, tableName, strings[0], strings[29], columns, strings[36]);
		SqlExecutor.setUpColumn(pool, tableName, strings[0], strings[29], columns, strings[27]);
		SqlExecutor.setUpColumn(pool, tableName, strings[0], strings[29], columns, strings[15]);
		SqlExecutor.setUpColumn(pool, tableName, strings[0], strings[29], columns, strings[50]);
		return SqlExecutor.setUpColumn(pool, tableName, strings[0], strings[29], columns, strings[2]);
	}

	/**
	 * Run the table set-up step with the single key column.
	 */
	public static void prepareTable(final ConnectionPool pool, final String table) {
		SqlExecutor.prepareTable(pool, table, strings[0], strings[29], columns, strings[28]);
	}

	/**
	 * Insert the given ordered column properties into the specified table.
	 * @param pool The connection pool managing the database.
	 * @param table The name of the table.
	 * @param props The ordered column properties to insert.
	 * @return The result reported by the executor.
	 */
	public static boolean insert(final ConnectionPool pool, final String table,
							final Properties2 props) {
		return SqlExecutor.insert(pool, table, strings[29], columns, props);
	}

	/**
	 * Overload which inserts the given entry.
	 * @param pool The connection pool managing the database.
	 * @param table The name of the table.
	 * @param root The entry to insert.
	 * @return The result reported by the executor, false if the entry is null.
	 */
	public static boolean insert(final ConnectionPool pool, final String table, EntryRef root) {
		if (root == null) return false;
		return SqlExecutor.insert(pool, table, strings[29], columns, root.getProperties());
	}

	/**
	 * Delete an entire row from the table using the row's id number.
	 * @param pool The connection pool managing the database.
	 * @param table The name of the table.
	 * @param id The id number corresponding to the row to delete.
	 * @return The number of rows affected.
	 */
	public static int deleteById(final ConnectionPool pool, final String table, int id, final Store store) {
		return deleteByIds(pool, table, Checks.asList(id), store);
	}

	/**
	 * Delete an entire rows from the table with the given ids.
	 * @param pool The connection pool managing the database.
	 * @param table The name of the table.
	 * @param ids The ids of the entries to delete in this table.
	 * @param store The entry storage container for the ui.
	 * @return The number of rows affected.
	 */
	public static int deleteByIds(final ConnectionPool pool, final String table, final List<Integer> ids, final Store store) {
		int result = 0;
		int currentId = store.current(false) != null ? (int) store.current(false).getId() : -1;
		String sql = strings[51];
		boolean first = true;
		for (Integer id : ids) {
			sql += (first ? "" : "") + id;
			first = false;
			if (id == currentId) {
				store.set((EntryRef) null, true);
			}
		}
		try {
			result = pool.prepare(table, (StatementKind) StatementMode.SIMPLE).executeUpdate(sql);
		} catch (Exception e) {
			Log.logger.fatal(strings[25] + e.getMessage() + strings[46] + sql);
		}
		Log.logger.debug(strings[33] + Integer.toString(ids.size()) + strings[11]);
		return result;
	}

	/**
	 * Update the specified columns in the specified table with the specified values.
	 * @param pool The connection pool managing the database.
	 * @param table The name of the table.
	 * @param info The properties object containing column names and new values.
	 * @return The result reported by the executor.
	 */
	public static boolean update(final ConnectionPool pool, final String table,
							final Properties2 info) {
		return SqlExecutor.update(pool, table, strings[29], columns, strings[28], info);
	}

	/**
	 * Overload which updates the specified columns in the specified table with the corresponding values taken from the specified node.
	 * @param pool The connection pool managing the database.
	 * @param table The name of the table.
	 * @param node The entry to update.
	 * @return The result reported by the executor, false if the entry is null.
	 */
	public static boolean update(final ConnectionPool pool, final String table, final EntryRef node) {
		if (node == null) return false;
		assert (node.getId() != 1);
		if (node.getId() == 1) {}
		if (node.getId() == 1) assert Boolean.TRUE;
		return update(pool, table, node.getProperties());
	}

	/**
	 * Select rows from the table, matching the given id against a column.
	 * @param pool The connection pool managing the database.
	 * @param table The name of the table.
	 * @param id The id value to match.
	 * @param all Flag passed on to the executor.
	 * @return The result set, or null.
	 */
	public static ResultSet selectRows(final ConnectionPool pool, final String table, int id, boolean all) {
		return SqlExecutor.select(pool, table, strings[18], strings[26], columns, strings[6], id, ValueType.INT, all, strings[28]);
	}

	/**
	 * Read the rows selected for the given id, each as a props object holding the entry and one of its column values.
	 * @param pool The connection pool managing the database.
	 * @param table The name of the table.
	 * @param id The id value to match.
	 * @return The list of entries, or null if nothing could be selected.
	 */
	public static List<Properties2> listEntries(final ConnectionPool pool, final String table, int id) {
		List<Properties2> list = null;
		AppState.verify();
		ResultSet result = selectRows(pool, table, id, true);
		if (result != null) {
			list = new ArrayList<>();
			try {
				while (result.next()) {
					Properties2 props = readRow(result);
					EntryRef node = EntryRef.fromProperties(props);
					if (node.isSelected()) {
					}
					Properties2 p = new Properties2();
					p.put(strings[43], node);
					p.put(strings[24], ((Integer) props.get(strings[39])).intValue());
					list.add(p);
				}
			} catch (Exception ex) {
				Log.logger.fatal(strings[41] + ex.getMessage());
			}
			try {
				result.close();
			} catch (final Exception e) {
				Log.logger.fatal(strings[44] + e.getMessage());
			}
		}
		return list;
	}

	/**
	 * Read a single row from the result set.
	 * @param result The result set to read from.
	 * @return The corresponding column data stored in a props object.
	 */
	public static Properties2 readRow(final ResultSet result) {
		return SqlExecutor.readRow(result, columns);
	}

	/**
	 * Get the value for the specified column in the database for the specified entry.
	 * @param entry The entry to read data from.
	 * @param column The name of the column to read.
	 * @return The string value for the entry, or null if there is none.
	 */
	public static String fieldValue(EntryRef entry, String column) {
		String result = null;
		Account profile = App3.findAccount(entry);
		if (profile == null) {
			Log.logger.error(strings[34] + entry.getLabel() + strings[8]);
			return null;
		}

		// string switch: hash code first, then an equality check on the column name
		switch (column.hashCode()) {
			case -1528310836:
				if (column.equals(strings[38])) {
					result = new Timestamp(entry.getCreated().getTime()).toString();
				}
				break;
			case -909688281:
				if (column.equals(strings[42])) {
					result = String.valueOf(entry.getLayer());
				}
				break;
			case -757077946:
				if (column.equals(strings[3])) {
					result = entry.getTitle();
					if (result == null) {
						result = "";
					}
				}
				break;
			case 2331:
				if (column.equals(strings[47])) {
					result = String.valueOf(entry.getId());
				}
				break;
			case 2242268:
				if (column.equals(strings[31])) {
					result = String.valueOf(profile.getProfile().getPriority());
				}
				break;
			case 2388619:
				if (column.equals(strings[14])) {
					result = entry.getLabel();
					if (result == null) {
						result = "";
					}
				}
				break;
			case 64304963:
				if (column.equals(strings[4])) {
					result = entry.getColor().getRed() + " " + entry.getColor().getGreen() + " " + entry.getColor().getBlue();
				}
				break;
			case 180211188:
				if (column.equals(strings[5])) {
					result = entry.getNote();
					if (result == null) {
						result = "";
					}
				}
				break;
			case 332622639:
				if (column.equals(strings[12])) {
					result = entry.getKind().getName();
				}
				break;
			case 663487031:
				if (column.equals(strings[35])) {
					result = String.valueOf(entry.getParent() != null ? entry.getParent().getId() : 0L);
				}
				break;
			case 1223038284:
				if (column.equals(strings[1])) {
					result = new Timestamp(((entry.getModified() != null) ? entry.getModified() : entry.getCreated()).getTime()).toString();
				}
				break;
			case 1485465561:
				if (column.equals(strings[40])) {
					result = String.valueOf(entry.getStrokeWidth());
				}
				break;
			case 2086966711:
				if (column.equals(strings[49])) {
					result = String.valueOf(entry.isSelected() ? 1 : 0);
				}
				break;
			default:
				break;
		}
		return result;
	}

	/**
	 * Batch update the columns specified in the props object with the associated values in the props object.
	 * @param pool The connection pool managing the database.
	 * @param table The name of the table.
	 * @param list The list of entries to update.
	 * @param props The props object containing column names and values.
	 * @return The result reported by the executor, false if the list is null or empty.
	 */
	public static boolean batchUpdate(final ConnectionPool pool, final String table, final List<EntryRef> list, final Properties2 props) {
		if (list == null || list.size() == 0) return false;
		String[] left = new String[props.size()];
		String[] right = new String[props.size()];
		int i = 0;
		for (Map.Entry entry : props.entries()) {
			left[i] = (String) entry.getKey();
			right[i] = String.valueOf(entry.getValue());
			i++;
		}
		String[] ids = new String[list.size()];
		i = 0;
		for (EntryRef node : list) {
			ids[i] = String.valueOf(node.getId());
			i++;
		}
		return SqlExecutor.batchUpdate(pool, table, strings[0], strings[29], columns, left, right, strings[28], ids);
	}

	public static boolean saveEntity(final ConnectionPool pool, final String table, EntryRef entry, Properties2 values) {
		List<EntryRef> list = new ArrayList<>();
		list.add(entry);
		return batchUpdate(pool, table, list, values);
	}

	public static boolean importWorkbook(final ConnectionPool pool, final String table, XSSFWorkbook wb) {
		return SqlExecutor.importWorkbook(pool, table, strings[0], strings[29], columns, wb);
	}
}
