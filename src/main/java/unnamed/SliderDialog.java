package unnamed;

import java.awt.Window;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;

/**
 * Asks for a few whole numbers, each with a slider between its least and greatest value.
 */
public class SliderDialog {

    private final String title;
    private final boolean modal;
    private final String text;
    private final Window owner;

    public SliderDialog(String title, boolean modal, String text, Window owner) {
        this.title = title;
        this.modal = modal;
        this.text = text;
        this.owner = owner;
    }

    /**
     * Shows a slider for each label, set to its default, and waits for the answer.
     *
     * @return the values chosen, or null when the user cancelled
     */
    public Integer[] showAndGet(String[] labels, Integer[] defaults, Integer[] mins, Integer[] maxs) {
        // Defaults, mins and maxs must each be at least as long as labels. Each default must lie
        // within its range, or JSlider throws.
        Box box = Box.createVerticalBox();
        if (text != null && !text.isEmpty()) {
            box.add(new JLabel(text));
        }
        JSlider[] sliders = new JSlider[labels.length];
        for (int i = 0; i < labels.length; i++) {
            sliders[i] = new JSlider(mins[i], maxs[i], defaults[i]);
            sliders[i].setPaintLabels(true);
            // A tick every quarter of the range, at least 1. For example, 0 to 10 gives 2 and 0 to
            // 3 gives 1.
            sliders[i].setMajorTickSpacing(Math.max(1, (maxs[i] - mins[i]) / 4));
            box.add(new JLabel(labels[i]));
            box.add(sliders[i]);
        }
        // Closing the window counts as cancelling too.
        if (JOptionPane.showConfirmDialog(owner, box, title, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return null;
        }
        Integer[] values = new Integer[sliders.length];
        for (int i = 0; i < sliders.length; i++) {
            values[i] = sliders[i].getValue();
        }
        return values;
    }
}
