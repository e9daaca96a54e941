package unnamed;

/** An error found in a script, at its line. */
public class ParseError extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The script line the error was found at.
     */
    private final int line;

    public ParseError(String message, int line) {
        super(message);
        this.line = line;
    }

    public int getLine() {
        return line;
    }
}
