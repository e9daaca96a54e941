package unnamed;

/**
 * How a filter group joins the group that follows it.
 */
public enum Connective {
    L_AND, L_OR
}
