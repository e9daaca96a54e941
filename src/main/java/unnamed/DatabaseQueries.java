/*
 * Builds the table name, key column and column list for one table of Document2 records from a
 * string array filled once in the static initializer, then passes them to SqlExecutor for table
 * setup, deletes, inserts, updates, selects and workbook imports. The two batch update methods
 * build their own SQL instead: one placeholder per document, with each id bound through a
 * PreparedStatement taken from the pool under the caller tag. Documents become column values
 * through documentToProperties for inserts and getFieldStringValue for single columns. The public
 * methods all read the static fields, so those fields must be set before any call.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class DatabaseQueries {
  private static final String table;
  private static final String idColumn;
  /**
   * Column list handed to every SqlExecutor call; it repeats lookup entry 6 at four positions.
   */
  private static String[] fields;
  /**
   * Entries are read by fixed index throughout the class, so the order in which chunks are decoded
   * decides what each index holds.
   */
  private static final String[] lookupStrings;

  static {
    // The strings are stored as encoded chunks, each one followed by the length of the next
    String[] decoded = new String[36];
    // The count is shared by both loops, so the second batch lands after the first in the same
    // array.
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Only the first chunk length is fixed here; each later length is the char value stored just
    // after the previous chunk.
    int chunkLength = 9;
    int pos = -1;
    while (dataLength > 0 && pos < dataLength) {
      // Example: pos starts at -1 and becomes 0, chunk [0,9) is decoded, pos moves to 9 to read
      // the next length, and the next pass starts the chunk at 10.
      pos++;
      decoded[count++] = decodeChunk(data.substring(pos, pos + chunkLength), 94);
      pos += chunkLength;
      if (pos < dataLength) {
        chunkLength = data.charAt(pos);
      }
    }
    data = "";
    dataLength = "".length();
    chunkLength = 12;
    pos = -1;
    while (dataLength > 0 && pos < dataLength) {
      pos++;
      // The second batch uses seed 30 instead of 94, so the same chunk text gives different
      // characters in the two batches.
      decoded[count++] = decodeChunk(data.substring(pos, pos + chunkLength), 30);
      pos += chunkLength;
      if (pos < dataLength) {
        chunkLength = data.charAt(pos);
      }
    }
    lookupStrings = decoded;
    idColumn = lookupStrings[10];
    table = lookupStrings[28];
    // Entry 10 is also idColumn, so the key column is always the first entry of fields.
    fields = new String[] {
      lookupStrings[10], lookupStrings[16], lookupStrings[24], lookupStrings[20],
      lookupStrings[33], lookupStrings[6], lookupStrings[7], lookupStrings[30],
      lookupStrings[29], lookupStrings[6], lookupStrings[15], lookupStrings[9],
      lookupStrings[11], lookupStrings[0], lookupStrings[19], lookupStrings[17],
      lookupStrings[35], lookupStrings[6], lookupStrings[13], lookupStrings[6]
    };
  }
  
  /**
   * Runs createTable and then two alterTable calls with different lookup entries; only the last
   * call's result is returned, and the first two results are dropped.
   */
  public static boolean clearTable(ConnectionPool connectionPool, String callerTag)
  {
    SqlExecutor.createTable(connectionPool, callerTag, lookupStrings[34], lookupStrings[27], fields, new String[] { lookupStrings[18] });
    
    SqlExecutor.alterTable(connectionPool, callerTag, lookupStrings[21], table, fields, lookupStrings[31]);
    return SqlExecutor.alterTable(connectionPool, callerTag, lookupStrings[21], table, fields, lookupStrings[8]);
  }
  
  public static void removeById(ConnectionPool connectionPool, String callerTag)
  {
    // Passes idColumn as the column to match; the caller supplies no value.
    SqlExecutor.deleteByColumn(connectionPool, callerTag, lookupStrings[21], table, fields, idColumn);
  }
  
  public static int updateByInit(ConnectionPool connectionPool, String callerTag, Document2 document)
  {
    // Wraps the document in a one-element list, so the returned count comes from updateBatchById.
    return updateBatchById(connectionPool, callerTag, 
      Checks.asList(new Document2[] { document }));
  }
  
  @Deprecated
  public static int updateByList(ConnectionPool connectionPool, String callerTag, List<Document2> list)
  {
    // An empty list returns 0 before any connection is touched.
    if (Checks.isEmpty((Collection<?>) list)) {
      return 0;
    }
    StringBuilder sqlInsert = new StringBuilder(lookupStrings[3]);
    List<String> ids = new ArrayList<>(list.size());
    Iterator<Document2> itr = list.iterator();
    // Each document adds one placeholder in the same order as ids, so the x-th id binds to
    // parameter x+1.
    for (int i = 1; itr.hasNext();)
    {
      Document2 d = (Document2)itr.next();
      // Concatenating with "" turns a null id into the text "null".
      String id = d.getId() + "";
      ids.add(id);
      if (i != 0)
      {
        i = 0;
        sqlInsert.append("?");
      }
      else
      {
        sqlInsert.append("?" + "");
      }
    }
    sqlInsert.append("");
    

    int rowsInserted = 0;
    try
    {
      PreparedStatement statement = connectionPool.get(callerTag).prepareStatement(sqlInsert.toString());
      for (int x = 0; x < ids.size(); ++x) {
        statement.setString(x + 1, ids.get(x));
      }
      rowsInserted = statement.executeUpdate();
    }
    catch (Exception e)
    {
      // Any failure is logged at fatal level, and 0 rows are reported.
      Log.logger.fatal(new StringBuilder(lookupStrings[12]).append(e.getMessage()).toString());
    }
    return rowsInserted;
  }
  
  public static int updateBatchById(ConnectionPool connectionPool, String callerTag, List<Document2> list)
  {
    if (Checks.isEmpty((Collection<?>) list)) {
      return 0;
    }
    StringBuilder sqlInsert = new StringBuilder(lookupStrings[22]);
    List<String> strSet = new ArrayList<>(list.size());
    Iterator<Document2> itr = list.iterator();
    for (;;)
    {
      if (!itr.hasNext()) {
        break;
      }
      Document2 d = (Document2)itr.next();
      // Null entries add no placeholder string.
      if (d == null) {
        continue;
      }
      strSet.add("");
    }
    // The strings are joined with lookup entry 2, so n non-null documents give n-1 separators.
    sqlInsert.append(String.join(lookupStrings[2], strSet) + "");
    
    int rowsInserted = 0;
    String sql = sqlInsert.toString();
    // Reads the connection straight from the pool's connections map under the caller tag.
    Connection conn = connectionPool.connections.get(callerTag);
    try
    {
      // try-with-resources closes the statement when the block exits, even when binding or
      // executing throws.
      try (PreparedStatement preparedStatement = conn.prepareStatement(sql))
      {
        for (int x = 0; x < list.size(); ++x) {
          if (list.get(x) != null) {
            // Binds at list position x+1, so each parameter index follows the document's position
            // in the list.
            preparedStatement.setString(x + 1, list.get(x).getId());
          }
        }
        rowsInserted = preparedStatement.executeUpdate();
      }
    }
    catch (Exception e)
    {
      Log.logger.fatal(new StringBuilder(lookupStrings[26])
        .append(e.getMessage()).toString());
    }
    return rowsInserted;
  }
  
  public static boolean updateBatchByFields(ConnectionPool connectionPool, String callerTag, ArrayList<Document2> list, Properties2 fieldsToSet)
  {
    // Returns false before fieldsToSet is read, so an empty list never touches the properties.
    if (Checks.isEmpty((Collection<?>) list)) {
      return false;
    }
    // keys and values are parallel arrays in the Properties2 position order; String.valueOf turns
    // a null value into "null".
    String[] keys = new String[fieldsToSet.size()];
    String[] values = new String[fieldsToSet.size()];
    int count = 0;
    for (int pos = 0; pos < fieldsToSet.size(); ++pos) {
      String key = (String)fieldsToSet.keyAt(pos);
      String value = String.valueOf(fieldsToSet.get(key));
      keys[count] = key;
      values[count] = value;
      count++;
    }
    String[] ids = new String[list.size()];
    int idx = 0;
    for (Document2 d : list)
    {
      // A null element in the list throws a NullPointerException here.
      String id = d.getId() + "";
      ids[idx] = id;
      idx++;
    }
    return SqlExecutor.updateRows(connectionPool, callerTag, lookupStrings[21], 
      table, fields, keys, values, idColumn, ids);
  }
  
  public static boolean updateSingleByFields(ConnectionPool connectionPool, String callerTag, Document2 document, Properties2 fieldsToSet)
  {
    // Wraps one document so the batch path builds the key and value arrays.
    ArrayList<Document2> updateList = new ArrayList<>();
    updateList.add(document);
    return updateBatchByFields(connectionPool, callerTag, updateList, fieldsToSet);
  }
  
  public static boolean insertSingle(ConnectionPool connectionPool, String callerTag, Document2 document)
  {
    // The document is mapped to column values first, then inserted through insertRow along with
    // idColumn.
    return insertFields(connectionPool, callerTag, 
      documentToProperties(document));
  }
  
  public static boolean insertFields(ConnectionPool connectionPool, String callerTag, Properties2 fieldValues)
  {
    return SqlExecutor.insertRow(connectionPool, callerTag, table, fields, idColumn, fieldValues);
  }
  
  public static boolean insertMultipleFields(ConnectionPool connectionPool, String callerTag, Properties2 fieldValues)
  {
    // Unlike insertFields, this passes no key column to SqlExecutor.
    return SqlExecutor.insertRowValues(connectionPool, callerTag, table, fields, fieldValues);
  }
  
  public static boolean insertMultiple(ConnectionPool connectionPool, String callerTag, Document2 document)
  {
    return SqlExecutor.insertRowValues(connectionPool, callerTag, table, fields, 
      documentToProperties(document));
  }
  
  public static ResultSet findByField(ConnectionPool connectionPool, String callerTag, String field, Object untypedData, ValueType type, boolean bool)
  {
    return SqlExecutor.selectRows(connectionPool, callerTag, lookupStrings[21], table, fields, field, untypedData, type, bool, idColumn);
  }
  
  public static ResultSet findByFields(ConnectionPool connectionPool, String callerTag, String field, Object untypedData, ValueType type, boolean bool)
  {
    // Passes the same arguments as findByField.
    return SqlExecutor.selectRows(connectionPool, callerTag, lookupStrings[21], table, fields, field, untypedData, type, bool, idColumn);
  }
  
  public static boolean recordExists(ConnectionPool connectionPool, String callerTag, Document2 document)
  {
    // Looks up rows whose key column matches the document id, as a string value.
    ResultSet res = findByFields(connectionPool, callerTag, 
      idColumn, document.getId(), ValueType.STRING, false);
    int resNum = 0;
    if (res != null) {
      try
      {
        // Example: a result with two rows leaves resNum at 2 and returns true; a null result, or
        // an error before the first row, returns false.
        while (res.next()) {
          ++resNum;
        }
      }
      catch (Exception e)
      {
        Log.logger.debug(Log.stackTrace(e));
      }
    }
    return resNum != 0;
  }
  
  public static Properties2 readResultRow(ResultSet rs)
  {
    // Reads the columns in the order of fields.
    return SqlExecutor.readRow(rs, fields);
  }
  
  public static String getFieldStringValue(Document2 d, String field)
  {
    String res = null;
    DocumentInfo dInfo = d.getSource().getInfo();
    // Switches on the hash and then checks equals, because different strings can share a hash. A
    // field that matches no case returns null.
    switch (field.hashCode())
    {
    case 2388619: 
      if (field.equals(idColumn)) {
        // Most cases replace a null getter result with "", so null only comes back for unmatched
        // fields.
        res = d.getId();
        if (res == null) {
          res = "";
        }
      }
      break;
    case -909688281: 
      if (field.equals(lookupStrings[15])) {
        res = String.valueOf(d.getVersion());
      }
      break;
    case 180211188: 
      if (field.equals(lookupStrings[7])) {
        res = d.getName();
        if (res == null) {
          res = "";
        }
      }
      break;
    case -757077946: 
      if (field.equals(lookupStrings[29])) {
        res = d.getTitle();
        if (res == null) {
          res = "";
        }
      }
      break;
    case -1528310836: 
      if (field.equals(lookupStrings[11])) {
        // Timestamp.toString gives the JDBC escape form yyyy-mm-dd hh:mm:ss.fffffffff.
        res = new Timestamp(d.getDate().getTime()).toString();
      }
      break;
    case 332622639: 
      if (field.equals(lookupStrings[19])) {
        res = d.getOrders().getText();
        if (res == null) {
          res = "";
        }
      }
      break;
    case 47858183: 
      if (field.equals(lookupStrings[35])) {
        res = d.getStatus().toString();
        if (res == null) {
          res = "";
        }
      }
      break;
    case 1458602441: 
      if (field.equals(lookupStrings[33])) {
        res = dInfo.getLabel();
        if (res == null) {
          res = "";
        }
      }
      break;
    case 759388801: 
      if (field.equals(lookupStrings[24])) {
        res = d.getType().toString();
        if (res == null) {
          res = "";
        }
      }
      break;
    case 460497107: 
      if (field.equals(lookupStrings[13]))
      {
        res = d.getComment();
        if (res == null) {
          res = "";
        }
      }
      break;
    }
    return res;
  }
  
  public static Properties2 documentToProperties(Document2 document)
  {
    // Unlike getFieldStringValue, the map keeps some native types: type as an object, version as
    // Integer and date as Timestamp.
    DocumentInfo docInfo = document.getSource().getInfo();
    Properties2 fieldToValueMap = 
      new Properties2();
    fieldToValueMap.put((Object) idColumn, (Object) document.getId());
    fieldToValueMap.put(lookupStrings[14], document.getType());
    fieldToValueMap.put((Object) lookupStrings[32], (Object) docInfo.getCode().toString());
    fieldToValueMap.put((Object) lookupStrings[4], (Object) document.getName());
    fieldToValueMap.put((Object) lookupStrings[5], (Object) document.getTitle());
    fieldToValueMap.put(lookupStrings[25], Integer.valueOf(document.getVersion()));
    fieldToValueMap.put(lookupStrings[1], new Timestamp(document.getDate().getTime()));
    String ordersStr = document.getOrders().getText();
    // Only orders is normalised to ""; name, title and comment go in as returned, nulls included.
    ordersStr = ordersStr == null ? "" : ordersStr;
    fieldToValueMap.put((Object) lookupStrings[23], (Object) ordersStr);
    fieldToValueMap.put((Object) lookupStrings[35], (Object) document.getStatus().toString());
    fieldToValueMap.put((Object) lookupStrings[13], (Object) document.getComment());
    return fieldToValueMap;
  }
  
  public static boolean insertSpreadsheetData(ConnectionPool connectionPool, String callerTag, XSSFWorkbook excelFile)
  {
    // Passes the whole workbook to SqlExecutor along with this table's column list.
    return SqlExecutor.importWorkbook(connectionPool, callerTag, lookupStrings[21], table, fields, excelFile);
  }

  /**
   * XORs each character with seed ^ mask, where the mask cycles through seven values by index % 7.
   * Example: index 8 gives 8 % 7 = 1, so mask 40; with seed 94 the key is 94 ^ 40 = 118.
   */
  private static String decodeChunk(String chunk, int seed)
  {
    char[] chars = chunk.toCharArray();
    int index = 0;
    // do-while runs once before the check, so an empty chunk would index chars[0] and throw.
    do {
      int mask;
      switch (index % 7) {
      case 0:
        mask = 126;
        break;
      case 1:
        mask = 40;
        break;
      case 2:
        mask = 16;
        break;
      case 3:
        mask = 80;
        break;
      case 4:
        mask = 60;
        break;
      case 5:
        mask = 15;
        break;
      default:
        mask = 22;
        break;
      }
      chars[index] = (char) (chars[index] ^ (seed ^ mask));
      index++;
    } while (index < chars.length);
    // intern returns the pooled instance, so equal decoded strings share one object.
    return new String(chars).intern();
  }
}
