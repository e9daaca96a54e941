package unnamed;

/**
 * A view mode that shows the byte values from <code>low</code> to <code>high</code> only.
 */
public class ByteViewMode extends ViewMode2 {

    /**
     * The range is stored as given: the constructor checks neither that low is at most high nor
     * either bound's range.
     */
    private final int low;
    private final int high;

    public ByteViewMode(DisplayKind displayKind, ProfileKind profileKind, boolean marked, int low, int high) {
        super(displayKind, profileKind, marked);
        this.low = low;
        this.high = high;
    }

    @Override
    public boolean isByteMode() {
        return true;
    }

    public int getLow() {
        return low;
    }

    public int getHigh() {
        return high;
    }
}
