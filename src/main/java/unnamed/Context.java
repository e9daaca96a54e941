package unnamed;

import java.util.Collections;
import java.util.List;

import geometry.Vector3;

/** The 3D scene the views show: the camera looking at it and the transform of its objects going on. */
public class Context {

    private final Camera camera = new Camera();
    private TransformMode mode = TransformMode.DEFAULT;
    private int option;

    /** The frame of the view: its axes are the directions the transform panel moves objects along. */
    public Camera getCamera() {
        return camera;
    }

    /**
     * Starts transforming <code>object</code> in <code>mode</code>; <code>option</code> 1 makes the transform apply
     * to all selected objects, 0 to the object alone.
     */
    public void beginTransform(SceneObject object, TransformMode mode, int option) {
        // Only the mode and option are kept; applyTransform is handed the object again.
        this.mode = mode;
        this.option = option;
    }

    /**
     * Moves (or, in rotate mode, turns by <code>amount</code> radians) <code>object</code> along (about)
     * <code>axis</code>, with the other selected objects where the transform was begun for all of them.
     */
    public void applyTransform(SceneObject object, Vector3 axis, double amount, SelectionManager selection) {
        // Any option other than 1 transforms the object alone; with 1, the object is moved only if
        // it is in the selection.
        List<SceneObject> targets = option == 1 ? selection.getSelection() : Collections.singletonList(object);
        for (SceneObject target : targets) {
            // Modes other than TRANSLATE and ROTATE leave every target as it is.
            if (mode == TransformMode.TRANSLATE) {
                target.translate(axis, amount);
            } else if (mode == TransformMode.ROTATE) {
                target.rotate(axis, amount);
            }
        }
    }

    /** Makes <code>object</code> the one the tools act on; when <code>keep</code>, the others stay selected. */
    public static void updateSelection(SceneObject object, List<SceneObject> selection, boolean keep) {
        if (!keep) {
            selection.clear();
        }
        // Removing first means a reselected object is not listed twice; it always ends up at the
        // front.
        selection.remove(object);
        selection.add(0, object);
    }

    private ViewMode2 viewSettings = ViewMode2.PRIMARY;

    /** The scene of the current application; null if there is none. */
    public static Context getCurrent() {
        AppContext3 app = AppContext3.getCurrent();
        return app == null ? null : app.getContext();
    }

    /** How the views show the scene's images. */
    public ViewMode2 getViewSettings() {
        return viewSettings;
    }

    public void setViewSettings(ViewMode2 viewSettings) {
        this.viewSettings = viewSettings;
    }

    /** The project selected in the program; null while none is. */
    public Account getAccount() {
        return App3.getInstance().getSelected();
    }

    /** The folder the scene's exports are written to: the temporary folder. */
    public java.nio.file.Path getDirectory() {
        // Read from the system property on each call; the folder is not created here.
        return java.nio.file.Paths.get(System.getProperty("java.io.tmpdir"));
    }
}
