package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Shows the language dialog's current language whenever it is shown. */
class DialogResizeListener extends ComponentAdapter {

    private final LanguageDialog dialog;

    DialogResizeListener(LanguageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        // Runs each time the dialog becomes visible, and not on resizing.
        dialog.selectCurrentLanguage();
    }
}
