package app.bundle;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.FileFilter2;

/**
 * A loaded part of a bundle: its data, read as a stream, and the kind of file it is.
 */
public interface StreamSource {

    /** The kind of file the data is. */
    FileFilter2 getMetadata();

    /** A new stream of the data. */
    InputStream openStream() throws IOException;

    /** A part of the data <code>data</code>, of the kind <code>format</code>. */
    static StreamSource fromBytes(byte[] data, FileFilter2 format) {
        return new StreamSource() {
            @Override
            public FileFilter2 getMetadata() {
                return format;
            }

            @Override
            public InputStream openStream() {
                // Each call gives a fresh stream from the start over the same array, which is not
                // copied, so later changes to it show.
                return new ByteArrayInputStream(data);
            }
        };
    }
}
