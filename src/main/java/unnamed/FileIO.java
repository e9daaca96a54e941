/*
 * Reads a block file in separate passes, each opening the file anew: readHeader reads the five
 * header fields in FileHeader's order and checks that the payload fits in the file. readText then
 * skips the header and returns exactly byteCount bytes, which parseXml turns into a DOM document.
 * readText expects a header that readHeader has checked.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/** Reads the parts of a project's block file (see {@link FileHeader}): its header and its XML payload. */
public class FileIO {

    public static FileHeader readHeader(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            FileHeader header = new FileHeader();
            header.version = in.readInt();
            header.flags = in.readInt();
            header.byteCount = in.readLong();
            header.length = in.readLong();
            header.dataFormat = in.readInt();
            // Rejects a negative payload size or one that runs past the file's end; for example, a
            // 100-byte file with byteCount 80 fails because 28 + 80 = 108 > 100.
            if (header.byteCount < 0 || FileHeader.SIZE + header.byteCount > file.length()) {
                throw new EOFException(file + ": " + file.length() + " bytes, payload ends at "
                        + (FileHeader.SIZE + header.byteCount));
            }
            return header;
        }
    }

    /** The XML payload's bytes. */
    public static byte[] readText(File file, FileHeader header) throws IOException {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.skipNBytes(FileHeader.SIZE);
            byte[] data = new byte[(int) header.byteCount];
            in.readFully(data);
            return data;
        }
    }

    /** The document the bytes hold; null where they hold none. */
    public static Document parseXml(byte[] data) {
        return parseXml(new ByteArrayInputStream(data));
    }

    static Document parseXml(InputStream in) {
        // The try closes the given stream whether or not parsing succeeds; any parser or
        // configuration error is logged, and null is returned.
        try (in) {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
    }
}
