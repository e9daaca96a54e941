package unnamed;

/** An item of a project: it tells the project it belongs to. */
public interface ProjectItem {

    Project getProject();
}
