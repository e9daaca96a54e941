package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Reads values kept as the text of an element's children. */
public final class XmlUtil {

    private XmlUtil() {
    }

    /** Same as {@link XmlUtils#childText}. */
    public static String getChildText(Element parent, String name) {
        return XmlUtils.childText(parent, name);
    }

    /** The text of the first child element <code>name</code> of <code>element</code>; null where there is none. */
    public static String getString(Element element, String name) {
        return getChildText(element, name);
    }

    /** The elements of a node list, in order. */
    public static List<Element> toElementList(NodeList nodes) {
        List<Element> elements = new ArrayList<>();
        // A null list gives an empty result, and nodes that are not elements, such as text or
        // comments, are skipped.
        for (int i = 0; nodes != null && i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element element) {
                elements.add(element);
            }
        }
        return elements;
    }

    /** The first child element of <code>parent</code> named <code>name</code>, made where it has none; a non-empty <code>text</code> becomes its content. */
    public static Element getOrCreateElement(Element parent, String name, String text) {
        Element child = null;
        // Only direct children are searched, and the loop stops at the first match.
        for (Node node = parent.getFirstChild(); node != null && child == null; node = node.getNextSibling()) {
            if (node instanceof Element element && element.getTagName().equals(name)) {
                child = element;
            }
        }
        if (child == null) {
            // Made by the parent's own document so that it can be appended, and it goes after the
            // existing children.
            child = parent.getOwnerDocument().createElement(name);
            parent.appendChild(child);
        }
        // Null or empty text leaves an existing child's content as it is; it does not clear it.
        if (text != null && !text.isEmpty()) {
            child.setTextContent(text);
        }
        return child;
    }

    /** The child's text as a number; <code>fallback</code> where it is missing or no number. */
    public static double getDouble(Element element, String name, double fallback) {
        String text = getString(element, name);
        try {
            // Trimmed first, so text such as " 2.5 " with surrounding whitespace still parses.
            return text == null ? fallback : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The child's text as a whole number; 0 where it is missing. */
    public static int getInt(Element element, String name) {
        // The cast truncates toward zero: "2.9" gives 2 and "-2.9" gives -2. "1e10" gives
        // Integer.MAX_VALUE, and text that is not a number gives 0.
        return (int) getDouble(element, name, 0);
    }
}
