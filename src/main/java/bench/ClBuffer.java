package bench;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import com.jogamp.opencl.CLBuffer;

/**
 * A buffer on the OpenCL device with its host-side copy.
 */
public class ClBuffer {

    final CLBuffer<?> buffer;

    ClBuffer(CLBuffer<?> buffer) {
        this.buffer = buffer;
    }

    /** The host-side copy, read and written before and after the device works on it. */
    public Buffer getBuffer() {
        return buffer.getBuffer();
    }

    /** Puts <code>values</code> at the start of the host-side copy. */
    public void putInts(int[] values) {
        Buffer host = buffer.getBuffer();
        // A byte buffer is viewed as ints; the view starts at the byte buffer's position and has
        // its own position.
        IntBuffer ints = host instanceof ByteBuffer ? ((ByteBuffer) host).asIntBuffer() : (IntBuffer) host;
        // Rewinding first writes from index 0; rewinding after leaves the values ready to read.
        ints.rewind();
        // Throws BufferOverflowException if values holds more than the view has room for.
        ints.put(values);
        ints.rewind();
    }

    /** Puts <code>values</code> at the start of the host-side copy. */
    public void putFloats(float[] values) {
        Buffer host = buffer.getBuffer();
        // As in putInts: a byte buffer is viewed as floats from its position.
        FloatBuffer floats = host instanceof ByteBuffer ? ((ByteBuffer) host).asFloatBuffer() : (FloatBuffer) host;
        floats.rewind();
        floats.put(values);
        floats.rewind();
    }
}
