package unnamed;

import java.util.function.Function;

import javax.swing.JSlider;

/** A slider over decimal values from a minimum to a maximum in fixed steps. */
public class RangeSlider extends JSlider {

    private static final long serialVersionUID = 1L;

    private final double min;
    private final double step;

    public RangeSlider(double min, double max, double step) {
        // Positions run from 0 to (max - min) / step, rounded; min 0.5, max 2, step 0.25 gives 0
        // to 6.
        super(0, (int) Math.round((max - min) / step));
        this.min = min;
        this.step = step;
    }

    /** Maps a position of the slider to the value it stands for. */
    public Function<Integer, Double> getValueMapper() {
        // Position 3 of that slider gives 0.5 + 3 * 0.25 = 1.25.
        return position -> min + position * step;
    }

    public double getDoubleValue() {
        return getValueMapper().apply(getValue());
    }

    public void setDoubleValue(double value) {
        // Rounds to the nearest step; the slider's model clamps values out of range to its ends.
        setValue((int) Math.round((value - min) / step));
    }
}
