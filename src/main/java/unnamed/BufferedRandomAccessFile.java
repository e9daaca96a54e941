/*
 * Serves single-byte and array reads of a RandomAccessFile from a fixed-size memory buffer and
 * refills the buffer with one underlying read when it runs out. The fields describe one window of
 * the file. buf holds bufLength bytes that end at file offset bufFilePos, and bufPos is the next
 * byte to hand out. getFilePointer and seek work on that logical position. A seek that lands
 * inside the current window only moves bufPos, while any other seek moves the real file pointer
 * and empties the buffer.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

public class BufferedRandomAccessFile extends RandomAccessFile {
    byte buf[];
    int bufSize;
    int bufLength = 0;
    int bufPos = 0;
    /**
     * File offset just past the last buffered byte, which matches the underlying file pointer
     * after each fill or sync.
     */
    long bufFilePos = 0;

    public BufferedRandomAccessFile(String name, String mode, int size) throws IOException  {
        super(name, mode);
        syncPosition();
        this.bufSize = size;
        buf = new byte[size];
    }

    @Override
    public final int read() throws IOException  {
        if (bufPos >= bufLength) {
            if (fill() < 0) {
                return -1;
            }
        }
        // Covers a fill that returned zero bytes, as with a buffer size of zero, which would
        // otherwise hand out a stale byte.
        if (bufLength == 0) {
            return -1;
        }
        return buf[bufPos++] & 0xff;

    }

    private int fill() throws IOException  {
        Log.logger.debug(messages[0]);
        int num = super.read(buf, 0, bufSize);
        if (num >= 0) {
            bufFilePos += num;
            bufLength = num;
            bufPos = 0;
        }
        return num;
    }

    private void syncPosition() throws IOException  {
        Log.logger.debug(messages[1]);
        bufLength = 0;
        bufPos = 0;
        bufFilePos = super.getFilePointer();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException  {
        int bufferBytesLeft = bufLength - bufPos;
        // If the whole request fits in the buffer, it is copied at once. Otherwise bytes come one
        // by one through read(), refilling as needed, and the result is the bytes got before end
        // of file, or -1 if there were none.
        if (len <= bufferBytesLeft) {
            System.arraycopy(buf, bufPos, b, off, len);
            bufPos += len;
            return len;
        } else {
            int i = 0;
            do {
                int ch = read();
                if (ch == -1) {
                    return i == 0 ? -1 : i;
                }
                b[off + i++] = (byte) ch;
            } while (i < len);
            return len;
        }
    }

    @Override
    public long getFilePointer() throws IOException  {
        // Example: bufFilePos 100, bufLength 40 and bufPos 10 give a logical position of 70.
        return bufFilePos - (long)bufLength + (long)bufPos;
    }

    @Override
    public void seek(long pos) throws IOException  {
        // The buffer covers offsets bufFilePos - bufLength up to bufFilePos. With bufFilePos 100
        // and bufLength 40, seek(70) gives moveBack 30 and bufPos 10, and seek(100) sets bufPos to
        // 40, so the next read refills.
        int moveBack = (int) (bufFilePos - pos);
        if (moveBack < 0 || moveBack > bufLength) {
            super.seek(pos);
            syncPosition();
        } else {
            bufPos = bufLength - moveBack;
        }
    }
    private static final String[] messages;
    // Decodes the string table: chunks of the data, each followed by the length of the next one
    static {
        String[] decoded = new String[2];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 10;
        int pos = -1;
        while (dataLength > 0) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0: key = 52; break;
                    case 1: key = 82; break;
                    case 2: key = 120; break;
                    case 3: key = 69; break;
                    case 4: key = 69; break;
                    case 5: key = 57; break;
                    default: key = 73; break;
                }
                // Each character is XORed with a key that cycles every seven positions, combined
                // with a fixed constant.
                chars[i] = (char) (chars[i] ^ (74 ^ key));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) >= dataLength) {
                break;
            }
            chunkLength = data.charAt(pos);
        }
        messages = decoded;
    }
}
