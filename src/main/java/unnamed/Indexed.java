package unnamed;

/** Something kept in an index, known by a unique id. */
public interface Indexed {

    /**
     * The id that tells this item apart from every other in an index.
     */
    java.util.UUID getUuid();
}
