package app.bundle;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream from the byte <code>start</code> on.
 */
final class RangeInputStream extends FilterInputStream {

    RangeInputStream(InputStream in, long start) throws IOException {
        super(in);
        // skipNBytes throws EOFException if the stream ends before start.
        in.skipNBytes(start);
    }
}
