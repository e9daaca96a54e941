package unnamed;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * A view of a scene with a camera: where the camera stands, the side it faces, its projection, and
 * whether it is locked against moving.
 */
public class Curve extends JPanel {

    private static final long serialVersionUID = 1L;

    private static Checks2[] checks = new Checks2[0];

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

    private EditorToolPanel toolPanel;
    private boolean upToDate;
    private boolean localAreas;
    private boolean autoFit;
    private int zoomX = 100;
    private int zoomY = 100;
    private InteractionMode interactionMode = InteractionMode.DEFAULT;
    private final ContextDiagramHolder diagramHolder = new ContextDiagramHolder();
    private final CommandManager commandManager = new CommandManager();

    /** The display mode named <code>name</code>; {@link DisplayMode#DEFAULT} for an unknown name. */
    public static DisplayMode parseDisplayMode(String name) {
        return Checks.parseEnum(DisplayMode.class, name, DisplayMode.DEFAULT);
    }

    /** The editor panel of the view; null while it has none. */
    public EditorToolPanel getToolPanel() {
        return toolPanel;
    }

    public void setToolPanel(EditorToolPanel toolPanel) {
        this.toolPanel = toolPanel;
    }

    /** Marks the view as drawn with the current settings, or (false) to be drawn again. */
    public void setUpToDate(boolean upToDate) {
        this.upToDate = upToDate;
        if (!upToDate) {
            repaint();
        }
    }

    public boolean isUpToDate() {
        return upToDate;
    }

    /** Whether the site of the view has local areas to colour by. */
    public boolean hasLocalAreas() {
        return localAreas;
    }

    public void setLocalAreas(boolean localAreas) {
        this.localAreas = localAreas;
    }

    public String getTitle() {
        return getName();
    }

    public String getDescription() {
        return getToolTipText();
    }

    /** The panel the view draws its diagram on: the view itself. */
    public Curve getDiagramPanel() {
        return this;
    }

    public ContextDiagramHolder getDiagramHolder() {
        return diagramHolder;
    }

    public CommandManager getCommandManager() {
        return commandManager;
    }

    public void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
    }

    public boolean isAutoFit() {
        return autoFit;
    }

    /** Zooms the view to <code>x</code> and <code>y</code> percent. */
    public void setZoom(int x, int y) {
        zoomX = x;
        zoomY = y;
        repaint();
    }

    public int[] getZoom() {
        return new int[] {zoomX, zoomY};
    }

    public void setInteractionMode(InteractionMode mode) {
        interactionMode = mode;
    }

    public InteractionMode getInteractionMode() {
        return interactionMode;
    }
}
