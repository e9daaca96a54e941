package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.w3c.dom.Document;

/** Reads and rewrites the header and the XML payload of a project's block file (see {@link FileHeader}). */
public class BlockFileIO extends FileIO {

    public static FileHeader readBinaryBlockHeader(File file) throws IOException {
        return readHeader(file);
    }

    public static InputStream openPayload(File file, FileHeader header) throws IOException {
        return new ByteArrayInputStream(readText(file, header));
    }

    public static Document getDOMDocument(InputStream in) {
        return parseXml(in);
    }

    /** Writes the header over the first bytes of the file. */
    public static void writeBinaryBlockHeader(File file, FileHeader header) throws IOException {
        // Mode rw creates the file where it is missing.
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // Only the header's bytes are overwritten; the rest of the file stays.
            writeHeader(out, header);
        }
    }

    /** Writes the header's fields in their order. */
    static void writeHeader(DataOutput out, FileHeader header) throws IOException {
        // 4 + 4 + 8 + 8 + 4 = 28 bytes in this order, big-endian as DataOutput writes them;
        // readers depend on this layout.
        out.writeInt(header.version);
        out.writeInt(header.flags);
        out.writeLong(header.byteCount);
        out.writeLong(header.length);
        out.writeInt(header.dataFormat);
    }
}
