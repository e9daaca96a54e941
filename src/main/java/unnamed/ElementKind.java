package unnamed;

/**
 * The kinds of element folders of a store.
 */
public enum ElementKind {
    Subscriptions, ValidationProcess
}
