package unnamed;

public class ArrayMismatchException extends AppException {

  public ArrayMismatchException(String[] expected, String[] actual) {
    super(Checks.format(lookupStrings[1], new Object[]{Integer.valueOf(expected.length), String.join(lookupStrings[0], expected), Integer.valueOf(actual.length), String.join(lookupStrings[2], actual)}));
  }
  
  private static final String[] lookupStrings;

  // XOR-decodes the length-prefixed chunks of the packed text
  static {
    String[] decoded = new String[3];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0003';
    int offset = -1;
    while (packedLength > 0) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int key;
        switch (pos % 7) {
          case 0:
            key = 71;
            break;
          case 1:
            key = 59;
            break;
          case 2:
            key = 10;
            break;
          case 3:
            key = 104;
            break;
          case 4:
            key = 2;
            break;
          case 5:
            key = 20;
            break;
          default:
            key = 40;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (56 ^ key));
        pos++;
      } while (pos < chars.length);
      decoded[count++] = new String(chars).intern();
      offset += chunkLength;
      if (offset >= packedLength) {
        break;
      }
      chunkLength = packed.charAt(offset);
    }
    lookupStrings = decoded;
  }
}
