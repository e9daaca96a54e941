/*
 * Switches the frame's counter to days and deselects the seconds button.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Has the timer settings' timer count days. */
class ToolActionSix extends AbstractAction {
    private static final long serialVersionUID = 1L;

    final TimerSettingsFrame frame;

    ToolActionSix(TimerSettingsFrame frame, String name) {
        super(name);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.cm.setUnit(AmountUnit.DAY);
        // Only the seconds button is changed, and it is cleared because the unit is no longer
        // seconds.
        frame.secondsButton.setSelected(false);
    }
}
