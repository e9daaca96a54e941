/*
 * Adds a popup menu to a JTable that offers to open the document in the selected row.
 * buildContextMenu reads column 1 of that row as a document id and looks the document up. For a
 * copy, it adds an item that opens the copy itself, plus one that opens its original when that
 * exists. For an original, the only item opens the document itself. The handler is static, so the
 * most recent constructor call decides it for all menus.
 */
package unnamed;

import java.awt.datatransfer.Clipboard;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

public class TableContextMenu {

    public Clipboard clipboard = null;

    /**
     * Static, so each constructor call overwrites it for every instance. The menu actions read it
     * when clicked, not when the menu is built.
     */
    protected static DataSource handler = null;

    private static final String[] menuLabels = decodeLabels();
    
    
    public TableContextMenu(JTable table, DataSource handler) {
        this.handler = handler;
        attachMouseListener(table, new JPopupMenu());        
    }

    /**
     * Fills four slots from two packed literals that use different keys. The second call starts at
     * the count the first returns. Slots 0 and 1 hold the text and icon of the partner item, and
     * slots 2 and 3 those of the copy item.
     */
    private static String[] decodeLabels() {
        String[] labels = new String[4];
        int count = unpack("", 36, labels, 0);
        unpack("", 124, labels, count);
        return labels;
    }

    // Splits a packed literal into length-prefixed chunks and decodes each one
    private static int unpack(String packed, int key, String[] target, int count) {
        // Trace: the first chunk is chars 0 to 22. charAt(22) gives the next length L, and the
        // increment at the top of the loop skips it, so the next chunk is chars 23 to 23+L. The
        // returned count lets a second call continue filling the array.
        int index = -1;
        int chunkLength = 22;
        while (packed.length() > 0) {
            index++;
            target[count++] = decode(packed.substring(index, index + chunkLength), key);
            index += chunkLength;
            if (index >= packed.length()) {
                return count;
            }
            chunkLength = packed.charAt(index);
        }
        return count;
    }

    /**
     * The same position-mod-7 XOR scheme as the other decoders, with this class's masks.
     */
    private static String decode(String encoded, int key) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 14;
                    break;
                case 1:
                    mask = 88;
                    break;
                case 2:
                    mask = 105;
                    break;
                case 3:
                    mask = 31;
                    break;
                case 4:
                    mask = 104;
                    break;
                case 5:
                    mask = 114;
                    break;
                default:
                    mask = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }


    static JPopupMenu buildContextMenu(JPopupMenu menu, JTable table) {
        // Clears earlier items so a reused menu does not pile up entries.
        menu.removeAll();

        AppContext3 app = AppContext3.current();
        
        Object idValue = table.getValueAt(table.getSelectedRow(), 1);
        // Without an app context or an id, the menu comes back empty.
        if (app == null || idValue == null) return menu;

        String idStr = String.valueOf(idValue);
        Document2 doc = App2.instance().findDocument(idStr);
        // An original is its own partner, and a copy's partner is its original.
        Document2 partner = doc.isOriginal() ? doc : doc.getOriginal();

        if(!doc.isOriginal()) {
            String menuText = menuLabels[2];
            String icon = menuLabels[3];
            JMenuItem item = new JMenuItem(menuText);
            item.setIcon(Checks.loadIcon(icon));
            // The lambda captures app and doc when the menu is built but reads the static handler
            // only when clicked.
            item.addActionListener(event -> {
                app.open(handler, doc, null);
            });
            menu.add(item);
        }

        // For an original, this is the only item and it opens the document itself. For a copy, it
        // opens the original.
        if(partner != null) {
            String menuText = menuLabels[0];
            String icon = menuLabels[1];
            JMenuItem item = new JMenuItem(menuText);
            item.setIcon(Checks.loadIcon(icon));
            item.addActionListener(event -> {
                    app.open(handler, partner, null);
            });

            menu.add(item);
        }
        return menu;
    }

    private static void attachMouseListener(JTable table, JPopupMenu menu) {
        table.addMouseListener(new TableMouseListener(table));
    }
}
