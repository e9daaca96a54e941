package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A document of a project: its root entry and the log of its changes.
 */
public class Document2 {

    private final EntryRef rootEntry;
    private final Notifier changeLog = new Notifier();

    private Document2 original;

    public Document2(EntryRef rootEntry) {
        this.rootEntry = rootEntry;
    }

    /** A copy of <code>original</code>, with its own root entry. */
    public Document2(EntryRef rootEntry, Document2 original) {
        this(rootEntry);
        this.original = original;
    }

    /** The document this one is a copy of; null for an original. */
    public Document2 getOriginal() {
        return original;
    }

    public boolean isOriginal() {
        return original == null;
    }

    /** Whether the document is an alternate: a copy of another. */
    public boolean isAlternate() {
        return original != null;
    }

    /** The document's key: its root entry's file as text ("" where it has none). */
    public String getKey() {
        return rootEntry == null ? "" : rootEntry.getIdentifier();
    }

    public EntryRef getRootEntry() {
        return rootEntry;
    }

    public Notifier getChangeLog() {
        return changeLog;
    }

    /** A copy of the root entry's content as it is now. */
    public List<Object> snapshot(boolean load) {
        if (load && rootEntry != null) {
            rootEntry.load(false);
        }
        return rootEntry != null ? new ArrayList<>(rootEntry.getContent()) : new ArrayList<>();
    }

    private String name = "";
    private Viewport viewport;
    private geometry.Point32 origin = new geometry.Point32(0, 0, 0);
    private int type;
    private final List<app.bundle.Filter<java.awt.image.BufferedImage>> filters = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** A document shown in <code>viewport</code>, of the given type, placed at <code>origin</code>. */
    public Document2(String name, Viewport viewport, int type, geometry.Point32 origin) {
        this((EntryRef) null);
        this.name = name;
        this.viewport = viewport;
        this.type = type;
        this.origin = origin;
    }

    public String getName() {
        return name;
    }

    public Viewport getViewport() {
        return viewport;
    }

    public geometry.Point32 getOrigin() {
        return origin;
    }

    public int getType() {
        return type;
    }

    /** The bytes of the given buffers; PIXELS counts four bytes a pixel of the view. */
    public long getSize(BufferKind[] kinds) {
        long size = 0;
        for (BufferKind kind : kinds) {
            size += kind == BufferKind.PIXELS ? 4L * viewport.getWidth() * viewport.getHeight()
                    : viewport.getBuffer(kind).getMemoryUsage();
        }
        return size;
    }

    /** Filters asked while the document's parts are loaded. */
    public void addFilter(app.bundle.Filter<java.awt.image.BufferedImage> filter) {
        filters.add(filter);
    }

    public void removeFilter(app.bundle.Filter<java.awt.image.BufferedImage> filter) {
        filters.remove(filter);
    }

    @Override
    public String toString() {
        return name;
    }
}
