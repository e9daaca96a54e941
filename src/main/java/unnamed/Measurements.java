package unnamed;

/** The program's measurement settings: the unit lengths are shown in and the number of decimals. */
public class Measurements {
    private static final Measurements instance = new Measurements();

    private AmountUnit timeUnit = AmountUnit.SECONDS;
    private int decimals = 3;

    public static Measurements getInstance() {
        return instance;
    }

    public AmountUnit getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(AmountUnit unit) {
        this.timeUnit = unit;
    }

    public int getDecimals() {
        return decimals;
    }

    public void setDecimals(int decimals) {
        this.decimals = decimals;
    }
}
