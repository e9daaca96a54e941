package unnamed;

/** How far a change is told: to the views of one project, or to all. */
public enum Scope {
    /**
     * The lower-case names are what name() and valueOf use.
     */
    locally, globally
}
