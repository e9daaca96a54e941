package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

/**
 * Reads numbers and <code>name=value</code> settings files.
 */
public class NumberParser {

    /** The number in <code>text</code>, read with a point or a comma as decimal mark; 0 for blank text. */
    public static Number parse(String text) throws ParseException {
        if (text == null || text.isBlank()) {
            return 0;
        }
        String plain = text.trim().replace(',', '.');
        return NumberFormat.getInstance(Locale.ROOT).parse(plain);
    }

    /**
     * Puts each <code>name=value</code> line of <code>file</code> into <code>store</code>, values as text;
     * blank lines and lines starting with # are skipped. Returns the last line read.
     */
    public static String readInto(File file, Properties2 store) {
        String line = null;
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String next;
            while ((next = reader.readLine()) != null) {
                line = next;
                String trimmed = next.trim();
                int split = trimmed.indexOf('=');
                if (trimmed.isEmpty() || trimmed.startsWith("#") || split < 0) {
                    continue;
                }
                store.put(trimmed.substring(0, split).trim(), trimmed.substring(split + 1).trim());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return line;
    }

    /** The number <code>text</code> holds; refused when it is outside <code>min</code> to <code>max</code>. */
    public static Double parse(String text, double min, double max) throws ParseException {
        double value = parse(text).doubleValue();
        if (value < min || value > max) {
            throw new ParseException(text, 0);
        }
        return value;
    }
}
