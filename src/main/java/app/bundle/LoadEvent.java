package app.bundle;

/**
 * The loading of a part of type <code>G</code>, as far as telling two loadings of the same part apart goes.
 *
 * @param <G> the kind of part loaded
 */
public interface LoadEvent<G> {

    /** Whether <code>other</code> loads the same part as this. */
    <H> boolean sameAs(LoadEvent<H> other);
}
