package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads an item of an archive. An item is written as its type (int), its layer (int), its index (int), its
 * label (UTF text), its position (three doubles) and its attributes (their number (int), then each name and value
 * as UTF text).
 */
public final class ItemFactory {

    private ItemFactory() {
    }

    /**
     * The next item of the stream. An item whose attribute <code>key</code> doesn't hold <code>value</code> (where
     * both are given) is read but marked invalid; in a <code>strict</code> read an item of a negative type stops
     * the read.
     */
    public static Item2 read(DataInputStream input, Project project, String key, String value, boolean strict)
            throws IOException {
        // Fields are read in the order they are written; reordering these reads breaks the format.
        int type = input.readInt();
        int layer = input.readInt();
        int index = input.readInt();
        // The label becomes the item's key; items are read without a parent.
        Item2 item = new Item2(input.readUTF(), null, project);
        item.setType(type, layer, index);
        // Java evaluates arguments left to right, so x, y and z are taken in stream order.
        item.setPosition(input.readDouble(), input.readDouble(), input.readDouble());
        int attributes = input.readInt();
        for (int i = 0; i < attributes; i++) {
            // With keep false, each attribute read is put, whatever was there before.
            item.setAttribute(input.readUTF(), input.readUTF(), false);
        }
        // Checked only after the whole item is read, so the stream is left past this item.
        if (strict && type < 0) {
            throw new IOException("item " + item + " has no type");
        }
        // A missing attribute counts as a mismatch; the item is still returned.
        if (key != null && value != null && !value.equals(item.getAttributes().get(key))) {
            item.invalidate();
        }
        return item;
    }
}
