package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/** Opens files and folders with the desktop's programs. */
public final class Browser {

    private final String location;
    private final Class<?> type;

    /** The place <code>location</code>, a thing of <code>type</code> (a folder, a file), to be opened later. */
    public Browser(String location, Class<?> type) {
        this.location = location;
        this.type = type;
    }

    public String getLocation() {
        return location;
    }

    /** @return false where the desktop cannot open it */
    public static boolean open(File file) {
        try {
            // Both checks come first: getDesktop throws where there is no desktop, and open throws
            // where OPEN is unsupported.
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                Desktop.getDesktop().open(file);
                return true;
            }
        } catch (IOException | IllegalArgumentException e) {
            // Only a missing file, a missing program or a failed launch are caught here.
            Log.logger.error("cannot open " + file + ": " + e.getMessage());
        }
        // False both where opening is unsupported and where it failed.
        return false;
    }
}
