package bench;

import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.function.Function;

import unnamed.ImageFormat;
import unnamed.ImageWriter;
import unnamed.Log;

/**
 * Various utils for benchmarking various opencl components
 *
 */
public class Benchmark {


    private static OpenClContext device;
    private static final String[] strings;

    /**
     * Decodes the string table. The data is split into two parts, each made of
     * length-prefixed segments that are XOR-encoded with a per-part key.
     */
    private static String[] decodeStrings() {
        final String[] strings = new String[79];
        int index = 0;
        String data = "";
        int dataLength = data.length();
        char segmentLength = '\u000e';
        int position = -1;
        int key = 23;
        boolean secondPart = false;
        while (dataLength > 0) {
            position++;
            final char[] charArray = data.substring(position, position + segmentLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 5;
                        break;
                    case 1:
                        mask = 53;
                        break;
                    case 2:
                        mask = 50;
                        break;
                    case 3:
                        mask = 17;
                        break;
                    case 4:
                        mask = 46;
                        break;
                    case 5:
                        mask = 8;
                        break;
                    default:
                        mask = 11;
                        break;
                }
                charArray[i] = (char) (charArray[i] ^ (key ^ mask));
                i++;
            } while (i < charArray.length);
            strings[index++] = new String(charArray).intern();
            position += segmentLength;
            if (position < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (secondPart) {
                return strings;
            }
            data = "";
            dataLength = data.length();
            segmentLength = '\u000b';
            position = -1;
            key = 64;
            secondPart = true;
        }
        return strings;
    }

    public static void main(String[] s) {
        Log.init(strings[13]);

        device = OpenClContext.create();

        if (!device.initialize()) {
            Log.logger.error(strings[75]);
            return;
        }

        String[] arr = new String[0];
        String[] nodes = new String[0];
        int trialNum = 1;
        String mode = strings[50];
        Function<String, Long> func = Benchmark::unsupported;
        if (mode.equals(strings[5])) {
            arr = new String[]{strings[21], strings[73]};
            func = Benchmark::renderImage;
            nodes = new String[]{strings[2], strings[54]};
            trialNum = 1;
        } else if (mode.equals(strings[63])) {
            arr = new String[]{strings[38], strings[45], strings[26]};
            func = Benchmark::timeIntKernel;
            nodes = new String[]{strings[70], strings[0], strings[1]};
            trialNum = 10;
        } else if (mode.equals(strings[40])) {
            arr = new String[]{strings[3]};
            func = Benchmark::benchmarkScan;
            nodes = new String[]{strings[14]};
            trialNum = 5;
        } else if (mode.equals(strings[77])) {
            arr = new String[]{strings[60], strings[22]};
            func = Benchmark::benchmarkReduce;
            nodes = new String[]{strings[61], strings[58]};
            trialNum = 1;
        }
        long[][] karray = new long[nodes.length][trialNum];
        float[] avg = new float[nodes.length];
        for (int j = avg.length - 1; j >= 0; j--) {
            for (int i = 0; i < trialNum; i++) {
                karray[j][i] = func.apply(nodes[j]);
                if (karray[j][i] <= 0) {
                    break;
                }
            }
        }
        System.out.println("");
        for (int i = 0; i < nodes.length; i++) {
            System.out.print(arr[i]);
        }
        System.out.println("");
        for (int i = 0; i < trialNum; i++) {
            for (int j = 0; j < nodes.length; j++) {
                System.out.printf(strings[64], karray[j][i]);
            }
            System.out.println("");
        }

        for (int i = 0; i < nodes.length; i++) {
            System.out.print(strings[25]);
        }
        System.out.println("");

        for (int v = 0; v < avg.length; v++) {
            avg[v] = averageMillis(karray[v]);
            System.out.printf(strings[49], avg[v]);
        }

        System.out.println("");

        for (int v = 0; v < avg.length; v++) {
            System.out.printf(strings[37], 100.0f * avg[v] / avg[0]);
        }

        System.out.println("");
        device.release();
        System.out.println(strings[51]);
    }

    public static float averageMillis (long[] karray) {
        float avgSum = 0;
        for (int i = 0; i < karray.length; i++) {
            avgSum += (float) karray[i];
        }
        return (avgSum / karray.length);
    }

    public static long unsupported(final String s) {
        Log.logger.error(strings[32]);
        return 0;
    }

