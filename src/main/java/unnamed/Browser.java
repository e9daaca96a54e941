package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/** Opens files and folders with the desktop's programs. */
public final class Browser {

    private Browser() {
    }

    /** @return false where the desktop cannot open it */
    public static boolean open(File file) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                Desktop.getDesktop().open(file);
                return true;
            }
        } catch (IOException | IllegalArgumentException e) {
            Log.logger.error("cannot open " + file + ": " + e.getMessage());
        }
        return false;
    }
}
