package unnamed;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An image kept in a project file: an element with the attributes name, format (an image format's name, such
 * as png), offset and length (of its bytes in the file's sample data).
 */
public class Attachment {

    private final ProjectLoader loader;
    public final String name;
    public final ImageFormat format;
    private final long offset;
    private final int length;

    public Attachment(ProjectLoader loader, Node node) {
        Element element = (Element) node;
        this.loader = loader;
        this.name = element.getAttribute("name");
        // A name such as png is upper-cased to find the constant; an unknown name throws
        // IllegalArgumentException.
        this.format = ImageFormat.valueOf(element.getAttribute("format").toUpperCase());
        this.offset = Long.parseLong(element.getAttribute("offset"));
        // An offset or length that is not a number throws NumberFormatException.
        this.length = Integer.parseInt(element.getAttribute("length"));
    }

    /** The image; a blank one where its bytes hold none. */
    public BufferedImage readImage() throws IOException {
        byte[] data = new byte[length];
        try (DataInputStream in = new DataInputStream(new FileInputStream(loader.getFile()))) {
            // The offset counts from the start of the sample data, so the header's data offset is
            // added; a file too short throws EOFException.
            in.skipNBytes(loader.header.dataOffset() + offset);
            in.readFully(data);
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
        // ImageIO.read gives null when no reader knows the bytes; a 1 by 1 ARGB image is returned
        // then.
        return image != null ? image : new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
    }
}
