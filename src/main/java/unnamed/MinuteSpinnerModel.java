package unnamed;

/** The minutes (0 to 59) of a {@link DateTimeDialog}'s time; stepping past either end goes round to the other. */
class MinuteSpinnerModel extends CyclicSpinnerModel {

    final DateTimeDialog owner;

    MinuteSpinnerModel(DateTimeDialog owner, int value) {
        // 59 is the highest minute; the range starts at 0.
        super(value, 59);
        this.owner = owner;
    }
}
