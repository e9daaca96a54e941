package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The header of a layer of samples: its name, the names of its channels in column order, and how many samples it holds.
 * In a project file a layer is an element with the attributes name, count (of samples) and offset (of its
 * samples, in bytes from the start of the file's sample data), and a child element "channel" with a name
 * attribute for each channel. A sample is one value a channel, in the file's data format, little-endian.
 * Point layers list their channels in this order: the three coordinates, the intensity, red, green, blue, the
 * row and the column.
 */
public class BaseLayer {

    public final String name;
    public final List<String> names;
    public long sampleCount;
    /** Where the layer's samples begin in the file's sample data. */
    public long offset;
    public final String firstChannel;
    public final String secondChannel;
    public final String thirdChannel;
    public final String shadeChannel;
    public final String redChannel;
    public final String greenChannel;
    public final String blueChannel;
    public final String rowChannel;
    public final String columnChannel;

    public BaseLayer(String name, List<String> names, long sampleCount) {
        this.name = name;
        // Copied, so later changes to the caller's list leave the layer's names alone.
        this.names = new ArrayList<>(names);
        this.sampleCount = sampleCount;
        // Fixed by position: with fewer than nine names the rest are null, for example three names
        // fill only the coordinate channels.
        firstChannel = channel(0);
        secondChannel = channel(1);
        thirdChannel = channel(2);
        shadeChannel = channel(3);
        redChannel = channel(4);
        greenChannel = channel(5);
        blueChannel = channel(6);
        rowChannel = channel(7);
        columnChannel = channel(8);
    }

    /** The layer that the element of a project file describes. */
    public BaseLayer(ProjectLoader parent, Element element) {
        // Channel names in the order of the child elements; a count that is not a number throws
        // NumberFormatException.
        this(element.getAttribute("name"), channelNames(element), Long.parseLong(element.getAttribute("count")));
        // Without an offset the layer starts where the sample data does.
        this.offset = element.hasAttribute("offset") ? Long.parseLong(element.getAttribute("offset")) : 0;
    }

    private static List<String> channelNames(Element element) {
        List<String> names = new ArrayList<>();
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            // Only direct children named channel count; text and other elements are skipped.
            if (node instanceof Element channel && channel.getTagName().equals("channel")) {
                names.add(channel.getAttribute("name"));
            }
        }
        return names;
    }

    private String channel(int index) {
        return index < names.size() ? names.get(index) : null;
    }

    /** The number of channels. */
    public int size() {
        return names.size();
    }

    public boolean hasChannel(String channel) {
        return names.contains(channel);
    }
}
