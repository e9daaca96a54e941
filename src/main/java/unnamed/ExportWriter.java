package unnamed;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes entries to files: as a table (one line an entry, values separated by semicolons, a header line of
 * column names first), or as an archive holding that table.
 */
public final class ExportWriter {

    private final Writer out;

    /**
     * Leaves the writer without a stream, so only the static methods can be used on an instance
     * made here.
     */
    private ExportWriter() {
        this.out = null;
    }

    /** A writer of rows of values to <code>output</code>, one line a row, the values separated by commas. */
    public ExportWriter(java.io.OutputStream output) {
        this.out = new OutputStreamWriter(output, StandardCharsets.UTF_8);
    }

    /**
     * Values are joined as given, with no quoting. The writer is flushed after each row so the row
     * reaches the stream at once. The stream is never closed here.
     */
    public void writeRow(String... values) throws IOException {
        out.write(String.join(",", values));
        out.write("\n");
        out.flush();
    }

    /**
     * Writes the table of <code>origins</code> to <code>path</code>.
     *
     * @param columns the names of the values written (all of the first entry's names, in its order, for null)
     * @param title the name of the first column, which holds each entry's name
     * @return whether the file was written
     */
    public static boolean exportTable(List<Origin> origins, String[] columns, String path, String title) {
        // The try block closes and flushes the file even when writing fails. An I/O error is
        // logged and returned as false, not thrown.
        try (Writer out = Files.newBufferedWriter(Paths.get(path), StandardCharsets.UTF_8)) {
            writeTable(out, origins, columns, title);
            return true;
        } catch (IOException e) {
            Log.logger.error("cannot write " + path + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Writes an archive <code>exportPath</code> that holds the table of <code>origins</code>, named after
     * <code>sourcePath</code>'s file.
     *
     * @return null when it was written, else the error
     */
    public static String exportArchive(List<Origin> origins, String sourcePath, String exportPath) {
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(Paths.get(exportPath)))) {
            // The archive's one entry takes the source's file name plus ".csv", e.g. data/scan.e57
            // gives scan.e57.csv.
            zip.putNextEntry(new ZipEntry(Paths.get(sourcePath).getFileName() + ".csv"));
            Writer out = new OutputStreamWriter(zip, StandardCharsets.UTF_8);
            // Archive tables always take the first entry's names as columns and "name" as the
            // first column's title.
            writeTable(out, origins, null, "name");
            // Pushes the writer's buffered characters into the entry before it is closed;
            // otherwise the entry could be left short.
            out.flush();
            zip.closeEntry();
            return null;
        } catch (IOException e) {
            return e.getMessage();
        }
    }

    private static void writeTable(Writer out, List<Origin> origins, String[] columns, String title) throws IOException {
        List<String> names = new ArrayList<>();
        // Given columns win. Otherwise the first entry's names are used, and an empty list gives
        // none, so the header is only the title.
        if (columns != null) {
            names.addAll(List.of(columns));
        } else if (!origins.isEmpty()) {
            for (Object key : origins.get(0).getAttributeNames()) {
                names.add(String.valueOf(key));
            }
        }
        // A null title leaves the first header field empty, e.g. ";a;b".
        out.write(title == null ? "" : title);
        for (String name : names) {
            out.write(";" + name);
        }
        out.write("\n");
        for (Origin origin : origins) {
            out.write(String.valueOf(origin.getName()));
            for (String name : names) {
                // A missing value writes as an empty field, so every line has as many fields as
                // the header.
                Object value = origin.getAttribute(name);
                out.write(";" + (value == null ? "" : value));
            }
            out.write("\n");
        }
    }
}
