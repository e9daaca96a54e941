package unnamed;

/**
 * The workspace the user works in: its active part and where the progress of its work shows. The last one made
 * is the active one.
 */
public class Workspace {

    /**
     * Volatile, so a workspace made on one thread is seen as active by readers on other threads.
     */
    private static volatile Workspace active;

    private final Bone activeBone;
    private final ProgressDialog2 progressDialog = new ProgressDialog2();
    /**
     * getStore hands out this Store as an EntityStore.
     */
    private final Store store = new Store();

    public Workspace(Bone activeBone) {
        this.activeBone = activeBone;
        // Each new workspace replaces the previous one as active, even while that one is still in
        // use.
        active = this;
    }

    /** The active workspace; null if none was made. */
    public static Workspace active() {
        return active;
    }

    /** The active part of the active workspace; null if there is none. */
    public static Bone getActiveBone() {
        return active != null ? active.activeBone : null;
    }

    /** The selected object the tools act on; null when nothing is selected. */
    public static SceneObject getSelectedObject() {
        // Comes from the selection manager, not from any workspace, so it is the same for all
        // workspaces.
        return SelectionManager.getInstance().getLead();
    }

    /** Same as {@link #getSelectedObject()}. */
    public static SceneObject getSelectedItem() {
        return getSelectedObject();
    }

    public ProgressDialog2 getProgressDialog() {
        return progressDialog;
    }

    /** Where the workspace keeps the items made in it. */
    public EntityStore getStore() {
        return store;
    }

    /** The frame shapes are aligned with: none, as no workspace sets one. */
    public static Camera getReferenceFrame() {
        return null;
    }
}
