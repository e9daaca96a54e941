package unnamed;

import java.util.function.Function;

import javax.swing.JSlider;

/** Helpers for the program's controls. */
public final class ComponentsHelper {

    private ComponentsHelper() {
    }

    /** While the user drags <code>slider</code>, its tool tip shows its value as <code>formatter</code> writes it. */
    public static void setValueFormatter(JSlider slider, Function<Integer, String> formatter) {
        slider.addChangeListener(e -> {
            // Only during a drag; after release, or when code sets the value, the tip keeps the
            // last value shown while dragging.
            if (slider.getValueIsAdjusting()) {
                slider.setToolTipText(formatter.apply(slider.getValue()));
            }
        });
    }
}
