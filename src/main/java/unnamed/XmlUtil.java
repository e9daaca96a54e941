package unnamed;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Reads values kept as the text of an element's children. */
public final class XmlUtil {

    private XmlUtil() {
    }

    /** The text of the first child element <code>name</code> of <code>element</code>; null where there is none. */
    public static String getString(Element element, String name) {
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && name.equals(child.getNodeName())) {
                return child.getTextContent();
            }
        }
        return null;
    }

    /** The child's text as a number; <code>fallback</code> where it is missing or no number. */
    public static double getDouble(Element element, String name, double fallback) {
        String text = getString(element, name);
        try {
            return text == null ? fallback : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The child's text as a whole number; 0 where it is missing. */
    public static int getInt(Element element, String name) {
        return (int) getDouble(element, name, 0);
    }
}
