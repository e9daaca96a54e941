/*
 * Reads one byte range of a file fully into memory and hands it out as an in-memory stream, next
 * to the metadata held by the same file spec. openStream skips to the range start, reads the range
 * length in a single read, and on any shortfall or exception logs the stack trace and returns
 * null. The two failure message formats are built once at class load by unpack and decode.
 */
package app.bundle;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import annotations.Nullable;
import unnamed.FileFilter2;
import unnamed.Log;

/**
 *  Data source that reads a byte range of a file into memory.
 */
class FileEntryStream implements StreamSource
{
    final FileSpec source;

    /** Message formats for failed reads. */
    private static final String[] messages;

    static {
        // Fills the two-slot messages array: index 0 formats a short skip, index 1 a short read.
        messages = unpack("", '.', 84, new String[2]);
        }

    //

    FileEntryStream(FileSpec source)
    {
        this.source = source;
    }

    @Nullable
    @Override
    public InputStream openStream()
    {
        // try-with-resources closes the file on every path, including after the buffer has been
        // filled and wrapped.
        try (FileInputStream fin = new FileInputStream(source.file)) {
            // skip may move fewer bytes than asked, so the count it returns is checked against the
            // range start.
            final long skipped = fin.skip(source.range.getStart());

            // The requested offset must have been reached:
            if (skipped != source.range.getStart())
            {
                throw new Exception(String.format(messages[0],
                            source.range.getStart(),
                            skipped,
                            source.file));
            }

            byte data[] = new byte[(int) (source.range.getLength())];
            long retv;

            // One read call must fill the whole buffer; a smaller count, or -1 at end of file,
            // counts as failure.
            if ((retv = fin.read(data)) != source.range.getLength()) {
                throw new Exception(String.format(messages[1],
                            source.range.getStart(),
                            source.range.getLength(),
                            retv, source.file));
            }

            return new ByteArrayInputStream(data);
        } catch (Exception e) {
            // Every exception, including the two thrown above, ends here, so callers must expect a
            // null stream.
            Log.logger.error(Log.stackTraceOf(e));
        }

        return null;
    }

    /**
     *  Gets the metadata information for the source.
     */
    @Override
    public FileFilter2 getMetadata()
    {
        return source.metadata;
    }

    /**
     *  Splits a packed text into length-prefixed segments and decodes each
     *  into the array.
     */
    private static String[] unpack(String packed, int length, int seed, String[] out)
    {
        int pos = 0;
        int count = 0;

        // The first segment uses the given length; each later one is preceded by a char whose code
        // is its length. For example, with length 2 and a six-char text whose third char has code
        // 3, chars 0-1 and 3-5 become entries 0 and 1, and pos reaches 6 and returns.
        while (packed.length() > 0) {
            out[count++] = decode(packed.substring(pos, pos + length), seed);
            pos += length;

            if (pos >= packed.length()) {
                return out;
            }

            length = packed.charAt(pos++);
        }
        return out;
    }

    private static String decode(String text, int seed)
    {
        final int[] keys = { 30, 100, 102, 32, 38, 101, 106 };
        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            // Each char is XORed with seed XORed with a key picked by position mod 7, so running
            // it twice gives back the input.
            chars[i] = (char) (chars[i] ^ (seed ^ keys[i % 7]));
        }

        return new String(chars).intern();
    }
}
