package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A node of a check tree: the object it shows, whether it is ticked, whether it can be, and its child nodes. */
public class CheckNode {
    private final Object value;
    private boolean checked;
    /**
     * checkable is fixed while checked can change; a node that cannot be ticked still holds a
     * checked value.
     */
    private final boolean checkable;
    private final List<CheckNode> children = new ArrayList<>();

    public CheckNode(Object value, boolean checked, boolean checkable) {
        this.value = value;
        this.checked = checked;
        this.checkable = checkable;
    }

    public Object getValue() {
        return value;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCheckable() {
        return checkable;
    }

    public List<CheckNode> getChildren() {
        return children;
    }

    @Override
    public String toString() {
        // Shows the value's text, "null" for a null value, so the first column shows it.
        return String.valueOf(value);
    }
}
