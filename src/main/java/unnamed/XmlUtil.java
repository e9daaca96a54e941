package unnamed;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Reads XML elements. */
public final class XmlUtil {

    private XmlUtil() {
    }

    /** The text of the first child element of <code>parent</code> named <code>name</code>; null if there is none. */
    public static String getChildText(Element parent, String name) {
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element && child.getNodeName().equals(name)) {
                return child.getTextContent();
            }
        }
        return null;
    }
}
