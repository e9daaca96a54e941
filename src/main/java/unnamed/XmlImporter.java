/*
 * Reads an XML file of pattern and shape elements into a ConfigPatterns tree, then copies that
 * tree into a DocumentView. parseDocument makes one node per pattern element and hangs each under
 * its parent or under a root chosen by rootType. It then builds shape components from shape
 * elements and attaches them to their pattern node. importFile collects and links entries, walks
 * the root's children through importNode, which creates entries and items in the view, and then
 * submits the removal of older view items whose key matches a newly imported one. Every tag,
 * attribute and property name comes from the static keys table, filled once at class load.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import geometry.Matrix4;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Imports XML files into the pattern system.
 * Reads pattern and shape elements from an XML file and adds them to a document view.
 */
public class XmlImporter {

    /**
     * Passed to each new EntryRef and to createItem, and receives the removal request that
     * importFile submits.
     */
    private AppContext3 project;
    /**
     * Copied into helpInfo of every shape parseDocument creates; stays null until setHandler is
     * called.
     */
    private HelpInfo handler;
    /**
     * Shared by all instances: the static initializer sets a one-element array, parseDocument may
     * replace it, and the constructor reads it.
     */
    private static int[] guard;
    /**
     * Names looked up by position; each tag, attribute and property lookup in this class uses a
     * fixed index, so reordering the table changes what every lookup reads.
     */
    private static final String[] keys;

