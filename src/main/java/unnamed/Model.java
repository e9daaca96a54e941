package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The model of a scene: what a scene file holds once loaded.
 */
public class Model {

    private final Path path;
    private final long size;

    public Model(Path path, long size) {
        this.path = path;
        this.size = size;
    }

    /** Whether <code>path</code> names a model file that can be read. */
    public static boolean isLoadable(Path path) {
        // A null path gives false instead of throwing; the check holds only now, since the file
        // may change or vanish before it is read.
        return path != null && Files.isRegularFile(path) && Files.isReadable(path);
    }

    public Path getPath() {
        return path;
    }

    /** The number of bytes read. */
    public long getSize() {
        return size;
    }

    private Object root;

    /** The root node of the scene; null while nothing is loaded. */
    public Object getRoot() {
        return root;
    }
}
