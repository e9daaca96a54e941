package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JSplitPane;
import javax.swing.JToggleButton;

/**
 * The item toggle of the view options panel: on, clicks in the view create items and the split pane's first side
 * (the items) shows; off, it hides. Its tool tip follows.
 */
class ItemToggleListener implements ItemListener {

    final ViewOptionsPanel owner;
    private final JSplitPane split;
    private final JToggleButton toggle;
    private final Messages label;
    private final Messages tip;

    ItemToggleListener(ViewOptionsPanel owner, JSplitPane split, String name, JToggleButton toggle, Messages label,
            Messages tip) {
        this.owner = owner;
        this.split = split;
        this.toggle = toggle;
        this.label = label;
        this.tip = tip;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        boolean on = e.getStateChange() == ItemEvent.SELECTED;
        App.setItemCreateMode(on);
        toggle.setToolTipText(tip == null ? null : tip.getText());
        // The split given at construction wins; otherwise the owner's split pane is looked up at
        // each event, so a pane set on the owner after this listener was made is still used.
        JSplitPane pane = split != null ? split : owner.getSplitPane();
        if (pane != null && pane.getLeftComponent() != null) {
            pane.getLeftComponent().setVisible(on);
            // Lays the pane out again, so the other side takes the room the hidden side leaves.
            pane.resetToPreferredSizes();
        }
    }
}
