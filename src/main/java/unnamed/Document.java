package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * An item of a project that holds a list of image files: files are added to it (once each), one of them is
 * the selected one, and its images are read on demand.
 */
public class Document extends Item2 {

    private final List<Path> paths = new ArrayList<>();
    /**
     * -1 means no file is selected.
     */
    private int selected = -1;

    public Document(String key, Project project) {
        super(key, null, project);
    }

    /** The image files, in the order they were added. */
    public List<Path> getPaths() {
        return paths;
    }

    /**
     * Adds the image file <code>path</code>, unless it is there already.
     *
     * @param select whether it becomes the selected one
     * @param notify whether the views are told (they are drawn again)
     */
    public void addPath(Path path, boolean select, boolean notify) {
        // Path.equals compares paths as given, so one file reached by a relative and by an
        // absolute path is added twice.
        if (!paths.contains(path)) {
            paths.add(path);
        }
        if (select) {
            // The existing entry is selected too when the path was already there.
            selected = paths.indexOf(path);
        }
    }

    /** Makes the file at <code>index</code> the selected one (or none, for <code>on</code> false). */
    public void setSelected(int index, boolean on) {
        // index is not checked; getCurrentIndex returns "" for any index outside the list.
        selected = on ? index : -1;
    }

    public int getSelected() {
        return selected;
    }

    /** The name of the selected file, as the document is titled by it; "" for none. */
    public String getCurrentIndex() {
        return selected < 0 || selected >= paths.size() ? "" : paths.get(selected).getFileName().toString();
    }

    /** The image of the file <code>path</code>; null where it cannot be read as one. */
    public BufferedImage loadImage(Path path) {
        try {
            // ImageIO.read also returns null, without an exception, for a format it cannot decode.
            return ImageIO.read(path.toFile());
        } catch (IOException e) {
            Log.logger.error("cannot read the image " + path + ": " + e.getMessage());
            return null;
        }
    }
}
