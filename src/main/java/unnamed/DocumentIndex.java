/*
 * Keeps an in-memory index of ModDescriptor entries keyed by upper-cased full name, together with
 * metadata for the document itself such as label, group, author, variant, flags and a UUID.
 * Entries arrive through put: directly, from getOrCreate or createDescriptor when a lookup misses,
 * or from loadDirectory and loadFile, which parse files matching fileFilter with
 * ModDescriptor.loadAll. saveIndex writes entries back as an XML document built with DOM and
 * serialized by a Transformer, into a file named by fileName from the normalized base name and an
 * account key. Element names and other constants come from the static strings table, which the
 * static initializer assigns before fileFilter is created, so that block must stay above the
 * field.
 */
package unnamed;

import geometry.FeatureFlags;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public final class DocumentIndex implements Indexed
{
    /**
     * Keys are written by put as upper-cased full names, but find also reads the caller's raw key.
     * The map is created in the constructor. In loadFile a local variable of the same name shadows
     * it.
     */
    private Map<String,ModDescriptor> entries;

    /**
     * Comparator.comparing throws NullPointerException if getDate returns null for any entry.
     * Because List.sort is stable, entries with equal dates keep the order of HashMap.values(),
     * which HashMap does not define.
     */
    private static final Comparator<ModDescriptor> reverseOrder = Comparator.comparing(ModDescriptor::getDate).reversed();

    /**
     * Gets the entries stored in this index, in descending chronological order (newest entries first).
     */
    public List<ModDescriptor> sortedItems()
    {
        // Copying into a new list gives the caller a list it owns: sorting or changing it leaves
        // the map untouched.
        List<ModDescriptor> result = new ArrayList<>(entries.values());
        result.sort(reverseOrder);
        return result;
    }

    /**
     * Only setModified changes this flag; nothing else in this class sets it.
     */
    private boolean modified = false;
    /**
     * The constructor always replaces this with a random UUID, so it is null only while
     * construction is running.
     */
    private UUID uuid = null;

    private String baseName = "";
    private String label = "";
    private String group = "";
    private String comment = "";
    private String author = "";
    private String version = "";
    private boolean enabled = false;
    private EdfMode variant;
    private boolean hidden;
    private boolean readOnly;

    private static final String[] strings;

    static
    {
        // There is room for 52 entries, and the class reads indices from 0 up to 51.
        String[] decoded = new String[52];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int segmentLength = 7;
        int key = 11;
        boolean lastBlock = false;
        int index = -1;
        // Each pass first advances index past the length character, reads segmentLength
        // characters, decodes them and stores the result. Then index is moved to the character
        // after the segment, which holds the next length. For example, starting at -1 with length
        // 7, the pass reads positions 0 to 6 and index becomes 7. charAt(7) gives the next length,
        // and the next pass starts at 8.
        while (dataLength > 0)
        {
            index++;
            char[] chars = data.substring(index, index + segmentLength).toCharArray();
            int pos = 0;
            // each segment is XOR-ed with the block key and a repeating 7-step mask
            do
            {
                int mask;
                switch (pos % 7)
                {
                    case 0:
                        mask = 74;
                        break;
                    case 1:
                        mask = 33;
                        break;
                    case 2:
                        mask = 42;
                        break;
                    case 3:
                        mask = 18;
                        break;
                    case 4:
                        mask = 24;
                        break;
                    case 5:
                        mask = 15;
                        break;
                    default:
                        mask = 108;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            }
            while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            index += segmentLength;
            if (index < dataLength)
            {
                // the character after a segment holds the length of the next one
                segmentLength = data.charAt(index);
                continue;
            }
            // When the first data runs out, the loop restarts once on the second data with its own
            // segment length and key. lastBlock makes the end of that second run leave the loop.
            if (lastBlock)
                break;
            data = "";
            dataLength = data.length();
            segmentLength = 8;
            key = 48;
            index = -1;
            lastBlock = true;
        }
        strings = decoded;
    }

    /**
     * Static fields initialize in textual order, so this filter can use strings only because the
     * static block above has already assigned it.
     */
    public static final FileFilter2 fileFilter = new FileNameMapper(strings[43]);

    /**
     * Each default is built through the seven-argument constructor: its first argument becomes
     * both base name and label, author and version are empty, and only the enabled flag and
     * variant differ between calls.
     */
    private static DocumentIndex[] createDefaults()
    {
        DocumentIndex[] defaults = new DocumentIndex[15];
        defaults[0] = new DocumentIndex(strings[30], strings[12], strings[13], "", "", false, EdfMode.EDFSTANDARD);
        defaults[1] = new DocumentIndex(strings[36], strings[0], strings[39], "", "", false, EdfMode.EDFSTANDARD);
        defaults[2] = new DocumentIndex(strings[7], strings[38], strings[50], "", "", true, EdfMode.EDFAVANCEE);
        defaults[3] = new DocumentIndex(strings[16], strings[21], strings[51], "", "", false, EdfMode.EDFAVANCEE);
        defaults[4] = new DocumentIndex(strings[15], strings[28], strings[10], "", "", false, EdfMode.EDFSTANDARD);
        defaults[5] = new DocumentIndex(strings[23], strings[22], strings[3], "", "", false, EdfMode.EDFSTANDARD);
        defaults[6] = new DocumentIndex(strings[45], strings[14], strings[20], "", "", false, EdfMode.EDFSTANDARD);
        defaults[7] = new DocumentIndex(strings[25], strings[18], strings[35], "", "", true, EdfMode.EDFAVANCEE);
        defaults[8] = new DocumentIndex(strings[1], strings[40], strings[27], "", "", false, EdfMode.EDFAVANCEE);
        defaults[9] = new DocumentIndex(strings[44], strings[41], strings[37], "", "", false, EdfMode.EDFSTANDARD);
        defaults[10] = new DocumentIndex(strings[23], strings[22], strings[3], "", "", false, EdfMode.EDFSTANDARD);
        defaults[11] = new DocumentIndex(strings[45], strings[14], strings[20], "", "", false, EdfMode.EDFSTANDARD);
        defaults[12] = new DocumentIndex(strings[25], strings[18], strings[35], "", "", true, EdfMode.EDFAVANCEE);
        defaults[13] = new DocumentIndex(strings[1], strings[40], strings[27], "", "", false, EdfMode.EDFAVANCEE);
        defaults[14] = new DocumentIndex(strings[44], strings[41], strings[37], "", "", false, EdfMode.EDFSTANDARD);
        return defaults;
    }

    /**
     * The label also serves as the group. Comment, author and version start empty, the index
     * starts disabled, and the variant is UNDEFINED.
     */
    public DocumentIndex(String baseName, String label)
    {
        this(baseName,label,label,"","","", false, EdfMode.UNDEFINED);
    }

    private DocumentIndex(String name, String group, String comment, String author, String version, boolean enabled, EdfMode variant)
    {
        // The single name is passed twice, so it becomes both the base name and the label.
        this(name,name,group,comment,author,version,enabled,variant);
    }

    private DocumentIndex(String baseName, String label, String group, String comment, String author, String version, boolean enabled, EdfMode variant)
    {
        // setLabel normalizes its value and setBaseName does not, so the same input can end up
        // different in label and baseName. The entries map is created only after all setters run,
        // which is fine because none of them touch it.
        setLabel(label);
        setBaseName(baseName);
        setGroup(group);
        setComment(comment);
        setAuthor(author);
        setVersion(version);
        setEnabled(enabled);
        setVariant(variant);
        uuid = UUID.randomUUID();
        entries = new HashMap<>();
    }

    public void setHidden(boolean value)
    {
        hidden = value;
    }

    /**
     *
     * @return True if this document is hidden, or false if it is not.
     */
    public boolean getHidden()
    {
        return hidden;
    }

    public void setReadOnly(boolean value)
    {
        readOnly = value;
    }

    public boolean getReadOnly()
    {
        return readOnly;
    }

    public String getBaseName()
    {
        return baseName;
    }

    public void setBaseName(String baseName)
    {
        this.baseName = baseName;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String value)
    {
        label = AppContext.normalizeName(value);
    }

    public String getGroup()
    {
        return group;
    }

    public void setGroup(String group)
    {
        this.group = group;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public String getAuthor()
    {
        return author;
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public boolean getEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public EdfMode getVariant()
    {
        return variant;
    }

    public void setVariant(EdfMode value)
    {
        variant = value;
    }

    public boolean getModified()
    {
        return modified;
    }

    public void setModified(boolean modified)
    {
        this.modified = modified;
    }

    public UUID getUuid()
    {
        return uuid;
    }

    public void setUuid(UUID value)
    {
        uuid = value;
    }

    /**
     * Uses the raw base name; the static overload does the normalizing.
     */
    public String fileName(Account account)
    {
        return fileName(baseName, account);
    }

    public static String fileName(String documentName, Account account)
    {
        String baseName = AppContext.normalizeName(documentName);
        // The result is the normalized name, then the account key, then the suffix strings[31].
        // The empty append adds nothing.
        return new StringBuilder(String.valueOf(baseName)).append("").append(account.getKey(true)).append(strings[31]).toString();
    }

    public static boolean fileExists(Path dir, String documentName, Account account)
    {
        // Only existence is checked, not whether the path is a readable regular file.
        Path fileName = dir.resolve(fileName(documentName, account));
        return fileName.toFile().exists();
    }

    /**
     * With key "app" and a host whose key is K, this first looks up "APP" followed by K. If that
     * is missing, it falls back to entries.get("app") using the raw, non-upper-cased key. With a
     * null host, the first lookup is simply "APP".
     */
    public ModDescriptor find(String key, HostDetails host)
    {
        String backupKey = key.toUpperCase();
        if (host != null)
        {
            backupKey = new StringBuilder(String.valueOf(backupKey)).append("").append(host.getKey(true)).toString();
        }

        ModDescriptor entry = entries.get(key);
        return entries.getOrDefault(backupKey, entry);
    }

    public ModDescriptor getOrCreate(AppContext app, HostDetails host)
    {
        // On a miss, a new descriptor is filled from the app and stored through put under its own
        // upper-cased full name. Its identifier ends as app.getIdentifier(host), because the
        // second setIdentifier call overwrites the first.
        ModDescriptor entry = find(app.getName(), host);
        if (entry == null)
        {
            String entryId = app.getName();
            entry = new ModDescriptor(entryId, host);
            entry.setLabel(app.getDisplayName(host, true));
            entry.setSubtitle(app.getDescription(host));
            entry.setIdentifier(entryId);
            entry.setIdentifier(app.getIdentifier(host));
            put(entry);
        }

        return entry;
    }

    public ModDescriptor put(ModDescriptor entry)
    {
        // Upper-casing makes keys case-insensitive, so an entry with the same full name in any
        // case replaces the earlier one.
        entries.put(entry.getFullName().toUpperCase(), entry);
        return entry;
    }

    public void load(AppContext app)
    {
        loadDirectory(app.getDirectory(), false);
    }

    public void loadDirectory(Path path, boolean parseSubDirectories)
    {
        // An invalid path leaves the index unchanged.
        if (Checks.isInvalid(path))
            return;

        File dir = path.toFile();
        // parseSubDirectories controls whether listFiles descends into subfolders. Each file found
        // is loaded with no host.
        List<File> files = DebugFlags.listFiles(dir, fileFilter, parseSubDirectories);
        for (File file : files)
        {
            loadFile(file);
        }
    }

    public void loadFile(File file)
    {
        loadFile(file, null);
    }

    public void loadFile(File file, HostDetails host)
    {
        boolean debug = true && FeatureFlags.isDebug();
        List<ModDescriptor> entries = null;
        try
        {
            // A parse or read failure is logged at debug level only and leaves entries null, so
            // that file adds nothing.
            entries = ModDescriptor.loadAll(file, null);
        }
        catch (SAXException | IOException | ParserConfigurationException error)
        {
            Log.logger.debug(Log.describe(error));
        }

        if (!Checks.isEmpty(entries))
        {
            ModDescriptor first = entries.get(0);
            // The document label is taken from the first entry's title on every successful load,
            // so the last non-empty file loaded decides it.
            this.setLabel(first.getTitle());
        }

        if (entries == null)
            return;

        for (ModDescriptor entry : entries)
        {
            // The parent is the given host, which is null through the one-argument overload.
            // Loaded entries replace existing ones with the same full name.
            entry.setParent(host);
            put(entry);
        }
    }

    public void saveIndex(HostDetails host, boolean saveAll, String key, Path dir)
    {
        boolean debug = true && FeatureFlags.isDebug();
        try
        {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder;
            docBuilder = docFactory.newDocumentBuilder();
            Document doc = docBuilder.newDocument();

            // The root element records the running version and build as attributes.
            Element rootElement = doc.createElement(strings[11]);
            doc.appendChild(rootElement);
            rootElement.setAttribute(strings[6], SystemInfo.getVersion());
            rootElement.setAttribute(strings[48], SystemInfo.getBuild());
            if (saveAll)
            {
                for (ModDescriptor entry : sortedItems())
                {
                    appendEntry(doc, rootElement, entry, "");
                }
            }
            else
            {
                // If the key is not found, the error is reported to the logger, or to stderr when
                // there is none. The file is still written, holding only the root element.
                ModDescriptor entry = find(key, host);
                if (entry != null)
                {
                    appendEntry(doc, rootElement, entry, "");
                }
                else if (Log.logger != null)
                {
                    Log.logger.error(new StringBuilder(strings[17]).append(host.getKey(true)).append(strings[2]).toString());
                }
                else
                {
                    System.err
                            .println(new StringBuilder(strings[9]).append(host.getKey(true)).append(strings[26]).toString());
                }
            }
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            // Both output properties are taken from the strings table.
            transformer.setOutputProperty(strings[29], strings[19]);
            transformer.setOutputProperty(strings[47], "");
            DOMSource source = new DOMSource(doc);
            // The target is resolved by FileLocator against dir, using the name that fileName
            // builds for host.
            File file = FileLocator.resolve(dir, fileName(host));
            StreamResult result = new StreamResult(file);
            transformer.transform(source, result);
        }
        catch (ParserConfigurationException error)
        {
            // Failures are logged at debug level only, and the caller is not told whether the file
            // was written.
            Log.logger.debug(Log.describe(error));
        }
        catch (TransformerException error)
        {
            Log.logger.debug(Log.describe(error));
        }
    }

    /**
     * Produces a child of the form <elementName>textContent</elementName> under parent.
     */
    private void appendTextElement(Document doc, Element parent, String elementName, String textContent)
    {
        Element child = doc.createElement(elementName);
        Text content = doc.createTextNode(textContent);
        child.appendChild(content);
        parent.appendChild(child);
    }

    /**
     * Writes one element per entry, with identifier and label as attributes and the remaining
     * fields as text children. The first text child holds this index's label, not the entry's. A
     * null or empty baseDir falls back to the application's base folder, and saveIndex always
     * passes "", so that fallback is what it writes.
     */
    protected void appendEntry(Document doc, Element parent, ModDescriptor entry, String baseDir)
    {
        boolean debug = true && FeatureFlags.isDebug();
        Element entryElement = doc.createElement(strings[46]);
        parent.appendChild(entryElement);
        entryElement.setAttribute(strings[49], entry.getIdentifier());
        entryElement.setAttribute(strings[34], entry.getLabel());
        appendTextElement(doc, entryElement, strings[32], getLabel());
        appendTextElement(doc, entryElement, strings[42], entry.getSubtitle());
        appendTextElement(doc, entryElement, strings[24], entry.getDir().toString());
        appendTextElement(doc, entryElement, strings[5], String.valueOf(entry.isEnabled()));
        appendTextElement(doc, entryElement, strings[33], entry.getRoot2().toString());
        appendTextElement(doc, entryElement, strings[4], entry.getFormattedDate());
        String content;
        if (baseDir == null || baseDir.equals(""))
            content = AppContext.getInstance().getBaseDir();
        else
            content = baseDir;

        appendTextElement(doc, entryElement, strings[8], content);
        if (Checks2.getCurrent() == null)
            FeatureFlags.setFlag(!debug);
    }

    // ---- the index of the running start

    private AppContext context;

    /** Binds the index to the start's context and reads the entries of its folder. */
    public void bind(AppContext app)
    {
        // The context is stored before loading so that getRootPath works afterwards. load reads
        // only the context's own directory, without subfolders.
        context = app;
        load(app);
    }

    public String getName()
    {
        return baseName;
    }

    /** The folder the index belongs to: its context's root folder. */
    public Path getRootPath()
    {
        // Returns null until bind has been called.
        return context == null ? null : context.getRootPath();
    }

    /** An index with no entries is left out of reports. */
    public boolean isSuppressed()
    {
        // A hidden index is suppressed as well, even when it has entries.
        return hidden || entries.isEmpty();
    }

    /** The entry of <code>user</code> for <code>host</code>'s project, made if it is missing. */
    public ModDescriptor createDescriptor(String user, HostDetails host)
    {
        // The new descriptor is stored under its own upper-cased full name, which a later find
        // with the same user and host must match to return it.
        ModDescriptor entry = find(user, host);
        if (entry == null)
        {
            entry = put(new ModDescriptor(user, host));
        }
        return entry;
    }

    /** Same as {@link #createDescriptor}. */
    public ModDescriptor entryFor(String user, HostDetails host)
    {
        return createDescriptor(user, host);
    }

    /** The entry of <code>app</code>'s project, made if it is missing. */
    public ModDescriptor findDescriptor(AppContext app, HostDetails host)
    {
        return getOrCreate(app, host);
    }

    /** The entry of <code>host</code>'s project, null if there is none. */
    public ModDescriptor findExistingDescriptor(String rootDir, HostDetails host)
    {
        // Goes through find, so it shares find's fallback to a lookup by the raw host name.
        return host == null ? null : find(host.getName(), host);
    }

    /** The name of the project file of <code>host</code> relative to the base folder. */
    public String configPathFor(HostDetails host)
    {
        // Without a host, an Account is built from the base name and used in its place.
        return host == null ? fileName(baseName, new Account(baseName, null)) : fileName(host);
    }

    /** Whether the index file of <code>name</code> for <code>host</code> exists in <code>dir</code>. */
    public static boolean isAvailable(Path dir, String name, HostDetails host)
    {
        // Returns false for a null dir or host before touching the file system.
        return dir != null && host != null && fileExists(dir, name, host);
    }

    /** Writes the entry <code>key</code> (or all entries if <code>saveAll</code>) into the folder <code>dir</code>. */
    public void save(HostDetails host, boolean saveAll, String key, Path dir)
    {
        // Delegates to saveIndex with the same arguments.
        saveIndex(host, saveAll, key, dir);
    }
}
