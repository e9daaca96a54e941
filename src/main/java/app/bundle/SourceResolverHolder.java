package app.bundle;

/**
 *  Holds the shared ResourceSourceResolver instance.
 */

public final class SourceResolverHolder {
    public static final Source INSTANCE
        = new ResourceSourceResolver();
}
