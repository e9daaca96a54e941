package app.bundle;

import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import unnamed.FileFilter2;

/**
 * A part of a bundle stored as an entry of a zip archive: the entry's data, opened when the entry is
 * resolved (closing it closes the archive), and the range of it the part takes.
 */
final class ArchiveEntry extends LoadTask {

    final InputStream stream;
    final ByteRange range;
    private final String name;

    ArchiveEntry(Path path, ZipFileSource archive, Context context) {
        super(ViewFetcher.BUNDLE);
        name = path.toString();
        try {
            // The zip is left open for the stream's life; the stream's close closes it.
            final ZipFile zip = archive.openZip();
            final ZipEntry entry = zip.getEntry(name);
            if (entry == null) {
                // Closed here because no stream will own the zip when the entry is missing.
                zip.close();
                throw new FileNotFoundException(name + " " + archive);
            }
            stream = new FilterInputStream(zip.getInputStream(entry)) {
                @Override
                public void close() throws IOException {
                    super.close();
                    zip.close();
                }
            };
            // The part takes the whole entry from byte 0; getSize is the uncompressed size, or -1
            // where the archive does not record it.
            range = new ByteRange(0, entry.getSize());
        } catch (IOException e) {
            // The constructor's callers see the failure unchecked.
            throw new UncheckedIOException(e);
        }
    }

    /** The kind of file the entry is: its name's extension. */
    FileFilter2 getMetadata() {
        // From the last dot on, dot included: "a/b.png" gives ".png"; a name with no dot gives the
        // whole name.
        final String suffix = name.substring(Math.max(0, name.lastIndexOf('.')));
        return () -> suffix;
    }

    @Override
    protected StreamSource loadDirect() {
        return new ArchiveEntryStream(this);
    }

    @Override
    public FileFilter2 format() {
        return getMetadata();
    }

    @Override
    public String describe() {
        return name;
    }
}
