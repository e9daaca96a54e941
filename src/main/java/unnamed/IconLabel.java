package unnamed;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * A label that shows an icon and, once given an action, acts as a button: a click runs the action.
 */
public class IconLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    private static int[] flags;

    private ButtonAction2 buttonAction;

    public IconLabel() {
        // The listener reads the action at click time, so an action set or cleared later takes
        // effect without adding another listener.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (buttonAction != null) {
                    // The event's source is the label itself, and its command string is null.
                    buttonAction.actionPerformed(new ActionEvent(IconLabel.this, ActionEvent.ACTION_PERFORMED, null));
                }
            }
        });
    }

    public void setButtonAction(ButtonAction2 action) {
        this.buttonAction = action;
        // The hand cursor marks the label as clickable; passing null restores the default cursor.
        setCursor(Cursor.getPredefinedCursor(action == null ? Cursor.DEFAULT_CURSOR : Cursor.HAND_CURSOR));
    }

    /** The switch flags of the icon labels, null while none are set. */
    public static int[] getFlags() {
        return flags;
    }

    /** The switch flags the icon labels were found with, null while none are set. */
    public static int[] findIcon() {
        return flags;
    }
}
