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
            // Null or blank text is 0, not an error.
            return 0;
        }
        // Commas become points, so "1,5" reads as 1.5. "1,000.5" becomes "1.000.5", and parsing
        // stops at the second point, giving 1.
        String plain = text.trim().replace(',', '.');
        // Locale.ROOT keeps '.' as the decimal mark whatever the default locale is. Trailing text
        // is ignored; text that does not start with a number throws ParseException.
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
                // line keeps the last line read even when it is skipped; it stays null for an
                // empty file.
                line = next;
                String trimmed = next.trim();
                int split = trimmed.indexOf('=');
                // Lines without '=' are skipped as well.
                if (trimmed.isEmpty() || trimmed.startsWith("#") || split < 0) {
                    continue;
                }
                // The split is at the first '=', so a value may itself hold '='.
                store.put(trimmed.substring(0, split).trim(), trimmed.substring(split + 1).trim());
            }
        } catch (IOException e) {
            // I/O failures, including a missing file, come out unchecked.
            throw new UncheckedIOException(e);
        }
        return line;
    }

    /** The number in <code>text</code>, as {@link #parse(String)}; NaN where it is not a number. */
    public static Number toNumber(String text) {
        return parse(text, Double.NaN);
    }

    /** The number in <code>text</code>, as {@link #parse(String)}; <code>otherwise</code> where it is not a number. */
    public static Number parse(String text, double otherwise) {
        try {
            // Blank text still gives 0, not otherwise.
            return parse(text);
        } catch (ParseException e) {
            return otherwise;
        }
    }

    /** The number <code>text</code> holds; refused when it is outside <code>min</code> to <code>max</code>. */
    public static Double parse(String text, double min, double max) throws ParseException {
        double value = parse(text).doubleValue();
        if (value < min || value > max) {
            // Both bounds are inclusive. The error offset is 0 because the range check has no
            // position in the text.
            throw new ParseException(text, 0);
        }
        return value;
    }
    /** Adds to <code>parent</code> a child element <code>name</code> holding the text <code>value</code>. */
    public static void addElement(org.w3c.dom.Document doc, org.w3c.dom.Element parent, String name, String value) {
        org.w3c.dom.Element child = doc.createElement(name);
        child.setTextContent(value);
        parent.appendChild(child);
    }

    /** Adds a child element <code>name</code> holding <code>path</code> (nothing for no path). */
    public static void addPathElement(org.w3c.dom.Document doc, org.w3c.dom.Element parent, String name, java.nio.file.Path path) {
        if (path != null) {
            addElement(doc, parent, name, path.toString());
        }
    }

    /**
     * A tokenizer of the script language: words of letters, digits and <code>_ . - * :</code>, texts in double
     * quotes, # comments, line ends told; brackets, commas, slashes and = are tokens of their own.
     */
    public static ClosableStreamTokenizer createTokenizer(java.io.Reader reader) {
        ClosableStreamTokenizer tokenizer = new ClosableStreamTokenizer(reader);
        tokenizer.resetSyntax();
        tokenizer.wordChars('a', 'z');
        tokenizer.wordChars('A', 'Z');
        tokenizer.wordChars('0', '9');
        // Every character from 128 up counts as a word character.
        tokenizer.wordChars(128, 0xFFFF);
        for (char c : "_.-*:".toCharArray()) {
            tokenizer.wordChars(c, c);
        }
        // The space and every control character below it separate tokens.
        tokenizer.whitespaceChars(0, ' ');
        tokenizer.quoteChar('"');
        tokenizer.commentChar('#');
        // Line ends come back as TT_EOL tokens. parseNumbers is off, so numbers come back as words
        // in sval.
        tokenizer.eolIsSignificant(true);
        return tokenizer;
    }

    /** The words left on the tokenizer's line (the line end is pushed back). */
    public static java.util.List<String> readWords(java.io.StreamTokenizer tokenizer) throws IOException {
        java.util.List<String> words = new java.util.ArrayList<>();
        while (tokenizer.nextToken() != java.io.StreamTokenizer.TT_EOL && tokenizer.ttype != java.io.StreamTokenizer.TT_EOF) {
            // Ordinary characters such as '=' or ',' leave sval null and come back as
            // one-character strings.
            words.add(tokenizer.sval != null ? tokenizer.sval : String.valueOf((char) tokenizer.ttype));
        }
        // The EOL or EOF is left for the caller's next nextToken.
        tokenizer.pushBack();
        return words;
    }
}
