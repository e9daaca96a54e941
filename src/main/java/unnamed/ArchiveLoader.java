/*
 * Reads a hierarchical archive from a counting data stream into document pages and items,
 * reporting progress and statistics through the logger. load reads a header and its flags, then
 * either rebuilds a tree of ConfigPatterns nodes from a node table, turns that tree into pages
 * with createPage and feeds each later record through loadNode, or, in single-stream mode, checks
 * a format and version string and hands the rest of the stream to EntryRef.read. loadNode reads
 * one item, transforms it, finds its page through the node map and the pages table that createPage
 * filled, and then adds or writes it. The loaded and skipped counters are AtomicIntegers that load
 * resets and loadNode updates. A static block fills the string table that supplies the property
 * keys and messages.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geometry.Matrix4;

import java.awt.Color;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ArchiveLoader extends BaseLoader {

    /**
     * Public tag keys, assigned from the decoded string table at the end of the static
     * initializer.
     */
    public static final String tagKeyName;
    public static final String tagKeyKind;
    public static final String tagKeyValue;
    public static final String tagKeyType;
    public static final String tagKeyFlag;
    /**
     * Count of items accepted by loadNode during the current load; reset to zero at the start of
     * each load call.
     */
    private AtomicInteger loadedCount = new AtomicInteger(0);
    /**
     * Count of items that loadNode read but rejected as null or invalid; items of a type not in
     * AppContext3.allowedTypes are not counted here.
     */
    private AtomicInteger skippedCount = new AtomicInteger(0);

    public int[] counters = new int[12];
    public int mode = 0;
    private AppContext3 settings;
    /**
     * Root of the node tree that load rebuilds from the archive; in multi-node mode top-level
     * nodes, and nodes whose parent id is unknown, are attached here.
     */
    protected ConfigPatterns rootNode = new ConfigPatterns();
    private String baseName = "";
    private Project context;
    private List<Properties2> entries = new ArrayList<>();
    private boolean hasContext;

    @Override
    public ConfigPatterns getRoot() {
        return this.rootNode;
    }

    public List<Properties2> getEntries() {
        return this.entries;
    }

    public ConfigPatterns getRootNode() {
        return this.rootNode;
    }

    public int getLoadedCount() {
        return this.loadedCount.get();
    }

    public int getSkippedCount() {
        return this.skippedCount.get();
    }

    /**
     * This constructor does not pass a logger to the superclass, unlike the five-argument one.
     */
    public ArchiveLoader(AppContext3 settings, Project context) {
        for (int i = 0; i < this.counters.length; i++) {
            this.counters[i] = 0;
        }
        this.settings = settings;
        this.context = context;
    }

    public ArchiveLoader(
        AppContext3 settings,
        Project context,
        boolean flag,
        String baseName,
        @NonNull Logger2 logger
    ) {
        super(logger);
        this.baseName = baseName;
        logger.setProgress(0);
        Arrays.fill(this.counters, 0);
        this.settings = settings;
        this.context = context;
        // True when there is no project or the project has no writer.
        this.hasContext = (this.context == null || this.context.getWriter() == null);
    }

    @Override
    public EntryRef load(CountingDataInputStream input) throws Exception {
        // The target view must be supplied in the loader properties before load is called; without
        // it, or if App3.canLoad refuses it, nothing is read and null is returned.
        DocumentView view = (DocumentView) this.properties.get(strings[37]);
        if (view == null) {
            this.logger().error(strings[8]);
            return null;
        }
        if (!App3.canLoad(view, this.context)) {
            this.logger().error(strings[30]);
            return null;
        }

        long startTime = System.currentTimeMillis();
        // The byte count available at the start is the denominator for the progress percentage
        // below.
        int totalBytes = input.available();
        // Entries and both counters are reset so that statistics describe only this call, not
        // earlier loads on the same instance.
        this.entries = new ArrayList<>();
        this.loadedCount.set(0);
        this.skippedCount.set(0);

        Properties2 typeCounts = new Properties2();
        long[] timings = new long[10];

        // A null header ends the load with a null result before any node or item is read.
        Properties2 header = Stash.readProperties(input, this.logger());
        if (header == null) return null;
        this.sourceKey = header.getString(strings[31], (String) null);
        boolean mergeRoot = false;
        boolean useBaseName = false;
        boolean singleStream = false;
        String flags = (String) header.get(strings[13]);

        // Each flag may carry a name and an optional value; names are compared in lower case, and
        // only the value flag reads its second part, and only when exactly two parts are present.
        if (flags != null) {
            for (String flag : flags.split("")) {
                String[] parts = flag.trim().split("");
                String flagName = parts[0].trim().toLowerCase();
                if (flagName.equals(strings[32])) {
                    mergeRoot = true;
                } else if (flagName.equals(strings[46])) {
                    if (parts.length == 2) this.sourceValue = parts[1].trim();
                } else if (flagName.equals(strings[0])) {
                    useBaseName = true;
                } else if (flagName.equals(strings[63])) {
                    singleStream = true;
                    this.logger().info(strings[38]);
                }
            }
        }
        // The root is marked as merged when the merge flag is set or when the header's name equals
        // the base name, ignoring case and surrounding spaces; createPage later uses that mark to
        // skip a merged root with one child.
        boolean markRoot = mergeRoot
            || ((String) header.get(strings[39])).toLowerCase().trim().equals(this.baseName.toLowerCase().trim());
        Properties2 properties = this.properties;
        EntryRef parentEntry = (EntryRef) properties.get(strings[3]);

        boolean replace = this.properties.getBoolean(strings[62], false);

        Color color = (Color) this.properties.get(strings[28]);
        Options options = (Options) this.properties.get(strings[60]);
        File outputFile = (File) this.properties.get(strings[50]);
        // The default limit of Integer.MAX_VALUE minus one means that, unless a limit is set, the
        // item loop is bounded only by the record count or the end of the stream.
        int maxItems = this.properties.getInt(strings[45], 2147483646);
        boolean useWriter = this.properties.getBoolean(strings[40], true);
        boolean strict = this.properties.getBoolean(strings[47], true);
        EntryRef result;
        if (!singleStream) {
            // The root is rebuilt with fresh properties holding the archive header and a source
            // record, so a second load replaces the earlier root metadata.
            this.rootNode.setProperties(new Properties2());
            this.rootNode.setName(this.baseName);
            Properties2 rootProperties = this.rootNode.getProperties();
            rootProperties.put(strings[55], header);
            Properties2 source = new Properties2();
            source.put(strings[24], header.get(strings[49]));
            rootProperties.put(strings[52], source);
            rootProperties.put(strings[1], Boolean.valueOf(markRoot));
            List<ConfigPatterns> nodes = new ArrayList<>();
            List<ConfigPatterns> topLevelNodes = new ArrayList<>();
            Map<Integer, ConfigPatterns> nodesById = new HashMap<>();
            // The node table is a count followed by that many node headers; a header that reads as
            // null is skipped and produces no node.
            int nodeCount = input.readInt();
            for (int n = 0; n < nodeCount; n++) {
                Properties2 nodeHeader = EntryRef.readHeader(input, this.sourceKey, this.sourceValue);
                if (nodeHeader != null) {
                    int id = (Integer) nodeHeader.get(strings[53]);
                    String nodeName = (String) nodeHeader.get(strings[17]);
                    int parentId = nodeHeader.containsKey(strings[12]) ?
                        (Integer) nodeHeader.get(strings[6]) :
                        Integer.MIN_VALUE;
                    ConfigPatterns node = new ConfigPatterns();
                    nodes.add(node);
                    node.setProperties(new Properties2());
                    Properties2 nodeProperties = node.getProperties();
                    nodeProperties.put(strings[15], nodeHeader);
                    nodeName = useBaseName ? this.baseName : nodeName;
                    node.setName(nodeName);
                    // Ids are map keys, so a later node with a duplicate id replaces the earlier
                    // one in the lookup while both stay in the node list.
                    nodesById.put(id, node);
                    if (parentId == Integer.MIN_VALUE) {
                        this.logger().info(strings[26] + node.getName() + strings[64] + id);
                        topLevelNodes.add(node);
                    }
                }
            }
            // Attach every node to its parent, or to the root when it has none
            for (ConfigPatterns node : nodes) {
                // Parents are linked in a second pass so that a child may appear in the table
                // before its parent; a parent id that matches no node sends the child to the root.
                Properties2 nodeProperties = node.getProperties();
                Properties2 nodeHeader = (Properties2) nodeProperties.get(strings[15]);
                ((Integer) nodeHeader.get(strings[21])).intValue();
                int parentId = nodeHeader.containsKey(strings[6]) ?
                    (Integer) nodeHeader.get(strings[6]) :
                    Integer.MIN_VALUE;
                ConfigPatterns parentNode = parentId != Integer.MIN_VALUE ? nodesById.get(parentId) : null;
                if (parentNode != null) {
                    parentNode.addChild(node);
                } else {
                    this.rootNode.addChild(node);
                }
            }
            this.logger().info(strings[35]);

            // Pages maps each node to its entry and view; createPage fills it here for the whole
            // tree, and loadNode reads from it for every item.
            Properties2 pages = new Properties2();
            result = createPage(
                parentEntry,
                this.rootNode,
                this.settings,
                view,
                color,
                useWriter,
                replace,
                this.logger(),
                pages
            );
            // The result is stored under the same key whether or not a page was created, so a null
            // result is also recorded.
            if (result != null) result.setLoader(this);
            this.results.put(strings[44], result);
            this.rootNode.setLoaded(true);
            this.logger().info(strings[20]);
            // If the stream states a record count, exactly that many items are attempted;
            // otherwise the loop runs until no bytes remain.
            boolean counted = input.readBoolean();
            int remaining = counted ? input.readInt() : 0;
            if (counted) this.logger().logDetail(HelpInfo.TOPIC, new Messages(strings[41], Integer.valueOf(remaining)));
            int lastPercent = 0;
            while (counted ? remaining-- > 0 : input.available() > 0) {
                // The limit is checked before each item, so loading stops once the loaded count
                // exceeds maxItems.
                if (this.loadedCount.get() > maxItems) break;
                // Stop when the stream can no longer be queried
                try {
                    input.available();
                } catch (Exception exception) {
                    this.logger().error(strings[56]);
                    break;
                }
                // Progress is reported only when the whole percentage changes: at position 512 of
                // 2048 bytes the percent is 25.0, and positions that still floor to 25 report
                // nothing more.
                long position = input.getPosition();
                float percent = 100.0F * position / totalBytes;
                if (Math.floor(percent) != lastPercent) {
                    lastPercent = (int) Math.floor(percent);
                    this.logger().progress(Float.valueOf(percent));
                    this.reportProgress(Long.valueOf(position), Long.valueOf(totalBytes));
                }
                Item2 item = loadNode(input,
                    this.sourceKey, this.sourceValue, strict,
                    this.transform, options, outputFile,
                    useWriter, replace, null, this.context,
                    nodesById, this.rootNode, pages, this.logger(), timings,
                    typeCounts, this.loadedCount,
                    this.skippedCount);
                // loadNode returns null when reading throws or yields no item, which ends the
                // loop; invalid or disallowed items return non-null, so the loop continues past
                // them.
                if (item == null) break;
            }
            this.logger().logDetail(HelpInfo.TOPIC, new Messages(strings[61], this.loadedCount));
            // Per-type totals gathered by loadNode are logged one line per item type, using its
            // name from Item2.typeName.
            for (Object element : typeCounts.entrySet()) {
                Map.Entry entry = (Map.Entry) element;
                int type = (Integer) entry.getKey();
                int count = (Integer) entry.getValue();
                this.logger().logDetail(HelpInfo.TOPIC, new Messages(strings[22], Item2.typeName(type), Integer.valueOf(count)));
            }
            this.logger().logDetail(HelpInfo.TOPIC, new Messages(strings[14], Integer.valueOf(this.getSkippedCount())));
            // Wall time is split into whole minutes and seconds: 135 elapsed seconds give 2
            // minutes and 15 seconds.
            long elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000L;
            long minutes = elapsedSeconds / 60L;
            long seconds = elapsedSeconds - (minutes * 60L);
            // The six timing slots hold nanoseconds and are shown as whole seconds, truncated, so
            // 1.9e9 ns appears as 1.
            String timingSummary = new StringBuilder(strings[23])
                .append((int) (timings[0] / 1000000000.0))
                .append(strings[27])
                .append((int) (timings[1] / 1000000000.0))
                .append(strings[5])
                .append((int) (timings[2] / 1000000000.0))
                .append(strings[4])
                .append((int) (timings[3] / 1000000000.0))
                .append(strings[16])
                .append((int) (timings[4] / 1000000000.0))
                .append(strings[25])
                .append((int) (timings[5] / 1000000000.0))
                .toString();
            this.logger().log(LogLevel.INFO, Messages.format(strings[18], Long.valueOf(minutes), Long.valueOf(seconds), timingSummary));
        } else {
            // Single-stream archives must begin with a matching format and version string,
            // compared ignoring case; a mismatch returns null without reading further.
            String format = input.readUTF();
            if (!strings[48].equalsIgnoreCase(format)) {
                return null;
            }
            String version = input.readUTF();
            if (!strings[58].equalsIgnoreCase(version)) {
                return null;
            }
            String key = this.sourceKey;
            String value = this.sourceValue;
            // With the base-name flag the single entry is named after the loader's base name;
            // otherwise a null name is passed on.
            String name = useBaseName ? this.baseName : null;
            result = EntryRef.read(
                input,
                key,
                value,
                parentEntry,
                name,
                this.rootNode.getData(),
                color,
                view,
                useWriter,
                replace,
                mergeRoot,
                strict,
                this.transform,
                options,
                outputFile,
                this.logger(),
                timings,
                typeCounts,
                this.loadedCount,
                this.skippedCount
            );
            if (result != null) result.setLoader(this);
            this.results.put(strings[44], result);
        }
        // A new session records the source key, source value and mode, which are needed to read
        // the archive again the same way.
        this.session = new Session();
        this.session.format = SaveFormat.MSZ.toString();
        this.session.sourceKey = this.sourceKey;
        this.session.sourceValue = this.sourceValue;
        this.session.singleStream = singleStream;
        return result;
    }

    @Nullable
    public static Item2 loadNode(
        CountingDataInputStream input,
        String sourceKey,
        String sourceValue,
        boolean strict,
        Matrix4 transform,
        Options options,
        File outputFile,
        boolean useWriter,
        boolean replace,
        DocumentView view,
        Project project,
        Map<Integer, ConfigPatterns> nodesById,
        ConfigPatterns root,
        Properties2 pages,
        @NonNull EntryListener listener,
        long[] timings,
        Properties2 typeCounts,
        @NonNull AtomicInteger loaded,
        @NonNull AtomicInteger skipped
    ) {
        // Time from here until the item passes its checks goes into timings[0]; items that return
        // early add nothing to any slot.
        long readStart = System.nanoTime();
        Item2 item;
        try {
            item = ItemFactory.read(input,
                project, sourceKey, sourceValue,
                strict);
        } catch (Exception exception) {
            listener.exception(exception);
            return null;
        }
        // A null item is counted as skipped and returned as null, which stops the caller's loop.
        if (item == null) {
            listener.message(LogLevel.ERROR, strings[54]);
            skipped.incrementAndGet();
            return item;
        }
        if (!item.isValid()) {
            listener.report(new Messages(strings[51], item.toString()));
            skipped.incrementAndGet();
            return item;
        }
        // When an allowed-type set is configured, other types are reported and returned without
        // being added, and neither counter changes.
        if (AppContext3.allowedTypes != null
            && !AppContext3.allowedTypes.contains(item.getType())) {
            listener.report(new Messages(strings[34], Integer.valueOf(item.getType()), item));
            return item;
        }
        if (timings != null) timings[0] += System.nanoTime() - readStart;
        long transformStart = System.nanoTime();
        if (transform != null) {
            item.applyTransform(transform);
        }
        if (timings != null) timings[1] += System.nanoTime() - transformStart;
        long lookupStart = System.nanoTime();
        DocumentView itemView;
        EntryRef entry;
        // With an explicit view every item goes to that view's entry; otherwise the page is chosen
        // from the item's layer, used as a node id.
        if (view != null) {
            itemView = view;
            entry = itemView.getEntryRef();
        } else {
            ConfigPatterns node = nodesById.get((int) item.getLayer());
            // An unknown layer falls back to the root, or to the root's first child when the root
            // has that key in its properties and has children.
            if (node == null) {
                node = root;
                Properties2 rootProperties = root.getProperties();

                if (rootProperties != null
                    && rootProperties.containsKey(strings[7])
                    && root.hasChildren()) {
                    node = root.getChild(0);
                }
            }
            if (timings != null) timings[2] += System.nanoTime() - lookupStart;
            long pageStart = System.nanoTime();
            // Entry and view come from the pair that createPage stored for this node.
            entry = (EntryRef) pages.get(node);
            itemView = (DocumentView) pages.getSecond(node);
            if (timings != null) timings[3] += System.nanoTime() - pageStart;
            // Restarting the clock here means timings[4] measures only the attribute stamping in
            // this branch, while in the view branch it covers the lookup instead.
            lookupStart = System.nanoTime();
            // A node may define a label prefix and an extra attribute; the prefix is put in front
            // of the item's label, and either one is applied only when it is not empty.
            String prefix = node.getProperties().getString(strings[29], "");
            String attribute = node.getProperties().getString(strings[59], "");
            if (!Checks.isEmpty(prefix))
                item.setAttribute(strings[43], prefix + "" + item.getLabel(), false);
            if (!Checks.isEmpty(attribute))
                item.setAttribute(strings[11], attribute, false);
        }
        if (timings != null) timings[4] += System.nanoTime() - lookupStart;
        long addStart = System.nanoTime();
        int index = (int) item.getIndex();
        // The loaded count is increased before the item is stored, so the limit and debug checks
        // see the new value.
        loaded.incrementAndGet();
        // A project writer takes the item when one exists and writing is enabled; otherwise the
        // item is added directly to the page entry.
        if (useWriter
            && project != null
            && project.getWriter() != null) {
            project.getWriter().write(item,
                itemView, options,
                replace, index, outputFile);
        } else {
            entry.add(item);
        }
        item.finish();
        if (timings != null) timings[5] += System.nanoTime() - addStart;
        // Counts are keyed by item type: the first item of type 3 stores 0 + 1 = 1, the next
        // stores 2.
        if (typeCounts != null) {
            typeCounts.put(Integer.valueOf(item.getType()),
                Integer.valueOf(typeCounts.getInt(Integer.valueOf(item.getType()), 0) + 1));
        }
        // A debug line is written after every 10,000 loaded items.
        if (loaded.get() % (10 * 1000) == 0) {
            Log.logger.debug(strings[10] + loaded.get());
        }
        return item;
    }

    @Override
    public void readFrom(InputStreamReader reader) throws Exception {
    }

    /**
     * Builds pages for a node and its descendants depth first, recording each node's entry and
     * view in pages, and returns the entry made for the first node that is not skipped.
     */
    public static EntryRef createPage(EntryRef parentEntry, ConfigPatterns node, AppContext3 settings, DocumentView parentView, Color color, boolean useWriter, boolean replace, @NonNull EntryListener listener, Properties2 pages) {
        // Without a node or a parent view no page is made, and null is returned.
        if (node == null || parentView == null) return null;
        boolean merged = node.getProperties().getBoolean(strings[1], false);
        boolean singleChild = node.hasSingleChild();
        // A merged node with a single child is represented by that child
        if (merged && singleChild) {
            return createPage(parentEntry, (ConfigPatterns) node.getChildren().get(0), settings, parentView, color, useWriter, replace, listener, pages);
        }
        // For a parentless node with one child, the child's header gets a label built from its
        // text value plus a fixed suffix, stored under another key.
        if (singleChild && node.getParent() == null) {
            Properties2 childHeader = (Properties2) ((ConfigPatterns) node.getChildren().get(0)).getProperties().get(strings[15]);
            String text = childHeader != null ? (String) childHeader.get(strings[2]) : null;
            ElementInfo info = new ElementInfo();
            if (text != null) info.setValue(text);
            info.add(strings[36]);
            if (childHeader != null) childHeader.put((Object) strings[19], (Object) info.getValue());
        }
        // The view is created under the parent view; only the top call passes parentEntry, and
        // each child receives null and this node's view as its parent.
        DocumentView view = DocumentView.create(parentEntry, (Properties2) node.getProperties().get(strings[15]), settings,
            node.getName(), node.getData(), color, parentView, useWriter, replace, listener);
        EntryRef entry = view.getEntryRef();
        pages.putPair(node, entry, view);
        if (node.getChildren() != null) {
            for (Object child : node.getChildren()) {
                createPage(null, (ConfigPatterns) child, settings, view, color, useWriter, replace, listener, pages);
            }
        }
        return entry;
    }

    private static final String[] strings;

    // Decodes the string table: length-prefixed chunks, each character XOR-masked by its position
    static {
        // The table holds 66 entries; every index used in this class must be filled before the
        // strings array is published.
        String[] decoded = new String[66];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Chunk lengths come from the data: the first chunk has a fixed length, and each later
        // length is the character that follows the previous chunk.
        int chunkLength = 14;
        int offset = -1;
        int key = 91;
        boolean secondBlock = false;
        while (dataLength > 0) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 14;
                        break;
                    case 1:
                        mask = 3;
                        break;
                    case 2:
                        mask = 43;
                        break;
                    case 3:
                        mask = 121;
                        break;
                    case 4:
                        mask = 32;
                        break;
                    case 5:
                        mask = 78;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                // The mask applied to a character is the block key XORed with one of seven values
                // chosen by its position in the chunk, so the pattern repeats every seven
                // characters.
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            // After the first block is used up, the second block is decoded with its own key and
            // first chunk length, and the loop ends when that block is used up too.
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = 12;
            offset = -1;
            key = 27;
            secondBlock = true;
        }
        strings = decoded;
        // The public tag keys are assigned here, after decoding, because they are read from the
        // table.
        tagKeyName = strings[33];
        tagKeyKind = strings[42];
        tagKeyFlag = strings[57];
        tagKeyType = strings[65];
        tagKeyValue = strings[9];
    }
}
