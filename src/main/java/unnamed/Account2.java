package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import geometry.Matrix3;
import geometry.Point32;

/**
 * An account of a folder of a project's scene, known by its number: a node of the scene, in its parent folder. It
 * places an object (its source item, of a kind) on a layer, from a start for a duration, at a local transform in its
 * folder; it can be linked to other nodes (and they back to it), hidden from the time view, and it keeps its time
 * entries, records and values.
 */
public class Account2 implements EntryBase, ItemLink {
    private static long lastId;

    /**
     * Ids are handed out from 1 in order of construction and are unique only within one run.
     */
    private final long id = ++lastId;
    private String number;
    private String name = "";
    private String description = "";
    private String summary = "";
    private String reference = "";
    private String remarks;
    private Messages status = Messages.DEFAULT;
    private Object parent;
    private boolean entryHidden;
    /**
     * Both are captured when the node is made and are final, so changes go through the returned
     * objects.
     */
    private final Calendar start = Calendar.getInstance();
    private final java.util.Date date = new java.util.Date();
    private long duration;
    private int top;
    private Category3 sourceItem;
    private Category3 category;
    private Item2 kind;
    private LinkedItem item;
    private Budget layer;
    private ColumnMeta part;
    private Matrix3 localTransform;
    private Point32 center = new Point32();
    private Point32 offset = new Point32();
    private Properties2 properties = new Properties2();
    private Object resolvedReference;
    private final List<ItemLink> links = new ArrayList<>();
    private final List<Account2> backLinks = new ArrayList<>();
    private final ArrayList<Account2> children = new ArrayList<>();
    private Properties2 baseProperties = new Properties2();
    /**
     * Keys are times in milliseconds; null means the properties never change over time.
     */
    private java.util.TreeMap<Long, Properties2> timeline;
    private long currentTime;
    private final List<TimeEntry> entries = new ArrayList<>();
    private final List<Object> records = new ArrayList<>();
    private final Properties2 values = new Properties2();
    private final AxisLimits limits = new AxisLimits();
    private final Bounds bounds = new Bounds();

    /** The limits of a node's moves along and about each axis. */
    public static class AxisLimits {
        public final Limits x = new Limits();
        public final Limits y = new Limits();
        public final Limits z = new Limits();
        public final Limits roll = new Limits();
        public final Limits pitch = new Limits();
        public final Limits yaw = new Limits();
    }

    /** The bounds a node's position is checked against: along each axis, and the other way round. */
    public static class Bounds {
        public final Limits xBounds = new Limits();
        public final Limits yBounds = new Limits();
        public final Limits zBounds = new Limits();
        public final Limits xAlt = new Limits();
        public final Limits yAlt = new Limits();
        public final Limits zAlt = new Limits();
    }

    public Account2() {
        // A node made without a number gets "".
        this("");
    }

    public Account2(String number) {
        this.number = number;
    }

    public long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name it is shown by. */
    public String getLabel() {
        return getName();
    }