    static {
        // Each decoded part fills the next slot in order; more than 52 parts would overflow this
        // array and fail class initialization.
        String[] decoded = new String[52];
        int count = 0;
        // Set before any constructor can run, so the constructor normally sees a non-null guard.
        setGuard(new int[1]);

        String packed = "";
        int packedLength = packed.length();
        int partLength = 4;
        // pos starts one before the block because the loop increments it before reading, so the
        // first part begins at index 0 and spans partLength characters, e.g. 0 to 3 for length 4.
        int pos = -1;
        int key = 65;
        boolean lastPart = false;
        while (packedLength > 0) {
            pos++;
            String part = packed.substring(pos, pos + partLength);
            char[] chars = part.toCharArray();
            int k = 0;
            do {
                char c = chars[k];
                // Each character is XORed with the block key combined with one of seven constants
                // picked by its index mod 7, so index 7 reuses the constant of index 0.
                switch (k % 7) {
                    case 0:
                        c ^= key ^ 39;
                        break;
                    case 1:
                        c ^= key ^ 65;
                        break;
                    case 2:
                        c ^= key ^ 92;
                        break;
                    case 3:
                        c ^= key ^ 52;
                        break;
                    case 4:
                        c ^= key ^ 73;
                        break;
                    case 5:
                        c ^= key ^ 65;
                        break;
                    default:
                        c ^= key ^ 41;
                }
                chars[k] = c;
                k++;
            } while (k < chars.length);
            // Interned so that equal names share one String instance.
            decoded[count++] = new String(chars).intern();

            // After a part, pos lands on the character whose code value gives the next part's
            // length; the pos++ at the loop top then skips it. Example: a part at 0 to 3, the
            // length at 4, the next part starting at 5.
            pos += partLength;
            if (pos < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            // the second block has its own key and first part length
            packed = "";
            packedLength = packed.length();
            partLength = 7;
            pos = -1;
            key = 72;
            // With lastPart set, reaching the end of the second block breaks out of the loop
            // instead of switching blocks again.
            lastPart = true;
        }
        // Assigned only after both blocks are read, so the table is complete before any instance
        // uses it.
        keys = decoded;
    }

    /**
     * Constructor that initializes the importer with the application context.
     * 
     * @param project Application context
     * @param dh Help information handler
     */
    public XmlImporter(AppContext3 project, HelpInfo dh) {
        // Read before any field is set; GuardState.store runs only if setGuard(null) was called
        // earlier, because class loading leaves the guard non-null.
        int[] guardState = getGuard();
        // Cleared first and then set through setHandler, the same path later callers use.
        handler = null;
        this.project = project;
        setHandler(dh);
        if (guardState == null) {
            GuardState.store(new String[4]);
        }
    }
    
    /**
     * Sets the help information handler.
     * 
     * @param handler Help information handler
     */
    public void setHandler(HelpInfo handler) { this.handler = handler; }

    /**
     * Checks whether a node has no value, holds components, or has such a node below it.
     * 
     * @param yamlNode Node to check
     * @return True if so, false otherwise or for a null node
     */
    private static boolean isEmptyNode(ConfigPatterns yamlNode) {
        if (yamlNode == null) {
            return false;
        }
    
        // Checks run in order and the first hit wins: a null value answers true before components
        // or children are examined.
        if (yamlNode.getValue() == null) {
            return true;
        }
        
        List children = yamlNode.getComponents();
        if (children != null && children.size() > 0) {
            return true;
        }
        
        // Descends depth first and stops at the first child that qualifies. Example: a node with
        // value "x", no components and one child whose value is null returns true through that
        // child.
        if (yamlNode.getChildren() != null && yamlNode.getChildren().size() != 0) {
            Iterator childIt = yamlNode.getChildren().iterator();
            while (childIt.hasNext()) {
                if (isEmptyNode((ConfigPatterns) childIt.next())) {
                    return true;
                }
            }
        }
        // Reached by a node with a value, no components and no qualifying descendant.
        return false;
    }

    /**
     * Recursively collects an entry for every node of the tree that isEmptyNode rejects.
     * 
     * @param node Root node to start from
     * @param nodes List to collect entries into
     */
    private void collectEntries(ConfigPatterns node, List<Properties2> nodes) {
        if (node == null) {
            return;
        }
    
        // Each entry holds the node's value and the node itself under two keys.
        if (!isEmptyNode(node)) {
            Properties2 nodeMap = new Properties2();
            nodeMap.put(keys[7], node.getValue());
            nodeMap.put(keys[32], node);
            nodes.add(nodeMap);
        }
    
        // Children are visited even when their parent made no entry, so the list is in preorder: a
        // parent's entry comes before any of its descendants'.
        if (node.getChildren() != null) {
            Iterator childIt = node.getChildren().iterator();
            while (childIt.hasNext()) {
                collectEntries((ConfigPatterns) childIt.next(), nodes);
            }
        }
    }

    /**
     * Imports an XML file into the document view.
     * 
     * @param file Path to the XML file
     * @param dv Document view to import into
     * @param rootType Expected root node type
     * @return True if the file could be parsed and was imported
     */
    public boolean importFile(String file, DocumentView dv, String rootType) {
        // An unreadable or unparsable file returns false and leaves the view untouched.
        ConfigPatterns rootNode = this.parseDocument(file, rootType);
        if (rootNode == null) {
            return false;
        }
    
        List<Properties2> all = new ArrayList();
        this.collectEntries(rootNode, all);
        // Each entry is read for a current and a parent node under two keys; linkTo runs only when
        // both are present, so entries lacking either are skipped.
        Iterator entryIt = all.iterator();
        while (entryIt.hasNext()) {
            Properties2 nodeMap = (Properties2) entryIt.next();
            ConfigPatterns currentEl = (ConfigPatterns) nodeMap.get(keys[38]);
            ConfigPatterns parentEl = (ConfigPatterns) nodeMap.get(keys[43]);
            if (currentEl != null && parentEl != null) {
                currentEl.linkTo(parentEl);
            }
        }

        // The root itself is not imported, only its children, each under dv; with no children
        // nothing is imported, yet the refresh below still runs and true is returned.
        if (rootNode.getChildren() != null) {
            // Shared across the whole recursive walk; a later imported item with the same key
            // overwrites the earlier one here.
            HashMap known = new HashMap();
            Iterator childIt = rootNode.getChildren().iterator();
            while (childIt.hasNext()) {
                this.importNode((ConfigPatterns) childIt.next(), dv, known);
            }

            // items of the view that share a key with a newly imported item are replaced
            List<Item2> toDelete = new ArrayList();
            // Compares by identity. Example: an existing view item with key "k" and a newly
            // imported item with key "k" are different objects, so the old one is queued; the new
            // one matches its own map entry and is kept. If two imported items share a key, the
            // earlier one is queued too.
            dv.forEachItem((f) -> {
                Item2 existing = (Item2) known.get(f.getKey());
                if (existing != null && f != existing) {
                    toDelete.add(f);
                }
            });
            // A request goes out only when something is queued, carrying the list and a true flag
            // in one Properties2.
            if (!Checks.isEmpty((Collection) toDelete)) {
                Properties2 params = new Properties2();
                params.put(keys[21], toDelete);
                params.put(keys[17], Boolean.valueOf(true));
                this.project.submit(params);
            }
        }

        // Runs whether or not anything was imported, marking settings stale before listeners of dv
        // hear of the structure change.
        Settings3.markStale();
        dv.getNotifier().fireChange(ChangeKind.STRUCTURE_MODIFIED, dv, false, null);
        return true;
    }

    /**
     * Imports a pattern node below the given view, creating the view's entry when it is missing,
     * and then imports the node's children. Every imported item is recorded by its key.
     *
     * @param rootNode Node to import
     * @param parentEl View to import into
     * @param knownEls Imported items by key
     */
    public void importNode(ConfigPatterns rootNode, DocumentView parentEl, Map<String, Item2> knownEls) {
        if (rootNode == null) {
            return;
        }

        // The project owning the parent view; its editor adds every entry and item created below.
        Project dsp = App3.lookup(parentEl, Project.class);
        // One timestamp serves the entry and all items of this node; each child node gets its own
        // in its own call.
        Date now = new Date();
        String pathName = (String) rootNode.getProperties().get(keys[30]);
        List newEls = rootNode.getComponents();
        DocumentView found = parentEl.findChild(pathName, null);
        // A new entry is created when no child has this path or the child has no entry ref, and
        // found becomes the returned view so items and children go under it.
        if ((found != null ? found.getEntryRef() : null) == null) {
            EntryRef ref = new EntryRef(this.project);
            ref.setPath(pathName, false);
            ref.setCreated(now);
            ref.setModified(now, false);
            found = dsp.getEditor().addEntry(ref, parentEl, true);
        }

        if (newEls != null) {
            for (int i = 0; i < newEls.size(); i++) {
                // createItem may return null; such components are skipped and not recorded.
                Item2 parsed = ((Component2) newEls.get(i)).createItem(true, this.project, dsp, false, false);
                if (parsed != null) {
                    parsed.setCreated(now);
                    parsed.setModified(now);
                    dsp.getEditor().addItem(parsed, found, new Options(false, false, false), true, -1, null);
                    // Recording by key feeds the replacement pass in importFile; a repeated key
                    // replaces the earlier item in the map.
                    knownEls.put(parsed.getKey(), parsed);
                }
            }
        }

        // Children are imported under found, so the view hierarchy mirrors the node tree.
        if (rootNode.getChildren() != null) {
            Iterator childIt = rootNode.getChildren().iterator();
            while (childIt.hasNext()) {
                this.importNode((ConfigPatterns) childIt.next(), found, knownEls);
            }
        }
    }

   /**
     * Parses an XML configuration file into a ConfigPatterns tree.
     *
     * @param filePath Path to the XML file
     * @param rootType Expected root node type
     * @return Root node of the parsed document, or null if the file could not be read or parsed
     */
    public ConfigPatterns parseDocument(String filePath, String rootType) {
        ConfigPatterns createdRoot = null;

        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            try {
                // All three calls share one try, so if one feature throws, the ones after it are
                // not set.
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                documentBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch (ParserConfigurationException e) {
                // parser without these features; it keeps its defaults
            }

            Document doc = null;
            File xmlFile = new File(filePath);

            try {
                // Any exception from building the parser or parsing is logged with the path and
                // leaves doc null, so null is returned without reaching the outer catch.
                doc = documentBuilderFactory.newDocumentBuilder().parse(xmlFile);
            } catch (Exception e) {
                Log.logger.error(keys[29] + filePath);
            }

            if (doc == null) {
                return null;
            }

            // Merges adjacent text nodes so that child text is read as one string.
            doc.getDocumentElement().normalize();
            Element documentElement = doc.getDocumentElement();
            Properties2 entries = new Properties2();
            // getElementsByTagName searches all descendants in document order, not only direct
            // children.
            NodeList patternNodes = documentElement.getElementsByTagName(keys[3]);
            // Nodes are only created and stored by id here; linking waits until every node exists,
            // because a parent may appear later in the file.
            if (patternNodes != null && patternNodes.getLength() > 0) {
                for (int i = 0; i < patternNodes.getLength(); i++) {
                    Element patternElement = (Element) patternNodes.item(i);
                    String id = XmlUtils.getAttribute(patternElement, keys[45]);
                    String itemType = XmlUtils.getAttribute(patternElement, keys[1]);
                    String parentId = XmlUtils.getAttribute(patternElement, keys[24]);
                    ConfigPatterns patternNode = new ConfigPatterns();
                    Properties2 type = new Properties2();
                    patternNode.setName(id);
                    type.put((Object) keys[37], (Object) itemType);
                    type.put((Object) keys[27], (Object) parentId);
                    patternNode.setProperties(type);
                    entries.put(id, patternNode);
                }
            }

            Properties2 rootProps = new Properties2();
            // A null rootType gets the default root and, further down, accepts every shape kind.
            if (rootType == null) {
                createdRoot = new ConfigPatterns();
                createdRoot.setName(keys[35]);
                rootProps.put((Object) keys[37], (Object) keys[8]);
                createdRoot.setProperties(rootProps);
            } else {
                // The hash picks a candidate and equals confirms it; a different string with the
                // same hash leaves createdRoot null and receives the default root below.
                switch (rootType.hashCode()) {
                    case -1846435544:
                        if (rootType.equals(keys[11])) {
                            createdRoot = new ConfigPatterns();
                            createdRoot.setName(keys[42]);
                            rootProps.put((Object) keys[37], (Object) keys[36]);
                            createdRoot.setProperties(rootProps);
                        }
                        break;
                    case -1812257982:
                        if (rootType.equals(keys[33])) {
                            createdRoot = new ConfigPatterns();
                            createdRoot.setName(keys[10]);
                            rootProps.put((Object) keys[37], (Object) keys[50]);
                            createdRoot.setProperties(rootProps);
                        }
                        break;
                    case -1103457724:
                        if (rootType.equals(keys[12])) {
                            createdRoot = new ConfigPatterns();
                            createdRoot.setName(keys[22]);
                            rootProps.put((Object) keys[37], (Object) keys[9]);
                            createdRoot.setProperties(rootProps);
                        }
                        break;
                    case 93087508:
                        if (rootType.equals(keys[15])) {
                            createdRoot = new ConfigPatterns();
                            createdRoot.setName(keys[26]);
                            // This branch fills a fresh map instead of rootProps, with the same
                            // single type entry.
                            Properties2 typeProps = new Properties2();
                            typeProps.put((Object) keys[37], (Object) keys[46]);
                            createdRoot.setProperties(typeProps);
                        }
                        break;
                    case 2507666:
                        if (rootType.equals(keys[0])) {
                            createdRoot = new ConfigPatterns();
                            createdRoot.setName(keys[25]);
                            rootProps.put((Object) keys[37], (Object) keys[18]);
                            createdRoot.setProperties(rootProps);
                        }
                        break;
                    default:
                        break;
                }

                // unknown root types get the default root
                if (createdRoot == null) {
                    createdRoot = new ConfigPatterns();
                    createdRoot.setName(keys[8]);
                    rootProps.put((Object) keys[37], (Object) keys[8]);
                    createdRoot.setProperties(rootProps);
                }
            }

            // hang every pattern node below its parent, or below the root when it has none
            for (int i = 0; i < entries.size(); i++) {
                // A parent id that is missing or matches no stored id puts the node under the
                // root.
                ConfigPatterns patternNode = (ConfigPatterns) entries.get((String) entries.keyAt(i));
                ConfigPatterns parentNode = (ConfigPatterns) entries.get((String) patternNode.getProperties().get(keys[41]));
                if (parentNode == null) {
                    createdRoot.addChild(patternNode);
                } else {
                    parentNode.addChild(patternNode);
                }
            }

            // Shapes are read after the tree is complete so that attachComponent can find their
            // pattern node.
            NodeList shapeNodes = documentElement.getElementsByTagName(keys[47]);
            if (shapeNodes != null && shapeNodes.getLength() > 0) {
                for (int j = 0; j < shapeNodes.getLength(); ++j) {
                    Element shapeElement = (Element) shapeNodes.item(j);
                    String pattern = XmlUtils.getAttribute(shapeElement, keys[14]);
                    String typeName = XmlUtils.getAttribute(shapeElement, keys[23]);
                    String patternId = XmlUtils.getAttribute(shapeElement, keys[49]);
                    // These stay 0.0 when their child element is absent.
                    double width = 0.0D;
                    double height = 0.0D;
                    double dlen = 0.0D;
                    double dlen2 = 0.0D;
                    Matrix4 transform = new Matrix4();
                    // Four child elements each hold three numbers that fill one matrix column,
                    // rows 0 to 2. Example: text "1 0 0" gives m00 = 1, m10 = 0, m20 = 0.
                    String matStr = XmlUtils.childText(shapeElement, keys[28]).trim();
                    // Split on one space: two spaces in a row yield an empty token and parseDouble
                    // throws, as do fewer than three tokens; the outer catch then drops the whole
                    // document.
                    String[] mat = matStr.split(" ");
                    transform.m00 = Double.parseDouble(mat[0].trim());
                    transform.m10 = Double.parseDouble(mat[1].trim());
                    transform.m20 = Double.parseDouble(mat[2].trim());
                    matStr = XmlUtils.childText(shapeElement, keys[51]).trim();
                    mat = matStr.split(" ");
                    transform.m01 = Double.parseDouble(mat[0].trim());
                    transform.m11 = Double.parseDouble(mat[1].trim());
                    transform.m21 = Double.parseDouble(mat[2].trim());
                    matStr = XmlUtils.childText(shapeElement, keys[19]).trim();
                    mat = matStr.split(" ");
                    transform.m02 = Double.parseDouble(mat[0].trim());
                    transform.m12 = Double.parseDouble(mat[1].trim());
                    transform.m22 = Double.parseDouble(mat[2].trim());
                    matStr = XmlUtils.childText(shapeElement, keys[5]).trim();
                    mat = matStr.split(" ");
                    transform.m03 = Double.parseDouble(mat[0].trim());
                    transform.m13 = Double.parseDouble(mat[1].trim());
                    transform.m23 = Double.parseDouble(mat[2].trim());
                    // Only m33 is set among the fourth-row entries; the others keep what new
                    // Matrix4 gave them.
                    transform.m33 = 1.0D;
                    String tmpStr = XmlUtils.childText(shapeElement, keys[39]);
                    if (tmpStr != null) {
                        width = Double.parseDouble(tmpStr);
                    }

                    tmpStr = XmlUtils.childText(shapeElement, keys[13]);
                    if (tmpStr != null) {
                        height = Double.parseDouble(tmpStr);
                    }

                    tmpStr = XmlUtils.childText(shapeElement, keys[40]);
                    if (tmpStr != null) {
                        dlen = Double.parseDouble(tmpStr);
                    }

                    tmpStr = XmlUtils.childText(shapeElement, keys[44]);
                    if (tmpStr != null) {
                        dlen2 = Double.parseDouble(tmpStr);
                    }

                    ElementInfo sourceInfo = new ElementInfo();
                    // The source element's info is read here and stored on the component's
                    // attributes below.
                    sourceInfo.read(shapeElement);

                    boolean isEllipse = false;
                    boolean isRectangle = false;
                    boolean isText = false;
                    // Sets at most one of the three flags; a pattern matching no case leaves all
                    // false and no shape is made.
                    switch (pattern.hashCode()) {
                        case -1846435544:
                            isEllipse = pattern.equals(keys[6]);
                            break;
                        case 1347703757:
                            isText = pattern.equals(keys[31]);
                            break;
                        case 93087508:
                            isRectangle = pattern.equals(keys[2]);
                            break;
                        case 2507666:
                            isRectangle = pattern.equals(keys[48]);
                            break;
                        case -1103457724:
                            isRectangle = pattern.equals(keys[4]);
                            break;
                        case -1812257982:
                            isText = pattern.equals(keys[20]);
                            break;
                        default:
                            break;
                    }

                    Component2 shape = null;
                    // Ellipses and text are kept only when rootType is null or equals their own
                    // key, whereas rectangles are kept when rootType equals the pattern itself, so
                    // each rectangle pattern survives only under its own root type.
                    if (isEllipse) {
                        if (rootType == null || rootType.equals(keys[6])) {
                            shape = new Ellipse();
                            ((Ellipse) shape).width = width;
                            ((Ellipse) shape).height = height;
                            ((Ellipse) shape).dlen = dlen;
                            ((Ellipse) shape).dlen2 = dlen2;
                        }
                    } else if (isRectangle) {
                        if (rootType == null || rootType.equals(pattern)) {
                            shape = new Rectangle2();
                            ((Rectangle2) shape).width = width;
                            ((Rectangle2) shape).height = height;
                            ((Rectangle2) shape).dlen = dlen;
                            ((Rectangle2) shape).dlen2 = dlen2;
                        }
                    } else if (isText) {
                        if (rootType == null || rootType.equals(keys[20])) {
                            shape = new TextItem();
                            ((TextItem) shape).width = width;
                            ((TextItem) shape).height = height;
                            ((TextItem) shape).dlen = dlen;
                            ((TextItem) shape).dlen2 = dlen2;
                            ((TextItem) shape).type = pattern;
                        }
                    }

                    if (shape != null) {
                        // Spaces are removed from the name, e.g. "a b c" becomes "abc".
                        shape.setName(typeName.replace(" ", ""));
                        shape.setTransform(transform);
                        shape.attributes.setInfo(sourceInfo);
                        shape.attributes.put(keys[34], (Object) pattern);
                        shape.helpInfo = this.handler;
                        this.attachComponent(shape, patternId, entries, createdRoot);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure after parsing, such as a bad number or a missing child element, is
            // logged with its message and yields null even if a root was built.
            Log.logger.error(keys[16] + e.getMessage());
            createdRoot = null;
        }

        // Runs on success and failure alike; the guard is replaced only when GuardState has no
        // current value.
        if (GuardState.current() == null) {
            setGuard(new int[5]);
        }
        return createdRoot;
    }

    /**
     * Attaches a created component to the pattern tree based on its pattern ID.
     *
     * @param component Parsed shape/component
     * @param patternId Pattern (parent) ID
     * @param patternEntries Map of pattern entries
     * @param root Root node of the tree, used when the pattern is unknown
     */
    private void attachComponent(Component2 component, String patternId, Properties2 patternEntries, ConfigPatterns root) {
        // A pattern id not found among the entries sends the component to the root.
        ConfigPatterns target = (ConfigPatterns) patternEntries.get(patternId);
        if (target == null) {
            target = root;
        }

        // The list is created on first use and stored on the node, so later components join the
        // same list in arrival order.
        List shapes = target.getComponents();
        if (shapes == null) {
            shapes = new ArrayList();
            target.setComponents(shapes);
        }

        shapes.add(component);
    }

    /**
     * Replaces the shared array for every instance; the reference itself is stored.
     */
    public static void setGuard(int[] c2) { guard = c2; }

    public static int[] getGuard() { return guard; }
}
