/*
 * Switches the timer frame's counter to seconds and selects the seconds button to match.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Has the timer settings' timer count seconds. */
class ToolActionFive extends AbstractAction {
    private static final long serialVersionUID = 1L;

    final TimerSettingsFrame frame;

    ToolActionFive(TimerSettingsFrame frame, String name) {
        super(name);
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.cm.setUnit(AmountUnit.SECONDS);
        // Sets the selection directly rather than toggling it, so repeated clicks leave the button
        // selected.
        frame.secondsButton.setSelected(true);
    }
}
