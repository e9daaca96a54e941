package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A diamond drawn in a diagram; its outline is a {@link DiamondPath}. It stands for a group of its owner's folders
 * (its members), and can be switched off.
 */
public class DiamondShape {
    private final BranchNode owner;
    private final String name;
    /**
     * getMembers returns this list itself, so callers change the members through it.
     */
    private final List<Folder> members = new ArrayList<>();
    /**
     * A new shape starts enabled.
     */
    private boolean enabled = true;

    public DiamondShape(BranchNode owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    public BranchNode getOwner() {
        return owner;
    }

    public String getName() {
        return name;
    }

    public List<Folder> getMembers() {
        return members;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        // The name is also the text shown in lists and combo boxes.
        return name;
    }
}
