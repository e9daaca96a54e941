package unnamed;

import java.io.File;

/** Where a file chooser opens: a folder. */
public class ChooserContext {

    /** Choosing several files to open, in the folder the chooser opens on its own. */
    public static final ChooserContext OPEN_MULTIPLE = new ChooserContext(null, ChooserMode.OPEN_MANY);

    /**
     * May be null, in which case the chooser opens in its own default folder, as OPEN_MULTIPLE
     * does.
     */
    private final File directory;
    private final ChooserMode mode;

    /**
     * Without a mode, the chooser opens one file.
     */
    public ChooserContext(File directory) {
        this(directory, ChooserMode.OPEN_ONE);
    }

    public ChooserContext(File directory, ChooserMode mode) {
        this.directory = directory;
        this.mode = mode;
    }

    /** How the chooser chooses. */
    public ChooserMode getMode() {
        return mode;
    }

    public File getDirectory() {
        return directory;
    }
}
