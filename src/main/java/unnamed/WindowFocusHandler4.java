package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Handles changes in the focus status of the dialog for syncing the
 * interface. */
class WindowFocusHandler4 implements WindowFocusListener {

    /** The language dialog. */
    final LanguageDialog owner;

    /**
     * Instantiates a new WindowFocus handler.
     *
     * @param languageDialog the language dialog
     */
    WindowFocusHandler4(LanguageDialog languageDialog) {
        owner = languageDialog;
    }

    /** {@inheritDoc} */
    @Override
    public void windowGainedFocus(WindowEvent we) {
        if (owner.host != null) {
            owner.host.getSession().flush();
        }
        owner.selectCurrentLanguage();
    }

    /** {@inheritDoc} */
    @Override
    public void windowLostFocus(WindowEvent we) { }
}
