package unnamed;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads values from XML elements.
 */
public class XmlUtils {

    /** The text of the first child element of <code>parent</code> named <code>name</code>, or <code>null</code>. */
    public static String childText(Element parent, String name) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            // Matches on the node name, so a prefixed name such as "a:x" must be passed with its
            // prefix.
            if (child instanceof Element && child.getNodeName().equals(name)) {
                // getTextContent joins the text of all descendants, not only the direct text.
                return child.getTextContent();
            }
        }
        return null;
    }

    /** The attribute <code>name</code> of <code>element</code>, or <code>null</code> when it has none. */
    public static String getAttribute(Element element, String name) {
        // getAttribute alone returns an empty string for a missing attribute, and hasAttribute
        // tells that case apart from an attribute set to empty.
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }
}
