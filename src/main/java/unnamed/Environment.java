package unnamed;

/**
 * The environment the program was started in: the arguments of its command line.
 */
public class Environment {

    private static String[] args;

    protected Environment() {
    }

    /** The names the program was started with: its arguments, null when it was not started from its command line. */
    public static String[] names() {
        return getArgs();
    }

    /** The name of the system the program runs on. */
    public static String getValue() {
        return System.getProperty("os.name");
    }

    /** The arguments the program was started with, null when it was not started from its command line. */
    public static String[] getArgs() {
        return args;
    }
}
