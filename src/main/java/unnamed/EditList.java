package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A list of a shape's points as an edit hands them on, with the point that was selected. */
public class EditList<T> extends ArrayList<T> {

    private static final long serialVersionUID = 1L;

    /**
     * The index is fixed at construction, with -1 for no selection.
     */
    private final int index;

    public EditList(List<T> items, int index) {
        // The items are copied in, so later changes to the given list don't show here.
        super(items);
        this.index = index;
    }

    /** The selected item, -1 for none. */
    public int getIndex() {
        return index;
    }
}
