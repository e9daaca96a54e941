/*
 * Builds project block files in memory and checks how the program reads and rewrites them.
 * blockFile writes big-endian header fields through DataOutputStream, then a UTF-8 XML payload,
 * then twelve little-endian doubles. The tests read the header, open a sprite layer's sample
 * reader over the file, and expect opening and transform rewriting to stop with a
 * NullPointerException at a known call without changing the file. Truncated copies check for
 * EOFException or a false result.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

/** Project block files: opening them, reading a layer's value series, and rewriting their transforms. */
class ProjectFilesTest {

    @TempDir
    Path dir;

    /**
     * Three samples of four channels, matching the twelve doubles that blockFile writes.
     */
    private static final String LAYER = "<layer name=\"scan\" count=\"3\" offset=\"0\"><channel name=\"x\"/><channel name=\"y\"/>"
            + "<channel name=\"z\"/><channel name=\"intensity\"/></layer>";

    /** A block file: the header, the XML payload, then three samples of four doubles (little-endian). */
    private static byte[] blockFile(String xml) throws Exception {
        byte[] payload = xml.getBytes(StandardCharsets.UTF_8);
        // 3 samples × 4 channels × 8 bytes = 96 bytes.
        ByteBuffer samples = ByteBuffer.allocate(3 * 4 * 8).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 12; i++) {
            // The values run 0, 0.5, ..., 5.5 in order, so sample k's intensity, its fourth value,
            // is (4k+3) × 0.5: 1.5, 3.5, 5.5.
            samples.putDouble(i * 0.5);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // DataOutputStream writes these fields big-endian; the fourth is the total length from
        // FileHeader.SIZE, the payload and the 96 sample bytes, and the last, 8, is the value
        // later passed directly as the data format.
        out.writeInt(2);
        out.writeInt(5);
        out.writeLong(payload.length);
        out.writeLong(FileHeader.SIZE + payload.length + samples.capacity());
        out.writeInt(8);
        out.write(payload);
        out.write(samples.array());
        return bytes.toByteArray();
    }

    private static Element element(String xml) throws Exception {
        // Parses a fragment with a default document builder and returns its root element.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }

    @Test
    void openingAProjectStopsAtItsHiddenExtension() throws Exception {
        // A path that does not exist is refused with IllegalArgumentException before anything is
        // read.
        assertThrows(IllegalArgumentException.class, () -> ProjectLoader.open(dir.resolve("none.prj"), false));
        Path file = Files.write(dir.resolve("scan.prj"), blockFile("<project>" + LAYER + "</project>"));
        NullPointerException stop = assertThrows(NullPointerException.class, () -> ProjectLoader.open(file, false));
        // The top stack frame must be an endsWith call, which pins the exception to that check.
        assertEquals("endsWith", stop.getStackTrace()[0].getMethodName());
    }

    @Test
    void aLayerReadsItsValueSeriesAndATruncatedFileFails() throws Exception {
        byte[] data = blockFile("<project>" + LAYER + "</project>");
        Path file = Files.write(dir.resolve("scan.prj"), data);
        // the sprite layer that the project's reader makes of the layer's element (settings without children)
        SpriteLayer layer = new SpriteLayer(null, element(LAYER), element("<settings/>"), "scan", "001");
        assertEquals("x", layer.firstChannel);
        assertEquals("intensity", layer.shadeChannel);
        // A layer made from these elements, with settings that have no children, is not
        // positioned.
        assertFalse(layer.isPositioned());
        FileHeader header = FileIO.readHeader(file.toFile());
        SampleReader reader = new SampleReader(file.toFile(), layer, header.dataFormat);
        ValueSeries first = reader.next();
        // The first sample's intensity is its fourth value, 1.5.
        assertEquals(1.5, first.getValueByName("intensity").doubleValue());
        // nextBatch(10) asks for up to 10 samples and returns the 2 that are left; row 1 is the
        // third sample, with intensity 5.5.
        SampleTable rest = reader.nextBatch(10);
        assertEquals(2, rest.samples);
        assertEquals(5.5, rest.getValueByName(1, "intensity").doubleValue());
        assertFalse(reader.hasNext());

        // Dropping 40 of the 96 sample bytes leaves 56: the first 32-byte sample is whole and the
        // second stops 24 bytes in, so the second next() throws EOFException.
        Path truncated = Files.write(dir.resolve("cut.prj"), java.util.Arrays.copyOf(data, data.length - 40));
        SampleReader cut = new SampleReader(truncated.toFile(), layer, 8);
        cut.next();
        assertThrows(EOFException.class, cut::next);
        // The file ends 10 bytes into the payload, so reading the header throws EOFException.
        Path noPayload = Files.write(dir.resolve("short.prj"), java.util.Arrays.copyOf(data, FileHeader.SIZE + 10));
        assertThrows(EOFException.class, () -> FileIO.readHeader(noPayload.toFile()));
    }

    @Test
    void rewritingATransformStopsAtAHiddenTagNameAndLeavesTheFileAsItWas() throws Exception {
        byte[] data = blockFile("<project><component><transform>1 0 0 0</transform></component></project>");
        Path file = Files.write(dir.resolve("scan.prj"), data);
        XmlTransformUpdater updater = new XmlTransformUpdater(file);
        geometry.Matrix2 rotation = new geometry.Matrix2();
        rotation.setIdentity();
        // the header and the payload are read; the components are looked up under a hidden tag name
        NullPointerException stop = assertThrows(NullPointerException.class,
                () -> updater.writeTransform(rotation, new geometry.Point3()));
        // Either a getElementsByTagName frame or one in a DeepNodeList class is accepted as the
        // place the null was met.
        assertTrue(java.util.Arrays.stream(stop.getStackTrace()).anyMatch(e -> e.getMethodName().equals("getElementsByTagName")
                || e.getClassName().contains("DeepNodeList")));
        // After the failure the file's bytes are unchanged and no .bak copy exists.
        assertArrayEquals(data, Files.readAllBytes(file));
        assertFalse(Files.exists(dir.resolve("scan.prj.bak")));

        // a file that ends inside its payload isn't read
        Path cut = Files.write(dir.resolve("cut.prj"), java.util.Arrays.copyOf(data, FileHeader.SIZE + 5));
        // A file that ends 5 bytes into its payload gives false rather than an exception.
        assertFalse(new XmlTransformUpdater(cut).writeTransform(rotation, new geometry.Point3()));
    }

    @Test
    void theExportWritesAValueWithFiveDecimals() {
        // Five decimals pad -2.0005 to -2.00050 and keep the sign.
        assertEquals("-2.00050", ProjectLoader.formatDouble(-2.0005, 5));
    }
}
