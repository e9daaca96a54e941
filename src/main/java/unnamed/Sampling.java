package unnamed;

/**
 * The rate at which inputs are sampled, per second.
 */
public class Sampling {

    /**
     * Shared by the whole program and can be changed; it is 30 until set.
     */
    public static int rate = 30;
}
