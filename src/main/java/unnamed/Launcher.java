package unnamed;

/**
 * Starts the program's helper tasks with their arguments.
 */
public class Launcher {

    /** Logs the start; a null argument stands for none. */
    public static void run(String[] arguments) {
        // Only the count of arguments is logged, never their values.
        Log.logger.info("launcher run with " + (arguments == null ? 0 : arguments.length) + " arguments");
    }

    public static void launch(String[] arguments) {
        run(arguments);
    }
}
