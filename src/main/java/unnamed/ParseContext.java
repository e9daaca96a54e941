package unnamed;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

/** What the script parser is in: the file, the script's tree and the node calls go to, the open blocks, the first error. */
public class ParseContext {

    private final File file;
    /**
     * The root has no parent. Scope starts at the root and must be back there for isComplete.
     */
    private final ActionSource root = new ActionSource(null);
    private ActionSource scope = root;
    private final Deque<Frame> frames = new ArrayDeque<>();
    private Exception error;

    public ParseContext(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public ActionSource getRoot() {
        return root;
    }

    public ActionSource getScope() {
        return scope;
    }

    /** Makes <code>node</code> the one calls go to; false for none. */
    public boolean addScope(ActionSource node) {
        // A null node leaves the scope as it was.
        if (node == null) {
            return false;
        }
        scope = node;
        return true;
    }

    /** True while a block is open. */
    public boolean hasMore() {
        return !frames.isEmpty();
    }

    public Deque<Frame> getFrames() {
        return frames;
    }

    /** Keeps the first error found. */
    public void setError(Exception e) {
        // Later errors are dropped, so the first one found is the one reported.
        if (error == null) {
            error = e;
        }
    }

    public boolean hasError() {
        return error != null;
    }

    public Exception getError() {
        return error;
    }

    /** True once the script was read without error, every block closed. */
    public boolean isComplete() {
        // Needs all three: no error, no block left open, and calls going to the root again.
        return error == null && frames.isEmpty() && scope == root;
    }

    public void reset() {
        // The root is cleared in place, so a reference taken from getRoot stays the same object.
        root.clear();
        scope = root;
        frames.clear();
        error = null;
    }
}
