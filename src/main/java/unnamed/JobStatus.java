package unnamed;

/**
 * The report of a fitting job: its kind and phase, and once done the item made, its length and its count of
 * segments.
 */
public class JobStatus extends ReportBase {

    /**
     * These stay 0, 0 and null until their setters run.
     */
    private double cost;
    private int count;
    private SceneItem item;

    @Override
    public String describe() {
        // Uses the runtime class's simple name, so a subclass logs under its own name; unset
        // fields print as 0 and null.
        return getClass().getSimpleName() + " " + cost + " " + count + " " + item;
    }

    @Override
    public int getKind() {
        return 2;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItem(SceneItem item) {
        this.item = item;
    }

    public double getCost() {
        return cost;
    }

    public int getCount() {
        return count;
    }

    public SceneItem getItem() {
        return item;
    }
}
