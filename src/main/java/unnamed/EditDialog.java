package unnamed;

/** The properties window of a scene node: its transform editor, under a title of its own. */
public class EditDialog extends TransformEditor {
    private static final long serialVersionUID = 1L;

    public EditDialog(String title, MainWindow4 window, Account2 node) {
        super(window, node);
        // This runs after super, which must come first, so the given title replaces any title set
        // while the editor was built.
        setTitle(title);
    }
}
