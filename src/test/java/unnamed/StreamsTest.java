/*
 * Checks stream and file helpers by running known bytes through them: deflate then inflate, a
 * counting data stream whose position starts at a given base, a buffered random-access file read
 * across its buffer and past its end, a timestamped output stream, and a tokenizer that closes its
 * reader. Each test builds its own input in memory or in a JUnit temporary folder, so the tests
 * share no state and need no order.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StreamTokenizer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StreamsTest {

    @Test
    void compressionRestoresTheBytes() throws Exception {
        // The repeated run gives deflate something to pack; the assert needs only the packed
        // length to differ, not to be smaller.
        byte[] data = "abcabcabcabcabcabcabcabcabcabc, and some more text".getBytes(StandardCharsets.UTF_8);
        byte[] packed = CompressionUtil.deflate(data);
        assertNotEquals(data.length, packed.length);
        assertArrayEquals(data, CompressionUtil.inflate(packed));
    }

    @Test
    void countingStreamTellsItsPosition() throws Exception {
        byte[] data = new byte[100];
        data[10] = 0x12;
        data[11] = 0x34;
        try (CountingDataInputStream in = new CountingDataInputStream(new ByteArrayInputStream(data), 1000)) {
            assertEquals(40, in.skip(40));
            in.readInt();
            // The position starts at the base 1000; skipping 40 and reading a 4-byte int makes it
            // 1000 + 44 = 1044, and resetCount hands back those 44 bytes and returns the position
            // to the base.
            assertEquals(1044, in.getPosition());
            assertEquals(44, in.resetCount());
            assertEquals(1000, in.getPosition());
        }
        try (CountingDataInputStream in = new CountingDataInputStream(new ByteArrayInputStream(data))) {
            in.skip(10);
            // readShort is big-endian, so the bytes 0x12 and 0x34 at offsets 10 and 11 give
            // 0x1234.
            assertEquals(0x1234, in.readShort());
        }
    }

    @Test
    void countingStreamSkipsOnlyWhatIsLeft() throws Exception {
        try (CountingDataInputStream in = new CountingDataInputStream(new ByteArrayInputStream(new byte[10]))) {
            // Only 10 bytes exist, so a skip of 40 must return 10; the preemptive timeout fails a
            // skip that waits for more bytes instead of letting it hang.
            assertEquals(10, assertTimeoutPreemptively(Duration.ofSeconds(5), () -> in.skip(40)));
        }
    }

    @Test
    void bufferedRandomAccessFileReadsMinusOneAtTheEnd(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("data.bin");
        Files.write(file, new byte[10]);
        // A 4-byte buffer over a 10-byte file: seeking to 10 puts the pointer exactly at the end,
        // where a bulk read must give -1 rather than 0.
        try (BufferedRandomAccessFile raf = new BufferedRandomAccessFile(file.toString(), "r", 4)) {
            raf.seek(10);
            assertEquals(-1, raf.read(new byte[4], 0, 4));
        }
    }

    @Test
    void bufferedRandomAccessFileReadsAndSeeks(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("data.bin");
        byte[] data = new byte[300];
        // Each byte holds its own offset, so every value read names the position it came from.
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        Files.write(file, data);
        try (BufferedRandomAccessFile raf = new BufferedRandomAccessFile(file.toString(), "r", 64)) {
            assertEquals(0, raf.read());
            byte[] chunk = new byte[100];
            // The bulk read starts at offset 1, after the single read, and runs past the 64-byte
            // buffer: the chunk holds 1 to 100 and the pointer ends at 101.
            assertEquals(100, raf.read(chunk, 0, 100));
            assertEquals(1, chunk[0]);
            assertEquals(100, chunk[99]);
            assertEquals(101, raf.getFilePointer());
            raf.seek(90);
            assertEquals(90, raf.read());
            raf.seek(250);
            // Masking with 0xff compares the unsigned value 250, whatever sign the read byte
            // carries.
            assertEquals(250, raf.read() & 0xff);
            raf.seek(295);
            // From 295 only 5 of the 300 bytes remain, so a request for 10 returns 5 and the next
            // single read gives -1.
            assertEquals(5, raf.read(chunk, 0, 10));
            assertEquals(-1, raf.read());
        }
    }

    @Test
    void timestampedStreamWritesItsFile(@TempDir Path dir) throws Exception {
        // The folders new/folder do not exist in the temporary folder, so the stream has to make
        // them before the file can be read back.
        File file = dir.resolve("new/folder/out.bin").toFile();
        try (TimestampedFileOutputStream out = new TimestampedFileOutputStream(file, 16)) {
            out.write(1);
            out.write(new byte[] {2, 3}, 0, 2);
            // The count covers the single byte and the two-byte slice: 1 + 2 = 3; the closed file
            // then holds all seven bytes in write order.
            assertEquals(3, out.getCount());
            assertEquals(4, out.writeBuffer(ByteBuffer.wrap(new byte[] {4, 5, 6, 7})));
            assertTrue(out.lastWriteTime > 0);
            assertEquals(file, out.getFile());
        }
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7}, Files.readAllBytes(file.toPath()));
    }

    @Test
    void tokenizerParsesAndClosesItsReader() throws Exception {
        StringReader reader = new StringReader("width = 42\nname 'corner'");
        ClosableStreamTokenizer tokens = new ClosableStreamTokenizer(reader);
        assertEquals(StreamTokenizer.TT_WORD, tokens.nextToken());
        assertEquals("width", tokens.sval);
        assertEquals('=', tokens.nextToken());
        assertEquals(StreamTokenizer.TT_NUMBER, tokens.nextToken());
        assertEquals(42.0, tokens.nval);
        // Skips the word "name", so the next token is the quoted text.
        tokens.nextToken();
        assertEquals('\'', tokens.nextToken());
        assertEquals("corner", tokens.sval);
        // A second close is accepted as well, and afterwards StringReader.ready throws because the
        // tokenizer really closed the reader.
        assertTrue(tokens.closeReader());
        assertTrue(tokens.closeReader());
        assertThrows(IOException.class, reader::ready);
    }
}
