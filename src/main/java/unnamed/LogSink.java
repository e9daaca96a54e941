package unnamed;

/**
 * Where the file factory's lines about file use go.
 */
public interface LogSink {

    /** Drops every line. */
    LogSink NOP = line -> {
    };

    /**
     * Takes one line per call; a sink may drop it, as NOP does.
     */
    void accept(String line);
}
