package unnamed;

import javax.swing.SpinnerNumberModel;

/** A spinner over 0 to a largest value, one a step; stepping past either end goes round to the other. */
class CyclicSpinnerModel extends SpinnerNumberModel {

    private final int max;

    CyclicSpinnerModel(int value, int max) {
        super(value, 0, max, 1);
        this.max = max;
    }

    @Override
    public Object getNextValue() {
        int value = getNumber().intValue();
        // Past the top the step wraps to 0 instead of returning null, which would stop the
        // spinner. With max 3, next goes 3 → 0.
        return value >= max ? 0 : value + 1;
    }

    @Override
    public Object getPreviousValue() {
        int value = getNumber().intValue();
        // Below 0 the step wraps to max. With max 3, previous goes 0 → 3.
        return value <= 0 ? max : value - 1;
    }
}
