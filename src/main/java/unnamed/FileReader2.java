package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads one entry of a file of entries: a line <code>name;category</code> (the category may be left out).
 */
public class FileReader2 {

    private final String name;
    private final Category2 category;

    FileReader2(String name, Category2 category) {
        this.name = name;
        this.category = category;
    }

    /** A reader for each entry of the file at <code>path</code>; none when it cannot be read. */
    public static List<FileReader2> readAll(Path path) {
        List<FileReader2> readers = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                // Fields after the second are ignored: "a;b;c" gives name "a" and category "b".
                // Blank lines and lines starting with ';' are skipped.
                String[] fields = line.split(";");
                if (!fields[0].isBlank()) {
                    readers.add(new FileReader2(fields[0].trim(), Category2.of(fields.length > 1 ? fields[1].trim() : "")));
                }
            }
        } catch (IOException e) {
            // readAllLines reads the whole file before the loop starts, so a failure leaves the
            // list empty.
            Log.logger.error("cannot read " + path + ": " + e.getMessage());
        }
        return readers;
    }

    public String getName() {
        return name;
    }

    public Category2 getCategory() {
        return category;
    }
}
