/*
 * Renders an image through the OpenCL context that RenderBase provides. render resets the images
 * to the requested size, prepares and pins the input pixels, sets up a kernel and an output
 * buffer, traces a TraceTask and copies the result back, reporting progress from 0 to 100 through
 * a Logger2. A string table decoded once at class load supplies the label and the log and progress
 * messages. render is synchronized, so calls on one instance run one at a time and share its
 * buffers and status.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import app.bundle.Context;
import imaging.Dimensions;
import app.bundle.Resampler;

import com.jogamp.opencl.CLMemory;

import bench.ClDataType;
import bench.Kernel;

import geometry.Matrix4;
import geometry.Point32;
import geometry.Range;

import java.awt.image.BufferedImage;

/**
 * The Class OpenClRenderer extends {@link RenderBase} to make the HW rendering
 * using OpenCL API.
 */
public class OpenClRenderer extends RenderBase {

    /**
     * The label naming this renderer.
     */
    public static final String label;

    /**
     * The format of the output image.
     */
    public final static ImageFormat format;

    /**
     * Decoded once in the static block; render and the label read fixed entries by index.
     */
    private static final String[] strings1;

    static {
        // Decodes the string table.
        String[] decoded = new String[9];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int partLength = 28;
        int position = -1;
        int key = 98;
        boolean lastPart = false;
        // Each part's characters are XORed with the current key combined with a mask chosen by the
        // character's index modulo 7.
        while (dataLength > 0) {
            position++;
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int index = 0;
            // a part of at most one char is decoded once without a length check
            boolean check = chars.length > 1;
            while (!check || index < chars.length) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 6;
                        break;
                    case 1:
                        mask = 40;
                        break;
                    case 2:
                        mask = 108;
                        break;
                    case 3:
                        mask = 60;
                        break;
                    case 4:
                        mask = 118;
                        break;
                    case 5:
                        mask = 48;
                        break;
                    default:
                        mask = 39;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
                check = true;
            }
            decoded[count++] = new String(chars).intern();
            // While the current data has more, the character at the new position gives the length
            // of the next part.
            if ((position += partLength) < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            // When the first data is used up, a second data with its own part length and key is
            // decoded, and lastPart stops the loop after it.
            data = "";
            dataLength = "".length();
            partLength = 16;
            position = -1;
            key = 121;
            lastPart = true;
        }
        strings1 = decoded;
        // Assigned only after the table is filled, so the label reads a decoded entry.
        label = strings1[3];
        format = ImageFormat.PNG;
    }

    @Override
    protected boolean supports(Resampler type) {
        // No resampler type is reported as supported, whatever the argument.
        return false;
    }

    @Override
    public Resampler getType() {
        return null;
    }

    /**
     * Instantiates a new OpenCL accelerator.
     *
     * @param trans the camera transformation
     */
    public OpenClRenderer(@Nullable Matrix4 trans) {
        // Settings come from the Document2 instance; a null transform is accepted.
        super(Document2.getInstance().getSettings());
        setTransform(trans);
    }

    /**
     * Resets the images to an empty image of the given size, or of the default
     * size if none is given.
     *
     * @param size the size
     */
    public void resetImages(Dimensions size) {
        // A null size falls back to Dimensions.defaultDim.
        if (size == null) {
            size = Dimensions.defaultDim;
        }
        BufferedImage temp = new BufferedImage(size.getWidth(), size.getHeight(), BufferedImage.TYPE_INT_ARGB);
        // Context and resampler are built from the same new image before refreshBuffers, so the
        // buffers follow its size.
        setContext(Context.factory.create(temp));
        setResampler(Resampler.create(temp));
        refreshBuffers();
    }

    /**
     * Starts rendering and returns the result of the rendering.
     *
     * @param transform the camera transformation matrix to be applied
     * @param size the size of the output image
     * @param logger message logger and associated interface for feedback about
     * the progress of the rendering
     * @return the result of the rendering
     */
    public synchronized PublishResult render(Matrix4 transform, Dimensions size, @NonNull Logger2 logger) {
        status = PublishResult.UNKNOWN;
        long startTime = System.currentTimeMillis();

        PublishResult result = PublishResult.SUCCESS;

        // A missing transform becomes the identity, placing the camera at the origin.
        if (transform == null) {
            transform = new Matrix4();
            transform.setIdentity();
        }

        resetImages(size);

        logger.accept(0f, Messages.format(strings1[2]));
        PublishResult prepare = prepareInput(transform);
        // Pixel count of the renderer's current size, for example 640 by 480 gives 307200.
        int pixelsCount = this.size.width * this.size.height;
        // The pixels are pinned before the preparation result is checked.
        int inputID = getClContext().pin(pixels, pixelsCount);
        if (prepare != PublishResult.SUCCESS){
            result = prepare;
        }

        try {
            if (result == PublishResult.SUCCESS) {
                output = getClContext().allocateBuffer(1, ClDataType.CL_FLOAT, 1, CLMemory.Mem.READ_WRITE);
                Kernel getZBuffer = getClContext().getKernel(strings1[7]);
                getZBuffer.begin();
                getZBuffer.setArg(input).setSize(pixelsCount);
                getZBuffer.setArg(0, inputID, 0);
            }

            // A preparation failure or a missing output buffer releases the buffers and returns at
            // once.
            if (output == null || result != PublishResult.SUCCESS) {
                releaseBuffers();
                return result;
            }
            // The camera position is taken from the translation column of the matrix.
            Point32 camera = new Point32(transform.m03, transform.m13, transform.m23);
            ImageTracer traceTool = new ImageTracer(camera, null, this.getAngle());

            logger.accept(10f, Messages.format(strings1[6]));
            final Range range = traceTool.getRange();
            final double tanAngle = Math.atan(getAngle());
            // Each range component is divided by the arctangent of the angle and the two quotients
            // multiplied to give the work length passed to trace.
            final long length = (long) (range.x / tanAngle * range.y / tanAngle);
            final TraceTask task = new TraceTask(traceTool, createSampler(false), -1);
            // Tracing progress is rescaled into the 10 to 80 band, so 50 percent completed is
            // reported as 45; a null completion passes through as null.
            PublishResult tracing = trace(task, 
                    logger.wrap((completed, message)
                            -> logger.accept((completed == null)
                                            ? null
                                            : 0.7f * completed + 10f, message)), length);
            if (tracing != PublishResult.SUCCESS) {
                result = tracing;
            }
        } catch (Exception ex) {
            // Any failure while setting up or tracing is logged with its stack trace and reported
            // as a kernel error.
            Log.logger.error(new StringBuilder(strings1[1]).append(ex.getMessage()).append("\n").append(Log.stackTrace(ex)).toString());
            result = PublishResult.OCL_KERNEL_ERROR;
        }
        logger.accept(80f, Messages.format(strings1[4]));

        if (result == PublishResult.SUCCESS) {
            // Output is copied back only after every earlier step succeeded.
            result = copyOutput(getSource(), getOutput().getPixels(), logger);
        }

        releaseBuffers();

        if (result == PublishResult.SUCCESS) {
            final long endTime = System.currentTimeMillis();
            // Elapsed milliseconds are logged as seconds, so 2500 ms shows as 2.5.
            Log.logger.debug(String.format(strings1[5], (endTime - startTime) / 1000f));
            logger.accept(100f, Messages.format(strings1[0]));
        } else {
            logger.error(strings1[8]);
        }

        // The result is kept in status, so callers can read the outcome of the last run.
        status = result;
        return status;
    }
}