    public void setLabel(String label) {
        setName(label);
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSummary() {
        return summary;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    /** What its reference names, once resolved in its source item. */
    public Object getResolvedReference() {
        return resolvedReference;
    }

    public void setResolvedReference(Object resolved) {
        this.resolvedReference = resolved;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Messages getStatus() {
        return status;
    }

    /** The folder (or node) that holds it. */
    public Object getParent() {
        return parent;
    }

    public void setParent(Object parent) {
        this.parent = parent;
    }

    /** Same as {@link #getParent()}. */
    public Object getContainer() {
        return parent;
    }

    /** Same as {@link #getParent()}. */
    public Object getFolder() {
        return parent;
    }

    public boolean isEntryHidden() {
        return entryHidden;
    }

    public void setEntryHidden(boolean hidden) {
        this.entryHidden = hidden;
    }

    /** Back to its first state: shown, placed where its folder is. */
    public void resetState() {
        entryHidden = false;
        // Without a local transform, commit does nothing and the location reads as the origin.
        localTransform = null;
    }

    @Override
    public Calendar getStart() {
        return start;
    }

    /** The day its time entries are booked on. */
    public java.util.Date getDate() {
        return date;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public Category3 getSourceItem() {
        return sourceItem;
    }

    public void setSourceItem(Category3 sourceItem) {
        this.sourceItem = sourceItem;
    }

    /** The object it places, the one it moves. */
    public Category3 getTarget() {
        return sourceItem;
    }

    public Category3 getCategory() {
        return category;
    }

    public void setCategory(Category3 category) {
        this.category = category;
    }

    public Item2 getKind() {
        return kind;
    }

    public void setKind(Item2 kind) {
        this.kind = kind;
    }

    /** The item or entry it stands for. */
    public LinkedItem getItem() {
        return item;
    }

    public void setItem(LinkedItem item) {
        this.item = item;
    }

    public Budget getLayer() {
        return layer;
    }

    public void setLayer(Budget layer) {
        this.layer = layer;
    }

    /** Same as {@link #getLayer()}. */
    public Budget getBudget() {
        return layer;
    }

    public void setBudget(Budget budget) {
        this.layer = budget;
    }

    public ColumnMeta getPart() {
        return part;
    }

    public void setPart(ColumnMeta part) {
        this.part = part;
    }

    public Matrix3 getLocalTransform() {
        return localTransform;
    }

    public void setLocalTransform(Matrix3 transform) {
        this.localTransform = transform;
    }

    /** Same as {@link #getLocalTransform()}. */
    public Matrix3 getTransform() {
        return localTransform;
    }

    public void setTransform(Matrix3 transform) {
        this.localTransform = transform;
    }

    /** Its place in the scene: its folder's transform, then its own. */
    public Matrix3 getWorldTransform() {
        // Only a Folder parent contributes; any other parent is treated as none.
        Matrix3 folder = parent instanceof Folder ? ((Folder) parent).getWorldTransform() : null;
        if (folder == null || localTransform == null) {
            // With one side missing, the other is returned as it is, not copied; with both
            // missing, null is returned.
            return folder != null ? folder : localTransform;
        }
        // The copy keeps the folder's matrix unchanged; folder times local applies the local
        // transform first, then the folder's.
        Matrix3 world = new Matrix3(folder);
        world.mul(localTransform);
        return world;
    }

    /** Where it stands in its folder. */
    public Point32 getLocation() {
        // The location is the translation column of the local transform; a new point is returned
        // on every call.
        return localTransform == null ? new Point32()
                : new Point32(localTransform.m03, localTransform.m13, localTransform.m23);
    }

    public Point32 getCenter() {
        return center;
    }

    public void setCenter(Point32 center) {
        this.center = center;
    }

    public Point32 getOffset() {
        return offset;
    }

    public void setOffset(Point32 offset) {
        this.offset = offset;
    }

    public Properties2 getProperties() {
        return properties;
    }

    public void setProperties(Properties2 properties) {
        this.properties = properties;
    }

    /** Places its object by its transform and properties. */
    public void commit() {
        // Both the source item and a local transform are needed; otherwise nothing is placed.
        if (sourceItem != null && localTransform != null) {
            sourceItem.applyTransform(new geometry.Matrix4(getWorldTransform()), properties, true, true, true, true);
        }
    }

    public List<ItemLink> getLinks() {
        return links;
    }

    public void addLink(ItemLink link) {
        // Duplicates, judged by equals, are skipped; links keep the order they were added in.
        if (!links.contains(link)) {
            links.add(link);
        }
    }

    public void removeLink(ItemLink link) {
        links.remove(link);
    }

    /** The nodes linked to it. */
    public List<Account2> getBackLinks() {
        return backLinks;
    }

    /** Links <code>other</code> back to it. */
    @Override
    public void link(Account2 other) {
        // Linking a node twice keeps one entry, so unlink removes it fully.
        if (!backLinks.contains(other)) {
            backLinks.add(other);
        }
    }

    @Override
    public void unlink(Account2 other) {
        backLinks.remove(other);
    }

    /** Has each node it links to link back to it. */
    public void refreshLinks() {
        // Each linked item gets this node added to its back links; repeated calls add nothing new
        // where link skips duplicates.
        for (ItemLink link : links) {
            link.link(this);
        }
    }

    public ArrayList<Account2> getChildren() {
        return children;
    }

    /** Its start. */
    public Calendar getStartTime() {
        return start;
    }

    /** Its start and duration. */
    public Calendar getEndTime() {
        // Cloning keeps the start unchanged. A start of 10:00:00 and a duration of 90000 ms end at
        // 10:01:30.
        Calendar end = (Calendar) start.clone();
        end.setTimeInMillis(start.getTimeInMillis() + duration);
        return end;
    }

    /** Its object's properties at each time (milliseconds) that they change; null when they don't. */
    public java.util.TreeMap<Long, Properties2> getTimeline() {
        return timeline;
    }

    public void setTimeline(java.util.TreeMap<Long, Properties2> timeline) {
        this.timeline = timeline;
    }

    /** The properties it started from. */
    public Properties2 getBaseProperties() {
        return baseProperties;
    }

    public void setBaseProperties(Properties2 properties) {
        this.baseProperties = properties;
    }

    /** Takes <code>properties</code> and places its object by them. */
    public void applyProperties(Properties2 properties) {
        // The object is kept, not copied, so later changes to it show at the next commit.
        this.properties = properties;
        commit();
    }

    /** Places its object by its transform and properties. */
    public void update() {
        commit();
    }

    /** The time (milliseconds) its timeline is shown at. */
    public void setCurrentTime(long time) {
        this.currentTime = time;
    }

    /** Takes the properties of its timeline at its current time (the last change before it). */
    public void updateTimeline() {
        // floorEntry takes the last change at or before the current time: with keys 0 and 5000,
        // time 3000 gives the entry at 0. Before the first key, or with no timeline, the
        // properties stay as they are.
        java.util.Map.Entry<Long, Properties2> step = timeline == null ? null : timeline.floorEntry(currentTime);
        if (step != null) {
            applyProperties(step.getValue());
        }
    }

    public List<TimeEntry> getEntries() {
        return entries;
    }

    public List<Object> getRecords() {
        return records;
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    /** Its value of <code>key</code> as text, empty for none. */
    public String getFormattedValue(String key) {
        Object value = values.get(key);
        // A missing key and a null value both give "".
        return value == null ? "" : value.toString();
    }

    public Properties2 getValues() {
        return values;
    }

    public AxisLimits getLimits() {
        return limits;
    }

    public Bounds getBounds() {
        return bounds;
    }

    @Override
    public String toString() {
        // Shows the name, which can be null because setName does not guard against it.
        return getName();
    }
}
