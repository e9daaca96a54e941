package unnamed;

/** Opens the waypoint editor on a new project, as {@link WaypointEditorFrame#main} asks on the event thread. */
class AppStarter2 implements Runnable {

    @Override
    public void run() {
        // Each run opens a separate editor on a newly made project.
        new WaypointEditorFrame(new Project3(), null).setVisible(true);
    }
}
