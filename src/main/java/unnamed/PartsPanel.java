package unnamed;

import javax.swing.JPanel;

/** The panel of an item editor's detail rows: its duration, group, position and part. */
public class PartsPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * The editor whose item these detail rows belong to.
     */
    final ItemEditorPanel editor;

    public PartsPanel(ItemEditorPanel editor) {
        this.editor = editor;
    }
}