    /**
     * Runs the given int kernel 20 times over a width x height buffer.
     * Returns the elapsed milliseconds, or a negative value on error.
     */
    public static long timeIntKernel(final String name) {
        final int height = 2000;
        final int width = 7000;

        CLProgram program = device.getProgram();

        int len = device.roundUpSize(32, width * height);

        if (program == null) {
            device.addSource(strings[55]);

            device.define(strings[42], "");

            program = device.buildProgram(strings[10]);
            if (program == null) {
                device.release();
                return -2;
            }
        }

        Kernel kernel = device.getKernel(name);
        if (kernel == null) {
            device.release();
            return -3;
        }

        int[] initialData = new int[len];

        ClBuffer src_img_buff = null;
        ClBuffer dst_img_buff = null;
        for (int j = 0, maxTildeIter = height; j < maxTildeIter; ++j) {
            for (int i = 0, maxTildeIter1 = width; i < maxTildeIter1; ++i) {
                initialData[i + j * width] = 1;
            }
        }

        try {
            src_img_buff = device.createBuffer(len, ClDataType.CL_INT, 1, new CLMemory.Mem[]{CLMemory.Mem.READ_WRITE});
            dst_img_buff = device.createBuffer(len, ClDataType.CL_INT, 1, new CLMemory.Mem[]{CLMemory.Mem.WRITE_ONLY});

            src_img_buff.putInts(initialData);
            kernel.rewind();
            kernel.putInt(width).putInt(height).putBuffer(src_img_buff).putBuffer(dst_img_buff);
        } catch (Exception ex) {
            Log.logger.error(strings[65] + ex.getMessage() + "\n" + Log.stackTrace(ex));
            device.releaseBuffer(src_img_buff);
            device.releaseBuffer(dst_img_buff);
            return -1;
        }

        try {
            device.writeBuffer(src_img_buff, true);
            if (len % device.getMaxWorkGroupSize() != 0) {
                Log.logger.error(strings[69]);
                device.release();
                return -4;
            }
        } catch (Exception ex) {
            throw wrapException(ex);
        }

        long time = System.currentTimeMillis();

        try {
            int localIters = 20;
            for (int j = 0; j < localIters; ++j) {
                kernel.enqueue(0, len, 0);
            }
        } catch (Exception ex) {
            Log.logger.error(strings[35] + ex.getMessage() + "\n" + Log.stackTrace(ex));
            return -1;
        }

        device.finish();

        time = System.currentTimeMillis() - time;

        device.readBuffer(dst_img_buff, true);
        System.out.println(strings[44] + time + strings[23]);
        int[] dataAfter = new int[width * height];
        device.reset();

        return time;
    }

