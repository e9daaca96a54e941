package unnamed;

import java.io.File;

/** Where a file chooser opens: a folder. */
public class ChooserContext {

    private final File directory;

    public ChooserContext(File directory) {
        this.directory = directory;
    }

    public File getDirectory() {
        return directory;
    }
}
