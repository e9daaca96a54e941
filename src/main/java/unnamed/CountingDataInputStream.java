/*
 * Reads typed data while counting consumed bytes by wrapping the source in a CountingInputStream.
 * getPosition adds that count to a fixed offset, so a stream at offset 512 that has read 10 bytes
 * reports 522.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.input.CountingInputStream;

public class CountingDataInputStream extends DataInputStream {

    /**
     * Field initializers run after the super constructor, so super.in is already the
     * CountingInputStream made there and the cast holds.
     */
    final CountingInputStream counter = (CountingInputStream) super.in;
    protected final long offset;

    public long getOffset() {
        return this.offset;
    }

    public CountingDataInputStream(InputStream in) {
        this(in, 0L);
    }

    public CountingDataInputStream(InputStream in, long offset) {
        super(new CountingInputStream(in));
        this.offset = offset;
    }

    public CountingInputStream getCountingStream() {
        return this.counter;
    }

    public long getPosition() {
        return this.getOffset() + this.getCountingStream().getByteCount();
    }

    /**
     * Returns the count before it is zeroed; the offset is unchanged, so getPosition falls back to
     * the offset.
     */
    public long resetCount() {
        return this.getCountingStream().resetByteCount();
    }

    @Override
    public long skip(final long count) throws IOException {
        // Repeats until every byte is skipped or a skip makes no progress, returning the number
        // skipped; a count of zero or less comes back unchanged.
        long remain = count;
        while (true) {
            if (remain <= 0) {
                break;
            }
            long skipped = this.getCountingStream().skip(remain);
            if (skipped <= 0) {
                return count - remain;
            }
            remain -= skipped;
        }
        return count;
    }

}
