/*
 * Closes the owning window when the mouse leaves it, unless the window is pinned and an icon is
 * located. Each outcome is logged at debug level with a decoded message from lookupStrings.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HideOnExitMouseListener extends MouseAdapter {
  
  final ParentWindow owner;
  
  HideOnExitMouseListener(ParentWindow owner) {
    super();
    this.owner = owner;
  }
  
  @Override
  public void mouseExited(MouseEvent evt) {
    // Looked up before the pin check but used only when the window is pinned.
    final int[] located = IconLabel.findIcon();
    if (ParentWindow.isPinned(owner.pinned)) {
      Log.logger.debug(lookupStrings[1]);
      // A pinned window with no located icon still falls through and closes.
      if (located != null) return;
    }
    Log.logger.debug(lookupStrings[0]);
    
    // The window is hidden first and then disposed, which releases its native resources.
    owner.setVisible(false);
    owner.dispose();
  }
  
  private static final String[] lookupStrings;

  // XOR-decodes the length-prefixed chunks of the packed text
  static {
    String[] decoded = new String[2];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    // Length of the first chunk. Later lengths are read from the char before each chunk, and each
    // char is XOR-ed with 36 ^ key.
    char chunkLength = '\u0012';
    int offset = -1;
    while (packedLength > 0) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int key;
        switch (pos % 7) {
          case 0:
            key = 90;
            break;
          case 1:
            key = 2;
            break;
          case 2:
            key = 8;
            break;
          case 3:
            key = 104;
            break;
          case 4:
            key = 38;
            break;
          case 5:
            key = 84;
            break;
          default:
            key = 58;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (36 ^ key));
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
