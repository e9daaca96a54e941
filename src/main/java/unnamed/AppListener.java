package unnamed;

/**
 * Listens to the application: told when its project is opened.
 */
public interface AppListener {

    /**
     * Called with the project that has just been opened.
     */
    void projectOpened(Project project);
}
