package unnamed;

/**
 * A message named by its key alone, as used to tell what a registered part or a piece of work is.
 */
public class Key extends Messages {

    /**
     * The key goes to Messages unchanged.
     */
    public Key(String key) {
        super(key);
    }
}
