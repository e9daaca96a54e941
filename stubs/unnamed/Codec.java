/*
 * STAND-IN for the video codec library the program records its view with; no package on Maven Central serves
 * it. It offers one codec, Motion JPEG, which the stand-in Encoder writes.
 */
package unnamed;

/** Stand-in (see the note at the top): a video codec, known by its name. */
public final class Codec {

    /** Motion JPEG: each frame a JPEG image, one after another. */
    public static final Codec MJPEG = new Codec("MJPEG");

    /** Whether recording with a codec is switched on. */
    public static boolean enabled = false;

    private final String name;

    private Codec(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
