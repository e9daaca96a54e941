package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** When the file chooser is shown, it opens in the default folder. */
class DefaultDirectoryListener extends ComponentAdapter {

    private final AppFileChooser chooser;

    DefaultDirectoryListener(AppFileChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        // This runs on every showing, so each opening starts again from the default folder.
        chooser.applyDefaultDirectory();
    }
}
