package unnamed;

import java.util.List;

/** A branch of a project's tree: it holds diamond groups of folders and can be switched off. */
public interface BranchNode {
    String getName();

    boolean isEnabled();

    List<DiamondShape> getDiamonds();
}
