/*
 * Buffers output to a file opened through Uuid.openOutputStream. lastWriteTime holds the
 * wall-clock time of creation and of the latest write, flush or writeBuffer call. compareTo and
 * getCount read count, which in BufferedOutputStream is the number of bytes still waiting in the
 * buffer, not the total written.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class TimestampedFileOutputStream extends BufferedOutputStream implements AutoCloseable, Comparable<TimestampedFileOutputStream> {

    private final File file;
    long lastWriteTime;

    public TimestampedFileOutputStream(File file, int bufSize) throws IOException {
        super(Uuid.openOutputStream(file), bufSize);
        this.file = file;
        updateTimestamp();
    }

    @Override
    public synchronized void write(int b) throws IOException {
        super.write(b);
        updateTimestamp();
    }

    @Override
    public synchronized void write(byte[] b, int offset, int len) throws IOException {
        super.write(b, offset, len);
        updateTimestamp();
    }

    @Override
    public synchronized void flush() throws IOException {
        super.flush();
        updateTimestamp();
    }

    private long updateTimestamp() {
        return (lastWriteTime = System.currentTimeMillis());
    }

    @Override
    public int compareTo(TimestampedFileOutputStream another) {
        return Integer.compare(another.count, this.count);
    }

    public int writeBuffer(ByteBuffer bb) throws IOException {
        updateTimestamp();
        // Drains bb's remaining bytes into a new array, moving bb's position to its limit, then
        // writes them through the buffer; an empty bb writes nothing and returns 0.
        byte[] rawBytes = new byte[bb.remaining()];
        int total = rawBytes.length;
        bb.get(rawBytes, 0, total);
        super.write(rawBytes, 0, rawBytes.length);
        return rawBytes.length;
    }

    public File getFile() {
        return file;
    }

    public long getCount() {
        return this.count;
    }
}
