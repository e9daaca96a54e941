package unnamed;

/**
 * Settings of the program that its parts read.
 */
public class Config {

    /** When set, changes are traced on the console. */
    public boolean debug;
}
