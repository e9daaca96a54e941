package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The projects in a folder: a tree node for each project folder in it (its name as label), sorted by name.
 */
public class ProjectFolder implements ProjectContext {

    private final Path dir;
    private final TreeContext tree = new TreeContext();

    public ProjectFolder(Path dir) {
        this.dir = dir;
    }

    @Override
    public Renderer getRenderer() {
        Renderer renderer = new Renderer();
        // Only subfolders count. A missing or unreadable folder gives null here, and then an empty
        // renderer.
        File[] folders = dir.toFile().listFiles(File::isDirectory);
        if (folders != null) {
            // Plain string order, so case matters: "B" sorts before "a".
            Arrays.sort(folders, Comparator.comparing(File::getName));
            for (File folder : folders) {
                // All nodes share the one TreeContext of this folder.
                TreeNode node = new TreeNode(tree);
                node.setName(folder.getName());
                node.setLabel(folder.getName(), false);
                renderer.add(node);
            }
        }
        return renderer;
    }

    @Override
    public Path resolve(String key) {
        return dir.resolve(key);
    }
}
