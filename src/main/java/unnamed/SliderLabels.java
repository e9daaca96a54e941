package unnamed;

import java.util.Hashtable;
import java.util.function.Function;

import javax.swing.JLabel;
import javax.swing.JSlider;

/** Puts labels under a slider: five values from its minimum to its maximum, as a function writes them. */
public final class SliderLabels {

    private SliderLabels() {
    }

    public static void install(JSlider slider, Function<Integer, String> text) {
        Hashtable<Integer, JLabel> labels = new Hashtable<>();
        int min = slider.getMinimum();
        int max = slider.getMaximum();
        for (int i = 0; i <= 4; i++) {
            // Uses integer division: 0 to 10 gives labels at 0, 2, 5, 7 and 10. Equal bounds
            // collapse to one label. The range times 4 must fit in an int.
            int value = min + (max - min) * i / 4;
            labels.put(value, new JLabel(text.apply(value)));
        }
        slider.setLabelTable(labels);
        slider.setPaintLabels(true);
    }
}
