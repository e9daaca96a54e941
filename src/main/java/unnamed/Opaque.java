package unnamed;

/** Notes the values written outside a session in the program's log. */
public final class Opaque {

    private Opaque() {
    }

    public static void record(String value) {
        Log.logger.debug("written outside a session: " + value);
    }
}
