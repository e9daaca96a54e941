package unnamed;

import java.io.DataOutputStream;

/** The stream a project entry writes itself to, under the name the quadrangle knows it by. */
public class BinaryWriter extends OutputContext {

    public BinaryWriter(DataOutputStream stream) {
        super(stream);
    }

    public DataOutputStream output() {
        // The stream given to the constructor.
        return getStream();
    }
}
