package unnamed;

/** The seconds (0 to 59) of a {@link DateTimeDialog}'s time; stepping past either end goes round to the other. */
class SecondSpinnerModel extends CyclicSpinnerModel {

    final DateTimeDialog owner;

    SecondSpinnerModel(DateTimeDialog owner, int value) {
        // 59 is the top of the range, so the seconds run 0 to 59.
        super(value, 59);
        this.owner = owner;
    }
}
