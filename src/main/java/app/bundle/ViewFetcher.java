package app.bundle;

/**
 * Where a load task gets the parts it loads.
 */
public enum ViewFetcher {

    /** From the bundles of the program. */
    BUNDLE
}
