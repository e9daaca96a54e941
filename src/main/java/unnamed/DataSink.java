package unnamed;

import java.io.DataOutputStream;

/** The stream a shape writes itself to, under the name the thick polygon knows it by. */
public class DataSink extends OutputContext {

    public DataSink(DataOutputStream stream) {
        super(stream);
    }

    /**
     * This is the same stream as getStream, under the name that shape writers call.
     */
    public DataOutputStream stream() {
        return getStream();
    }
}
