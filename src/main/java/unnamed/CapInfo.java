package unnamed;

/** What a shape's cap is made of: how many parts it has. */
public class CapInfo {

    /**
     * The count is fixed at construction.
     */
    private final int count;

    public CapInfo(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
