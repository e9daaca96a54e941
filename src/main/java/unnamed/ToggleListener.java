package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Shows the description of a {@link MainWindow3}: what its fields and buttons do; or, for an item editor, its
 * detail rows while its check box is ticked.
 */
public class ToggleListener extends AbstractAction {
    private static final long serialVersionUID = 1L;
    final MainWindow3 owner;
    final ItemEditorPanel editor;

    public ToggleListener(MainWindow3 owner, String name) {
        super(name);
        this.owner = owner;
        this.editor = null;
    }

    /** Shows <code>editor</code>'s detail rows while its check box is ticked. */
    public ToggleListener(ItemEditorPanel editor) {
        // No name is given, so the action has no text.
        this.owner = null;
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // An editor instance only toggles the detail rows; its owner is null.
        if (editor != null) {
            // The source must be a button; its selected state decides whether the rows are shown.
            if (((javax.swing.AbstractButton) e.getSource()).isSelected()) {
                editor.add(editor.detailPanel);
            } else {
                editor.remove(editor.detailPanel);
            }
            // Revalidate redoes the layout after adding or removing; repaint redraws the area.
            editor.revalidate();
            editor.repaint();
            return;
        }
        JOptionPane.showMessageDialog(owner, owner.describe());
    }
}
