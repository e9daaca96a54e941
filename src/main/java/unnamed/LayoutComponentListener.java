/*
 * Ties two callbacks and a flag holder to a tab's visibility. Showing the tab runs the callbacks,
 * and hiding it stores the radio choice in the FlagState.
 */
package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JRadioButtonMenuItem;

/** Reads the floating tab's values when it is shown, and keeps its mode choice when it is hidden. */
class LayoutComponentListener extends ComponentAdapter {

    final SettingsDialog3 owner;
    private final Runnable onShown;
    private final Runnable afterShown;
    private final JRadioButtonMenuItem isoRadio;
    private final JRadioButtonMenuItem otherRadio;
    private final FlagState state;

    LayoutComponentListener(SettingsDialog3 owner, Runnable onShown, Runnable afterShown, JRadioButtonMenuItem isoRadio,
            JRadioButtonMenuItem otherRadio, FlagState state) {
        this.owner = owner;
        this.onShown = onShown;
        this.afterShown = afterShown;
        this.isoRadio = isoRadio;
        this.otherRadio = otherRadio;
        this.state = state;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        // onShown always runs before afterShown, so afterShown sees whatever onShown has already
        // done.
        onShown.run();
        afterShown.run();
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        // The flag is true only when the iso item is selected and the other is not; with both
        // selected, or neither, it is false.
        state.flag = isoRadio.isSelected() && !otherRadio.isSelected();
    }
}
