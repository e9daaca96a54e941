package bench;

import com.jogamp.opencl.CLKernel;

/**
 * A kernel of the program built on an {@link OpenClContext}: its arguments are put in order (or set by
 * index), then it is run over a range.
 */
public class Kernel {

    /**
     * The JOCL kernel. OpenClContext releases it along with its program, so Kernel never releases
     * it itself.
     */
    final CLKernel kernel;
    private final OpenClContext context;

    Kernel(CLKernel kernel, OpenClContext context) {
        this.kernel = kernel;
        this.context = context;
    }

    /** Puts the next arguments from the first one again. */
    public Kernel rewind() {
        kernel.rewind();
        return this;
    }

    /** Puts the arguments from the first one again. */
    public Kernel begin() {
        return rewind();
    }

    /** Puts the buffer as the next argument. */
    public Kernel setArg(ClBuffer buffer) {
        return putBuffer(buffer);
    }

    /** Puts the count of items the kernel runs over as the next argument. */
    public Kernel setSize(int size) {
        return putInt(size);
    }

    /** Sets the argument <code>index</code> to the buffer pinned under <code>id</code> from <code>offset</code> (0). */
    public Kernel setArg(int index, int id, int offset) {
        // The pinned buffer bound is the one numbered id + offset. For example, setArg(2, 5, 1)
        // binds pinned buffer 6 to argument 2.
        return setBufferArg(index, context.getPinned(id + offset));
    }

    public Kernel putInt(int value) {
        kernel.putArg(value);
        return this;
    }

    public Kernel putBuffer(ClBuffer buffer) {
        kernel.putArg(buffer.buffer);
        return this;
    }

    /** Puts a local memory argument of <code>size</code> bytes. */
    public Kernel putLocal(int size) {
        // A null argument of a given size makes the kernel get that many bytes of local memory; no
        // buffer is made on the host.
        kernel.putNullArg(size);
        return this;
    }

    public Kernel setIntArg(int index, int value) {
        kernel.setArg(index, value);
        return this;
    }

    public Kernel setBufferArg(int index, ClBuffer buffer) {
        kernel.setArg(index, buffer.buffer);
        return this;
    }

    /** Runs the kernel over <code>globalSize</code> items from <code>offset</code>, in groups of
     * <code>localSize</code> (0: the device chooses). */
    public void enqueue(long offset, long globalSize, long localSize) {
        // This only queues the run; finish() or a blocking read is what waits for it to end.
        context.getQueue().put1DRangeKernel(kernel, offset, globalSize, localSize);
    }

    /** The largest group this kernel runs in on the device. */
    long getWorkGroupSize() {
        return kernel.getWorkGroupSize(context.getDevice());
    }
}
