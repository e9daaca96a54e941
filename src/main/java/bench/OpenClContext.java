package bench;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.jogamp.opencl.CLBuffer;
import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLPlatform;
import com.jogamp.opencl.CLProgram;

import unnamed.Log;

/**
 * The OpenCL device the program computes on (through JOCL): the program built from the kernel sources
 * added to it, its kernels, and the buffers made on it. Where the machine has no OpenCL platform,
 * {@link #initialize()} tells so and nothing can be built.
 */
public class OpenClContext {

    /**
     * All four stay null until initialize() succeeds, and release() sets them back to null.
     */
    private CLContext context;
    private CLDevice device;
    private CLCommandQueue queue;
    private CLProgram program;
    private final List<String> includes = new ArrayList<>();
    private final List<String> sources = new ArrayList<>();
    /**
     * Insertion order fixes the order of the #define lines. Redefining a name keeps its place and
     * takes the new value.
     */
    private final Map<String, String> defines = new LinkedHashMap<>();
    /**
     * Each kernel is made once per program, and releaseProgram() drops them all with it.
     */
    private final Map<String, Kernel> kernels = new HashMap<>();
    /**
     * Every buffer made here, so that reset() can release them. The pinned list holds some of the
     * same buffers, indexed by the number pin() gives.
     */
    private final List<ClBuffer> buffers = new ArrayList<>();
    private final List<ClBuffer> pinned = new ArrayList<>();

    /** The program's shared context; {@link #getInstance()} opens it. */
    public static final OpenClContext current = new OpenClContext();
    /**
     * This is checked under the class lock, so current is initialized at most once, and it is not
     * tried again if that attempt fails.
     */
    private static boolean opened;
    private boolean enabled = true;

    /** The program's shared context, opened on its first use (on no device where there is none). */
    public static synchronized OpenClContext getInstance() {
        if (!opened) {
            opened = true;
            current.initialize();
        }
        return current;
    }

    /** Whether the program computes on the device (the user may turn it off). */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The clock rate of the device in GHz; 0 without a device. */
    public float getValue() {
        // The clock frequency is given in MHz, so 2400 gives 2.4.
        return device == null ? 0f : device.getMaxClockFrequency() / 1000f;
    }

    /** The compute units of the device; 0 without a device. */
    public long getCount() {
        return device == null ? 0 : device.getMaxComputeUnits();
    }

    /** The memory of the device in bytes; 0 without a device. */
    public long getTotal() {
        return device == null ? 0 : device.getGlobalMemSize();
    }

    /** A context not yet on a device: {@link #initialize()} opens it. */
    public static OpenClContext create() {
        return new OpenClContext();
    }

    /** Opens the fastest device of the default platform; false where there is none. */
    public boolean initialize() {
        try {
            if (!CLPlatform.isAvailable()) {
                Log.logger.error("no OpenCL platform on this machine");
                return false;
            }
            context = CLContext.create();
            device = context.getMaxFlopsDevice();
            queue = device.createCommandQueue();
            return true;
        } catch (RuntimeException e) {
            Log.logger.error("no OpenCL device: " + e.getMessage());
            // Drops whatever was opened before the failure, so a half-opened device is not kept.
            release();
            return false;
        }
    }

    CLDevice getDevice() {
        return device;
    }

    public CLCommandQueue getQueue() {
        return queue;
    }

    /** The program built last, or null until one is built. */
    public CLProgram getProgram() {
        return program;
    }

    /** Adds the kernel source in the resource <code>name</code> to the next program. */
    public void addSource(String name) {
        sources.add(readSource(name));
    }

    /** Adds the header source in the resource <code>name</code>, put before all sources. */
    public void addInclude(String name) {
        includes.add(readSource(name));
    }

    /** Defines the macro <code>name</code> as <code>value</code> in the next program. */
    public void define(String name, String value) {
        defines.put(name, value);
    }

    public void clearSources() {
        includes.clear();
        sources.clear();
        defines.clear();
    }

