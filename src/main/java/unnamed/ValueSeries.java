/*
 * Stores one Number per column of a BaseLayer header, readable by position or by column name, and
 * renders them as text. The separators it uses come from a static string table that is filled
 * once, when the class loads, by a decoder that unmasks chunks of characters.
 */
package unnamed;

public class ValueSeries {
  final BaseLayer header;
  final Number[] values;
  private static final String[] STRINGS;

  static {
    String[] decoded = new String[4];
    int count = decode("", 3, 16, decoded, 0);
    // The second call writes after the entries the first call produced, so both sources fill one
    // array in sequence.
    decode("", 2, 10, decoded, count);
    STRINGS = decoded;
  }

  // Reads length-prefixed, XOR-masked chunks of source into out from index start on.
  private static int decode(String source, int firstLength, int key, String[] out, int start) {
    int count = start;
    int chunkLength = firstLength;
    int pos = 0;
    while (source.length() > 0) {
      char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
      int idx = 0;
      do {
        int mask;
        switch (idx % 7) {
        case 0:
          mask = 104;
          break;
        case 1:
          mask = 18;
          break;
        case 2:
          mask = 114;
          break;
        case 3:
          mask = 81;
          break;
        case 4:
          mask = 60;
          break;
        case 5:
          mask = 101;
          break;
        default:
          mask = 109;
          break;
        }
        // Each character is XORed with key combined with a mask that cycles through seven fixed
        // values by position, so index 7 reuses the mask of index 0.
        chars[idx] = (char) (chars[idx] ^ (key ^ mask));
        idx++;
      } while (idx < chars.length);
      out[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos >= source.length()) {
        return count;
      }
      // The character after each chunk holds the length of the next chunk; reading stops once pos
      // reaches the end of source.
      chunkLength = source.charAt(pos);
      pos++;
    }
    return count;
  }

  public ValueSeries(BaseLayer header) {
    this.header = header;
    // Slots start as null until a value is stored.
    this.values = new Number[header.names.size()];
  }

  public Number getValueByName(final String key) {
    return values[header.names.indexOf(key)];
  }
  public Number getValueAt(final int index) {
    return values[index];
  }
  
  @Override
  public String toString() {
    StringBuffer ans = new StringBuffer(header.name);
    ans.append(STRINGS[3]);
    for (int i = 0; i < header.size() ; i++) {
      // A separator goes only between pairs, never before the first one.
      if (i > 0)
        ans.append(STRINGS[1]);
      ans.append(header.names.get(i));
      ans.append(STRINGS[0]);
      ans.append(values[i]);
    }
    ans.append(STRINGS[2]);
    return ans.toString();
  }
}
