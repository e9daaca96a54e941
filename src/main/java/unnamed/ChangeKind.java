package unnamed;

/**
 * The kinds of change to a project's items that its views are told of.
 */
public enum ChangeKind {
    ITEM_ADDED, STRUCTURE_MODIFIED, RECALCULATE_SHAPE, GROUP_MODIFIED
}
