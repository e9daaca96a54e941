package unnamed;

/** A project as the project dialog is given it: the key (folder name) it is found under. */
public class ProjectNode {

    /**
     * The key is kept exactly as given; nothing checks it.
     */
    private final String key;

    public ProjectNode(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
