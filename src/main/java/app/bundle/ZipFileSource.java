package app.bundle;

import java.io.IOException;
import java.nio.file.Path;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import annotations.Internal;
import annotations.NonNull;

/**
 *  Data source represented by a zip or Java archive.
 *  <p>
 *  Produces {@link LoadTask} instances according to resolve() requests presented
 *  to it.
 */
public final class ZipFileSource implements Source<Path>
{
    private Path path;

    public ZipFileSource(Path path) {
        this.path = path;
    }

    /**
     *  Resolves using data from an Input instance.
     *
     *  @param  context  the current application context
     *  @param  source   an input source instance
     *  @param  options  dependent options
     *
     *  @return a new ArchiveEntry for the input's path
     */
    @Override
    public LoadTask resolve
        (Context context, Input<Path> source, Object... options)
    {
        return new ArchiveEntry(source.getValue(), this, context);
    }

    /**
     *  Resolves using path data.
     *
     *  @param  context  the current application context
     *  @param  w        the path of the entry
     *  @param  options  dependent options
     *
     *  @return a new ArchiveEntry for the path
     */
    @Override
    public LoadTask resolve
        (Context context, Path w, Object... options)
    {
        return new ArchiveEntry(w, this, context);
    }

    /**
     *  Opens the archive file as a new ZipFile instance.
     *
     *  @return a ZipFile instance opened from the archive path given at
     *          instantiation
     */
    @Internal
    public @NonNull ZipFile openZip() throws ZipException, IOException
    {
        return new ZipFile(path.toFile(), 1);
    }

    /**
     *  Debugging representation of the object, including the archive path.
     */
    @Override
    public String toString()
    {
        return new StringBuilder(messages[0])
            .append(path)
            .toString();
    }


    private static final String messages[];

    static {
        messages = new String[] {
            decode("") };
        }

    private static String decode(String text)
    {
        final int[] keys = { 35, 83, 47, 91, 12, 40, 28 };
        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (31 ^ keys[i % 7]));
        }

        return new String(chars).intern();
    }
}