    public static long renderImage(final String name) {

        CLProgram program = device.getProgram();
        if (program == null) {
            device.define(strings[52], "");
            device.addSource(strings[27]);
            device.addSource(strings[33]);
            device.addSource(strings[34]);
            device.addSource(strings[36]);
            device.addSource(strings[74]);

            program = device.buildProgram(strings[5]);
            if (program == null) {
                device.release();
                return -2;
            }
        }

        Kernel kernel = device.getKernel(name);
        if (kernel == null) {
            device.release();
            return -3;
        }

        BufferedImage image = ImageWriter.read(ImageWriter.open(strings[59]));

        int width = image.getWidth(), height = image.getHeight();
        int bufferSize = device.getGlobalSize(kernel, width * height);
        int seedBufferSize = 2 * 6 + 1;

        float[] mat = new float[16];
        mat[0] = mat[5] = mat[10] = mat[15] = 1.0f;
        ClBuffer mat_in;
        ClBuffer img_out, img_in, centers, planes_out;
        try {
            planes_out = device.allocateBuffer(bufferSize, ClDataType.CL_FLOAT, 1, CLMemory.Mem.WRITE_ONLY);
            img_out = device.createBuffer(bufferSize, ClDataType.CL_UCHAR, 4, new CLMemory.Mem[]{CLMemory.Mem.READ_ONLY});
            img_in = device.createParamBuffer(seedBufferSize, ClDataType.CL_UCHAR, 4, CLMemory.Mem.READ_ONLY);
            mat_in = device.allocateBuffer(mat.length, ClDataType.CL_FLOAT, 1, CLMemory.Mem.READ_ONLY);
            centers = device.createStructBuffer(bufferSize, 28, new CLMemory.Mem[]{CLMemory.Mem.READ_WRITE});

            img_out.putInts(((DataBufferInt) image.getRaster().getDataBuffer()).getData());
        } catch (Exception ex) {
            Log.logger.error(strings[76] + ex.getMessage() + "\n" + Log.stackTrace(ex));
            device.reset();
            return -4;
        }

        try {
            ByteBuffer buffer = (ByteBuffer) img_in.getBuffer();
            buffer.rewind();
            buffer.putInt(2);
            buffer.putInt(3408);
            buffer.putInt(4);
            buffer.putFloat(2.0f);
            buffer.putFloat(0);
            buffer.putFloat(0);
            buffer.putFloat(1.5f);

            buffer.putInt(3408);
            buffer.putInt(4);
            buffer.putFloat(0);
            buffer.putFloat(0);
            buffer.putFloat(0.5f);
            buffer.putFloat(0.4999f);
            buffer.rewind();
        } catch (Exception ex) {
            Log.logger.error(strings[68] + ex.getMessage() + "\n" + Log.stackTrace(ex));
            return -1;
        }

        try {
            mat_in.putFloats(mat);
            kernel.rewind();
            kernel.putBuffer(planes_out).putBuffer(img_out).putBuffer(img_in).putBuffer(centers).putBuffer(mat_in).putInt(width).putInt(height);
        } catch (Exception ex) {
            Log.logger.error(strings[15] + ex.getMessage() + "\n" + Log.stackTrace(ex));
            return -1;
        }

        int triesNum = 1;

        try {
            device.writeBuffer(img_out, false);
            device.writeBuffer(mat_in, false);
            device.writeBuffer(img_in, false);
            if (name.equals(strings[9])) {
                triesNum = 2;

            }
        } catch (Exception ex) {
            throw wrapException(ex);
        }

        long time = System.currentTimeMillis();
        try {
            kernel.enqueue(0, bufferSize, 0);
        } catch (Exception ex) {
            Log.logger.error(strings[72] + ex.getMessage() + "\n" + Log.stackTrace(ex));
            return -1;
        }

        time = System.currentTimeMillis() - time;
        System.out.println(strings[20] + time + strings[39]);

        device.readBuffer(planes_out, true);

        BufferedImage image1 = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

        FloatBuffer assFloatBuffer = (FloatBuffer) planes_out.getBuffer();
        for (int j = 0; j < width * height; ++j) {
            float value = assFloatBuffer.get(j);

            int cx = j / width;
            int cy = j % width;

            try {
                if (value == 0.0f) {
                    image1.setRGB(cy, cx, Color.BLACK.getRGB());
                } else if (value == Float.POSITIVE_INFINITY) {
                    image1.setRGB(cy, cx, Color.CYAN.getRGB());
                } else if (value == Float.NEGATIVE_INFINITY) {
                    image1.setRGB(cy, cx, Color.RED.getRGB());
                } else if (value > 0) {
                    image1.setRGB(cy, cx, Color.GREEN.getRGB());
                } else if (value < 0) {
                    image1.setRGB(cy, cx, Color.YELLOW.getRGB());
                } else if (Float.isNaN(value)) {
                    image1.setRGB(cy, cx, Color.GRAY.getRGB());
                } else {
                    image1.setRGB(cy, cx, Color.WHITE.getRGB());
                }
            } catch(Exception ex) {
                throw wrapException(ex);
            }
        }

        device.releaseBuffer(planes_out);
        device.releaseBuffer(img_out);
        device.releaseBuffer(img_in);
        device.releaseBuffer(mat_in);
        device.releaseBuffer(centers);

        ImageWriter.write(image1, strings[12] + strings[56] + triesNum + ImageFormat.PNG.getExtension(), ImageFormat.PNG);
        return time;
    }

    public static long benchmarkScan(final String name) {
        final int testSize = 1 << 24;
        final int testIterations = 4;

        CLProgram program = device.getProgram();
        if (program == null) {
            device.clearSources();
            device.addInclude(strings[66]);
            device.addSource(strings[19]);

            device.define(strings[62], "");

            program = device.buildProgram(strings[53]);
            if (program == null) {
                Log.logger.error(strings[67]);
                return -1;
            }
        }

        final Kernel kernelScan = device.getKernel(strings[28]);
        final Kernel kernelInc = device.getKernel(strings[7]);

        final Kernel countKernel = device.getKernel(strings[30]);

        int readBufferSize = device.getGlobalSize(kernelScan, testSize);

        long time = System.currentTimeMillis();

        ClBuffer inBuff;
        ClBuffer centers;
        try {
            inBuff = device.createBuffer(readBufferSize, ClDataType.CL_INT, 1, new CLMemory.Mem[]{CLMemory.Mem.READ_WRITE});
            centers = device.createBuffer(readBufferSize, ClDataType.CL_INT, 1, new CLMemory.Mem[]{CLMemory.Mem.READ_WRITE});
        } catch (Exception ex) {
            Log.logger.error(strings[16] + ex.getMessage() + "\n" + Log.stackTrace(ex));
            device.reset();
            return -4;
        }

        for (int i = 0; i < testIterations; ++i) {
            System.out.printf(strings[48], i);

            IntBuffer buffer = (IntBuffer) inBuff.getBuffer();
            buffer.rewind();

            for (int j = 0; j < readBufferSize; ++j) {
                buffer.put(j, 0);
            }

            try {
                kernelScan.rewind();
                kernelScan.setIntArg(0, 1);
                kernelScan.setBufferArg(1, inBuff);
                kernelInc.rewind();
                kernelInc.setIntArg(0, 2);
                kernelInc.setBufferArg(1, inBuff);
            } catch (Exception ex) {
                Log.logger.error(strings[18] + ex.getMessage() + "\n" + Log.stackTrace(ex));
                return -3;
            }

            try {
                device.writeBuffer(inBuff, false);
                if (readBufferSize % device.getMaxWorkGroupSize() != 0) {
                    Log.logger.error(strings[41]);
                    device.release();
                    return -4;
                }
            } catch (Exception ex) {
                throw wrapException(ex);
            }

            try {
                kernelScan.enqueue(0, readBufferSize, 0);
                kernelInc.enqueue(0, readBufferSize, 0);

                kernelScan.rewind();
                kernelScan.setIntArg(0, 1);
                kernelScan.setBufferArg(1, centers);
                kernelScan.enqueue(0, readBufferSize, 0);

                device.readBuffer(inBuff, true);
            } catch (Exception ex) {
                Log.logger.error(strings[46] + ex.getMessage() + "\n" + Log.stackTrace(ex));
                return -3;
            }
        }

        device.releaseBuffer(centers);
        device.releaseBuffer(inBuff);
        device.reset();

        time = System.currentTimeMillis() - time;

        return time;
    }

