/*
 * STAND-IN for the video encoder of the codec library the program records its view with; no package on
 * Maven Central serves it. It records the screen a few frames a second as a Motion JPEG stream (each frame a
 * JPEG image, one after another) until it is stopped.
 */
package unnamed;

import java.awt.AWTException;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/** Stand-in (see the note at the top): records the screen to a Motion JPEG file. */
public final class Encoder {

    private static final long FRAME_MILLIS = 200;

    private Codec codec;
    private final Consumer<Float> onProgress;
    private OutputStream out;
    private ScheduledExecutorService timer;

    public Encoder(Codec codec, Consumer<Float> onProgress) {
        this.codec = codec;
        this.onProgress = onProgress;
    }

    public Codec getCodec() {
        return codec;
    }

    public void setCodec(Codec codec) {
        this.codec = codec;
    }

    /** Starts recording to <code>file</code>; false if it cannot be written or the screen not read. */
    public synchronized boolean start(Path file) {
        try {
            Robot robot = new Robot();
            Rectangle screen = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
            out = new BufferedOutputStream(Files.newOutputStream(file));
            timer = Executors.newSingleThreadScheduledExecutor();
            timer.scheduleAtFixedRate(() -> frame(robot, screen), 0, FRAME_MILLIS, TimeUnit.MILLISECONDS);
            return true;
        } catch (AWTException | IOException | SecurityException e) {
            Log.logger.error("cannot record to " + file + ": " + e);
            return false;
        }
    }

    private synchronized void frame(Robot robot, Rectangle screen) {
        try {
            if (out != null) {
                ImageIO.write(robot.createScreenCapture(screen), "jpg", out);
            }
        } catch (IOException e) {
            Log.logger.error("cannot write a frame: " + e);
        }
    }

    /** Stops recording and closes the file, telling 100 percent done; false if it was not recording. */
    public boolean stop() {
        ScheduledExecutorService t;
        synchronized (this) {
            t = timer;
            timer = null;
        }
        if (t == null) {
            return false;
        }
        t.shutdown();
        try {
            t.awaitTermination(5, TimeUnit.SECONDS);
            synchronized (this) {
                out.close();
                out = null;
            }
        } catch (InterruptedException | IOException e) {
            Log.logger.error("cannot finish the recording: " + e);
            return false;
        }
        onProgress.accept(100.0F);
        return true;
    }
}
