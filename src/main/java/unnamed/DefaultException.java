/*
 * An exception with one fixed message. The message is decoded once at class initialization by
 * XOR-ing each char of the packed text with 120 ^ key, where key cycles through seven values by
 * position.
 */
package unnamed;

public class DefaultException extends AppException {
  
  public DefaultException() {
    super(lookupString);
  }
  
  private static final String lookupString;

  // XOR-decodes the packed text
  static {
    char[] chars = "".toCharArray();
    int pos = 0;
    while (pos < chars.length) {
      int key;
      switch (pos % 7) {
        case 0:
          key = 107;
          break;
        case 1:
          key = 67;
          break;
        case 2:
          key = 46;
          break;
        case 3:
          key = 14;
          break;
        case 4:
          key = 3;
          break;
        case 5:
          key = 81;
          break;
        default:
          key = 99;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ (120 ^ key));
      pos++;
    }
    // Interned, so every instance shares one message string.
    lookupString = new String(chars).intern();
  }
}
