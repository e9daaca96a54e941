package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** Writes the items of one section (a category) into a table file of their own. */
public final class SectionWriter {

    private SectionWriter() {
    }

    /**
     * Writes <code>items</code> into <code>folder/name.ext</code>: a line of the first item's column names,
     * then one row per item.
     *
     * @return false if the file cannot be written
     */
    public static boolean write(Path folder, String name, List<Item2> items, Defaults2 defaults) {
        // With name "walls" and extension "csv", the file is folder/walls.csv.
        Path file = folder.resolve(name + "." + defaults.extension);
        // An existing file of that name is replaced.
        try (BufferedWriter writer = Files.newBufferedWriter(file)) {
            // No items gives an empty file, with no header line.
            if (!items.isEmpty()) {
                // The header comes from the first item only; the other items' rows are written
                // under its columns.
                writer.write(String.join(defaults.separator, items.get(0).getHeaderColumns()) + "\n");
            }
            for (Item2 item : items) {
                item.writeDetailRow(writer);
            }
        } catch (IOException e) {
            // The rows written before the failure stay in the file; the caller only sees false.
            Log.logger.error(Log.describe(e));
            return false;
        }
        return true;
    }
}
