package unnamed;

import javax.swing.SpinnerNumberModel;

/** The seconds (0 to 59) of a {@link DateTimeDialog}'s time; stepping past either end goes round to the other. */
class SecondSpinnerModel extends SpinnerNumberModel {

    final DateTimeDialog owner;

    SecondSpinnerModel(DateTimeDialog owner, int value) {
        super(value, 0, 59, 1);
        this.owner = owner;
    }

    @Override
    public Object getNextValue() {
        int value = getNumber().intValue();
        return value >= 59 ? 0 : value + 1;
    }

    @Override
    public Object getPreviousValue() {
        int value = getNumber().intValue();
        return value <= 0 ? 59 : value - 1;
    }
}
