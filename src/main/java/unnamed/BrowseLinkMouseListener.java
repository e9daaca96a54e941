/*
 * Opens a web page when the watched component is clicked. The URL is made by filling a decoded
 * template with a translated decoded text, and the system desktop browser is asked to show it.
 * Both texts come from lookupStrings, which is built once when the class initializes.
 */
package unnamed;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

class BrowseLinkMouseListener extends MouseAdapter {

  @Override
  public void mouseClicked(MouseEvent evt) {
    try {
      String url = TextTemplate.fill(lookupStrings[1], Translator.translate(lookupStrings[0]), null);
      Desktop.getDesktop().browse(new URI(url));
    } catch (IOException | URISyntaxException e) {
      // Bad URI syntax and browser-launch I/O errors are logged with their stack trace, so a click
      // never throws.
      Log.logger.error(Log.stackTraceOf(e));
    }
  }
  
  private static final String[] lookupStrings;

  // XOR-decodes the length-prefixed chunks of the packed text
  static {
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first chunk. Each later chunk's length is read from the char just before that
    // chunk.
    char chunkLength = '1';
    int offset = -1;
    while (packedLength > 0) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int key;
        switch (pos % 7) {
          case 0:
            key = 20;
            break;
          case 1:
            key = 10;
            break;
          case 2:
            key = 123;
            break;
          case 3:
            key = 64;
            break;
          case 4:
            key = 106;
            break;
          case 5:
            key = 114;
            break;
          default:
            key = 76;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (40 ^ key));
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