    private static String readSource(String name) {
        try (InputStream in = OpenClContext.class.getResourceAsStream(name)) {
            if (in == null) {
                Log.logger.error("no kernel source " + name);
                // A missing resource is logged and adds nothing to the program text.
                return "";
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return "";
        }
    }

    /** Builds the program <code>name</code> of the defines and sources added; null where it fails. */
    public CLProgram buildProgram(String name) {
        if (context == null) {
            Log.logger.error("no OpenCL device to build " + name + " on");
            return null;
        }
        StringBuilder text = new StringBuilder();
        // Defines come first, then headers, then sources, each ending in a newline, so every macro
        // is seen before the code that uses it. For example, define("N", "64") gives "#define N
        // 64".
        defines.forEach((macro, value) -> text.append("#define ").append(macro).append(' ').append(value).append('\n'));
        includes.forEach(source -> text.append(source).append('\n'));
        sources.forEach(source -> text.append(source).append('\n'));
        CLProgram built = context.createProgram(text.toString());
        try {
            built.build();
        } catch (RuntimeException e) {
            // The build log holds the compiler's messages. Only the failed program is released;
            // the one built before stays current.
            Log.logger.error("program " + name + " does not build: " + built.getBuildLog());
            built.release();
            return null;
        }
        // Only a successful build replaces the program, and the old kernels go with it because
        // they belong to the old program.
        releaseProgram();
        program = built;
        return program;
    }

    /** The kernel <code>name</code> of the program built, or null where there is none. */
    public Kernel getKernel(String name) {
        if (program == null) {
            return null;
        }
        // Every caller with this name gets the same Kernel, so arguments set by one caller stay in
        // place for the next.
        Kernel kernel = kernels.get(name);
        if (kernel == null) {
            try {
                kernel = new Kernel(program.createCLKernel(name), this);
            } catch (RuntimeException e) {
                // A name that fails is not cached, so a later call tries again.
                Log.logger.error("no kernel " + name + ": " + e.getMessage());
                return null;
            }
            kernels.put(name, kernel);
        }
        return kernel;
    }

    public int getMaxWorkGroupSize() {
        return device.getMaxWorkGroupSize();
    }

    /** <code>size</code> rounded up to a whole number of groups of <code>groupSize</code>. */
    public int roundUpSize(int groupSize, int size) {
        // groupSize must be above 0. For example, groupSize 64 and size 1000 give rest 40 and a
        // result of 1024.
        int rest = size % groupSize;
        return rest == 0 ? size : size + groupSize - rest;
    }

    /** The global size to run <code>kernel</code> over <code>size</code> items: a whole number of its groups. */
    public int getGlobalSize(Kernel kernel, int size) {
        // Uses this kernel's own group size on the device. The kernel then runs over up to
        // groupSize - 1 items past size.
        return roundUpSize((int) kernel.getWorkGroupSize(), size);
    }

    /** A buffer of <code>count</code> items of <code>channels</code> elements of <code>type</code>. */
    public ClBuffer createBuffer(int count, ClDataType type, int channels, CLMemory.Mem[] flags) {
        int elements = count * channels;
        CLBuffer<?> buffer;
        // CL_INT and CL_FLOAT get typed buffers of elements items. Other types get elements *
        // getSize() bytes; for example, 100 items of 3 channels of a 2-byte type give 600 bytes.
        switch (type) {
            case CL_INT:
                buffer = context.createIntBuffer(elements, flags);
                break;
            case CL_FLOAT:
                buffer = context.createFloatBuffer(elements, flags);
                break;
            default:
                buffer = context.createByteBuffer(elements * type.getSize(), flags);
                break;
        }
        ClBuffer made = new ClBuffer(buffer);
        // Registered so that reset() and releaseBuffer() can free it.
        buffers.add(made);
        return made;
    }

    public ClBuffer allocateBuffer(int count, ClDataType type, int channels, CLMemory.Mem flag) {
        return createBuffer(count, type, channels, new CLMemory.Mem[] { flag });
    }

    /** A buffer of parameters, written as bytes whatever their type. */
    public ClBuffer createParamBuffer(int count, ClDataType type, int channels, CLMemory.Mem flag) {
        // The size is count * channels * type size; for example, 4 items of 2 channels of a 4-byte
        // type give 32 bytes.
        ClBuffer made = new ClBuffer(context.createByteBuffer(count * channels * type.getSize(), flag));
        buffers.add(made);
        return made;
    }

    /** A buffer of <code>count</code> structures of <code>structSize</code> bytes. */
    public ClBuffer createStructBuffer(int count, int structSize, CLMemory.Mem[] flags) {
        ClBuffer made = new ClBuffer(context.createByteBuffer(count * structSize, flags));
        buffers.add(made);
        return made;
    }

    /**
     * Puts the first <code>count</code> of <code>pixels</code> in a new buffer on the device and gives
     * its number ({@link #getPinned(int)}); -1 without a device.
     */
    public int pin(int[] pixels, int count) {
        if (context == null) {
            return -1;
        }
        ClBuffer made = allocateBuffer(count, ClDataType.CL_INT, 1, CLMemory.Mem.READ_ONLY);
        // Only the first count pixels are copied; a count past the array's end is padded with
        // zeros.
        made.putInts(java.util.Arrays.copyOf(pixels, count));
        // The write blocks, so the pixels are on the device before the id is returned.
        writeBuffer(made, true);
        pinned.add(made);
        // Ids are indexes into pinned and stay valid until reset() clears the list.
        return pinned.size() - 1;
    }

    /** The buffer pinned under <code>id</code>. */
    public ClBuffer getPinned(int id) {
        return pinned.get(id);
    }

    public void writeBuffer(ClBuffer buffer, boolean blocking) {
        queue.putWriteBuffer(buffer.buffer, blocking);
    }

    public void readBuffer(ClBuffer buffer, boolean blocking) {
        queue.putReadBuffer(buffer.buffer, blocking);
    }

    public void releaseBuffer(ClBuffer buffer) {
        // Only a buffer made here and not yet released is released, so a second call for the same
        // buffer does nothing.
        if (buffer != null && buffers.remove(buffer)) {
            buffer.buffer.release();
        }
    }

    /** Waits until the device has done all it was given. */
    public void finish() {
        queue.finish();
    }

    /** Releases the program, its kernels, the buffers and sources, keeping the device open. */
    public void reset() {
        // Iterates over a copy because releaseBuffer removes from buffers as it goes.
        new ArrayList<>(buffers).forEach(this::releaseBuffer);
        // The pinned buffers were already released above; this only forgets their ids.
        pinned.clear();
        releaseProgram();
        clearSources();
    }

    /** Releases the program and its kernels. */
    private void releaseProgram() {
        // Kernels are released first, then the program they came from.
        kernels.values().forEach(kernel -> kernel.kernel.release());
        kernels.clear();
        if (program != null) {
            program.release();
            program = null;
        }
    }

    /** Releases all, the device too. */
    public void release() {
        if (context != null) {
            // Buffers, kernels and the program are released before the context they were made on.
            reset();
            context.release();
        }
        context = null;
        device = null;
        queue = null;
    }

    /** Whether a device is open. */
    public boolean isAvailable() {
        return device != null;
    }

    /** The devices of the open context; none without one. */
    public List<CLDevice> getDevices() {
        return context == null ? new ArrayList<>() : List.of(context.getDevices());
    }

    public CLDevice getSelectedDevice() {
        return device;
    }

    /** Computes on <code>selected</code> from now on, the program built anew; false if it can't be opened. */
    public boolean selectDevice(CLDevice selected) {
        try {
            // The queue is made first, so if that fails nothing has been reset and the old device
            // stays in use.
            CLCommandQueue newQueue = selected.createCommandQueue();
            // Buffers, the program and the sources are all dropped, so sources must be added again
            // before the next build.
            reset();
            if (queue != null) {
                // The old queue is released only after the reset has run on it.
                queue.release();
            }
            device = selected;
            queue = newQueue;
            return true;
        } catch (RuntimeException e) {
            Log.logger.error("OpenCL device not opened: " + e.getMessage());
            return false;
        }
    }
}
