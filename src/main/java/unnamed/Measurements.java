package unnamed;

/**
 * The distances the collision check measures with: from the camera and from the motor base, in metres.
 * Stand-in for the measuring device, which isn't here: it keeps the distances it is given.
 */
public class Measurements {

    /**
     * One set of distances shared by the whole program.
     */
    private static final Measurements instance = new Measurements();

    /** The longest distance the device reaches, in metres. */
    public static final float MAX_DISTANCE = 1.5f;

    /**
     * Starting distances in metres until others are set: 0.3 from the camera, 0.03 from the base.
     */
    private float cameraDistance = 0.3f;
    private float baseDistance = 0.03f;
    private boolean calibrated;

    public static Measurements getInstance() {
        return instance;
    }

    public void setCameraDistance(float distance, boolean notify) {
        cameraDistance = distance;
    }

    public void setBaseDistance(float distance, Object origin, boolean notify) {
        baseDistance = distance;
    }

    public float getCameraDistance() {
        return cameraDistance;
    }

    public float getBaseDistance() {
        return baseDistance;
    }

    /** Moves the camera to its farthest distance. */
    public void maximize() {
        cameraDistance = MAX_DISTANCE;
    }

    public void calibrate(boolean force) {
        // Once calibrated, the flag stays set; a later call with false does not clear it.
        calibrated = force || calibrated;
    }

    public boolean isCalibrated() {
        return calibrated;
    }
}
