package unnamed;

import java.awt.Color;

/** Colours the program's fields take while they are used. */
final class Colors {

    /** The background a text field had before it took the focus; it gets it back when it loses the focus. */
    static Color savedBackground;

    private Colors() {
    }

    /** Labels <code>slider</code> at five values, written by <code>text</code>. */
    static void installLabels(javax.swing.JSlider slider, java.util.function.Function<Integer, String> text) {
        // This labels five values, written by the text function.
        SliderLabels.install(slider, text);
    }

    /** Labels <code>slider</code> at five values, written as numbers. */
    static void installDefaultLabels(javax.swing.JSlider slider) {
        // String::valueOf writes each value as a plain number, so 50 shows as "50".
        SliderLabels.install(slider, String::valueOf);
    }
}
