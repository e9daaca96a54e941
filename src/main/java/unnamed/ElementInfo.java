package unnamed;

/**
 * The named attributes of an element.
 */
public class ElementInfo extends Properties2 {

    private static final long serialVersionUID = 1L;

    /** The attribute as text, or <code>null</code> when there is none. */
    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    /** Takes the attributes of <code>element</code>. */
    public void read(org.w3c.dom.Element element) {
        org.w3c.dom.NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            // Attribute values are stored as text, and names already present are replaced.
            put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }
    }

    /** Takes the attributes of <code>info</code>. */
    public void setInfo(ElementInfo info) {
        // Attributes with the same names are replaced and the others kept. The text value is not
        // taken over.
        putAll(info);
    }

    private String value;

    /** The element's text. */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** Appends <code>part</code> to the element's text. */
    public void add(String part) {
        // Null text plus a part gives the part alone, not "null" followed by the part.
        value = value == null ? part : value + part;
    }
}
