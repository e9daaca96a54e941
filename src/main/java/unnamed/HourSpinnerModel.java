package unnamed;

/** The hours (0 to 23) of a {@link DateTimeDialog}'s time; stepping past either end goes round to the other. */
class HourSpinnerModel extends CyclicSpinnerModel {

    final DateTimeDialog owner;

    HourSpinnerModel(DateTimeDialog owner, int value) {
        // 23 is the top hour; the class comment gives 0 as the bottom.
        super(value, 23);
        this.owner = owner;
    }
}
