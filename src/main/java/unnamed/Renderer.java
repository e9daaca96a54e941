package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The drawable model of a tree of nodes: its parts (node items and the renderers of child nodes) in the
 * order they were added. Once committed it takes no more parts.
 */
public class Renderer {

    private final List<Object> parts = new ArrayList<>();
    private boolean committed;
    private boolean offsetsApplied;

    public void add(Object part) {
        // There is no way back once committed: every later add throws.
        if (committed) {
            throw new IllegalStateException("renderer already committed");
        }
        parts.add(part);
    }

    public void commit() {
        committed = true;
    }

    /** Places the parts at their offsets: marks the renderer as placed. */
    public void applyOffsets() {
        // Only sets the mark. It may run before or after commit, and more than once.
        offsetsApplied = true;
    }

    public boolean isOffsetsApplied() {
        return offsetsApplied;
    }

    public boolean isCommitted() {
        return committed;
    }

    public List<Object> getParts() {
        // A read-only view that still shows parts added later.
        return Collections.unmodifiableList(parts);
    }
}