    public static long benchmarkReduce(final String name) {
        final int testSize = 1 << 11;

        CLCommandQueue commandQueue = device.getQueue();

        CLProgram program = device.getProgram();
        if (program == null) {
            device.clearSources();
            device.addInclude(strings[6]);
            device.addSource(strings[31]);
            device.define(strings[8], "");

            program = device.buildProgram(strings[57]);
            if (program == null) {
                Log.logger.error(strings[43]);
                return -2;
            }
        }

        final Kernel kernelReduce = device.getKernel(strings[24]);
        final Kernel kernelMov = device.getKernel(strings[29]);

        int readBufferSize = device.getGlobalSize(kernelReduce, testSize);

        int maxScanGroupSize = device.getMaxWorkGroupSize();

        int localSize = maxScanGroupSize / 4;
        int groupsCount = readBufferSize / localSize;

        ClBuffer inBuff, outBuff;
        try {
            inBuff = device.createBuffer(readBufferSize, ClDataType.CL_INT, 1, new CLMemory.Mem[]{CLMemory.Mem.READ_WRITE});
            outBuff = device.createBuffer(groupsCount, ClDataType.CL_INT, 1, new CLMemory.Mem[]{CLMemory.Mem.WRITE_ONLY});
        } catch (Exception ex) {
            Log.logger.error(strings[17] + ex.getMessage() + "\n" + Log.stackTrace(ex));
            device.reset();
            return -4;
        }

        try {
            kernelReduce.rewind();
            kernelReduce.putInt(1).putBuffer(inBuff);
            kernelMov.rewind();
            kernelMov.putBuffer(inBuff).putBuffer(outBuff).putLocal(localSize);
        } catch (Exception ex) {
            Log.logger.error(strings[11] + ex.getMessage() + "\n" + Log.stackTrace(ex));
            return -3;
        }

        long time = System.currentTimeMillis();
        try {
            device.writeBuffer(inBuff, true);

            kernelReduce.enqueue(0, readBufferSize, localSize);
            kernelMov.enqueue(0, readBufferSize, localSize);
        } catch (Exception ex) {
            Log.logger.error(strings[78] + ex.getMessage() + "\n" + Log.stackTrace(ex));
            return -4;
        }

        commandQueue.finish();

        time = System.currentTimeMillis() - time;

        device.readBuffer(outBuff, true);
        int totalResult = 0;
        IntBuffer buffer = (IntBuffer) outBuff.getBuffer();
        buffer.rewind();
        for (int i = 0; i < groupsCount; ++i) {
            int value = buffer.get(i);
            System.out.printf(strings[71], value);
            totalResult += value;
        }


        System.out.printf(strings[4], totalResult);
        device.reset();

        System.out.println(strings[47] + time + strings[39]);
        return time;
    }

    public static byte[] floatToBytes(float f) {
        int f_bits = Float.floatToIntBits(f);
        return (new byte[]{(byte) (f_bits >> 24), (byte) (f_bits >> 16), (byte) (f_bits >> 8), (byte) (f_bits)});
    }

    private static java.lang.RuntimeException wrapException(java.lang.Exception ex) {
        return new java.lang.RuntimeException(ex);
    }

    static {
        strings = decodeStrings();
    }
}
