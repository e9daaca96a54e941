package unnamed;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/** The preset row of a transform editor: whether a preset is used, which one, and the button that edits it. */
public class PresetPicker {
    /**
     * No constructor sets these; they stay null until assigned.
     */
    JCheckBox enabledBox;
    JComboBox<String> presetCombo;
    JButton editButton;
    /** The preset chosen, or null. */
    Budget selectedPreset;
}
