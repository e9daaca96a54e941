package unnamed;

import java.io.DataOutputStream;

/** The stream that a project entry writes itself to. */
public class OutputContext {

    /**
     * Entries write through the stream kept here, as the constructor was given it.
     */
    private final DataOutputStream stream;

    public OutputContext(DataOutputStream stream) {
        this.stream = stream;
    }

    public DataOutputStream getStream() {
        return stream;
    }
}
