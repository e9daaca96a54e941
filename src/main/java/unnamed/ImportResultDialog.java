package unnamed;

import java.awt.Window;

/**
 * Shows the report of an import: a message dialog whose title also tells how the import ended.
 */
public class ImportResultDialog extends MessageDialog {

    private static final long serialVersionUID = 1L;

    private final String title;

    public ImportResultDialog(String title, String header, String report, Window owner) {
        super(owner, title, header, report);
        // Kept from construction so that each status replaces the previous one instead of piling
        // up.
        this.title = getTitle();
    }

    /** Tells how the import ended, after the title. */
    public void setStatus(String status) {
        // For example "Import - done".
        setTitle(title + " - " + status);
    }
}
