package unnamed;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * A view of a scene with a camera: where the camera stands, the side it faces, its projection, and
 * whether it is locked against moving.
 */
public class Curve extends JPanel {

    private static final long serialVersionUID = 1L;

    private static Checks2[] checks;

    /** Whether views and their nodes log what they do for debugging. */
    public static boolean debugEnabled;

    private final ViewMode viewMode;
    private final double[] camera = new double[3];
    private FaceDirection facing = FaceDirection.FRONT;
    private ProjectionType projection = ProjectionType.PERSPECTIVE;
    private boolean locked;

    public Curve(ViewMode viewMode) {
        this.viewMode = viewMode;
    }

    public static Checks2[] getChecks() {
        return checks;
    }

    public ViewMode getViewMode() {
        return viewMode;
    }

    public Color getBorderColor() {
        return Color.GRAY;
    }

    /** Moves the camera one step in <code>direction</code>, unless the view is locked. */
    public void move(MoveDirection direction) {
        if (locked) {
            return;
        }
        camera[0] += direction.dx;
        camera[1] += direction.dy;
        camera[2] += direction.dz;
        repaint();
    }

    /** The camera's position (x, y, z). */
    public double[] getCamera() {
        return camera.clone();
    }

    /** Turns the camera to face the scene from <code>side</code>. */
    public void face(FaceDirection side) {
        facing = side;
        repaint();
    }

    public FaceDirection getFacing() {
        return facing;
    }

    public ProjectionType getProjection() {
        return projection;
    }

    public void setProjection(ProjectionType projection) {
        this.projection = projection;
        repaint();
    }

    /** Whether the view is narrow: orthographic, without the wide field of a perspective. */
    public boolean isNarrow() {
        return projection == ProjectionType.ORTHOGRAPHIC;
    }

    /** How far the view is turned about the vertical axis, in radians: a quarter turn facing right. */
    public double getRotation() {
        return facing == FaceDirection.RIGHT ? Math.PI / 2 : 0.0;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
