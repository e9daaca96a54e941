/*
 * Holds one index entry: a name fixed at construction, a label that starts as that name, and a
 * folder and root taken from the host's path. loadAll reads an XML file through DOM and builds one
 * entry for each entry element, then overrides the label, date and folder from that element's
 * attributes. The text setters store an empty string in place of null. The date starts at the
 * epoch until loadAll or setDateToNow replaces it, and nothing shown ever sets the category, so it
 * stays empty.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * An entry of the document index: one use of a project by a user, with its title, folder and date.
 */
public class ModDescriptor {

    /**
     * Never null, because the constructor stores an empty string for a null name.
     */
    private final String name;
    private HostDetails parent;
    private String identifier = "";
    private String label = "";
    private String subtitle = "";
    private String category = "";
    private Path dir;
    private Path root;
    private boolean enabled;
    /**
     * Millisecond 0 of the epoch stands until a date attribute is loaded or setDateToNow runs.
     */
    private Date date = new Date(0);

    public ModDescriptor(String name, HostDetails parent) {
        this.name = name == null ? "" : name;
        this.parent = parent;
        // A null parent leaves both dir and root null.
        this.label = this.name;
        this.dir = parent == null ? null : parent.getPath();
        // Root takes only the starting folder, so a later setDir or a dir attribute moves dir and
        // leaves root at the host's path.
        this.root = dir;
    }

    /** The entries of an index file: its <code>entry</code> elements (attributes name, label, date). */
    public static List<ModDescriptor> loadAll(File file, HostDetails host) throws SAXException, IOException, ParserConfigurationException {
        List<ModDescriptor> result = new ArrayList<>();
        // getElementsByTagName finds entry elements at any depth, in document order. A parse
        // failure throws before any entry is built.
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getElementsByTagName("entry");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            ModDescriptor d = new ModDescriptor(e.getAttribute("name"), host);
            // DOM returns an empty string for a missing attribute, so an entry without a label
            // gets "" here rather than keeping its name.
            d.label = e.getAttribute("label");
            if (!e.getAttribute("date").isEmpty()) {
                // The attribute is read as milliseconds since the epoch, so "1000" is one second
                // after it. Text that is not a number throws NumberFormatException and ends the
                // whole load.
                d.date = new Date(Long.parseLong(e.getAttribute("date")));
            }
            if (!e.getAttribute("dir").isEmpty()) {
                d.dir = Paths.get(e.getAttribute("dir"));
            }
            result.add(d);
        }
        return result;
    }

    /** The name with the project's key, the key of the entry in its index. */
    public String getFullName() {
        // For example, the name "doc" with a key "K" from the parent gives "docK". Without a
        // parent the bare name comes back.
        return parent == null ? name : name + parent.getKey(true);
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier == null ? "" : identifier;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle == null ? "" : subtitle;
    }

    public String getCategory() {
        return category;
    }

    public void setParent(HostDetails parent) {
        this.parent = parent;
    }

    public HostDetails getParent() {
        return parent;
    }

    public Path getDir() {
        return dir;
    }

    public void setDir(Path dir) {
        this.dir = dir;
    }

    /** The entry's folder, where its reports go. */
    public Path getDirectory() {
        return dir;
    }

    public Path getRoot2() {
        return root;
    }

    public void setRoot(Path root) {
        this.root = root;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Date getDate() {
        return date;
    }

    public void setDateToNow() {
        date = new Date();
    }

    public String getFormattedDate() {
        // A new formatter is built on each call and uses the default time zone, so date 0 prints
        // as the epoch in local time.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    @Override
    public String toString() {
        // Lists that show entries display their label.
        return label;
    }
}
