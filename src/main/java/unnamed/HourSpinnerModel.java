package unnamed;

import javax.swing.SpinnerNumberModel;

/** The hours (0 to 23) of a {@link DateTimeDialog}'s time; stepping past either end goes round to the other. */
class HourSpinnerModel extends SpinnerNumberModel {

    final DateTimeDialog owner;

    HourSpinnerModel(DateTimeDialog owner, int value) {
        super(value, 0, 23, 1);
        this.owner = owner;
    }

    @Override
    public Object getNextValue() {
        int value = getNumber().intValue();
        return value >= 23 ? 0 : value + 1;
    }

    @Override
    public Object getPreviousValue() {
        int value = getNumber().intValue();
        return value <= 0 ? 23 : value - 1;
    }
}
