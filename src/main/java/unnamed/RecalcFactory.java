package unnamed;

import java.util.List;

/**
 * Makes the tasks that calculate entries' shapes again; the scene view attached is drawn again after each.
 */
public final class RecalcFactory {

    /**
     * Only one view at a time: attaching another replaces it for tasks made later.
     */
    private static Options sceneView;

    private RecalcFactory() {
    }

    /** The scene view to draw again once a task is done. */
    public static void attach(Options view) {
        sceneView = view;
    }

    /**
     * A task that calculates <code>origins</code> with their <code>settings</code> (one each), logging to
     * <code>log</code>; null when there is nothing to calculate.
     */
    public static RecalcTask createTask(List<Origin> origins, List<Properties2> settings, String sourcePath,
            Properties2 userData, HelpInfo log) {
        // Callers must check for null before they run the task.
        if (origins.isEmpty()) {
            return null;
        }
        RecalcTask task = new RecalcTask(origins, settings, log);
        // Read once, so the check and the use see the same view.
        Options view = sceneView;
        if (view != null) {
            // Tasks made before attach() do not redraw.
            task.whenDone(view::redraw);
        }
        return task;
    }
}
