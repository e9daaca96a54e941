package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The part of the workspace that work goes to: a project, and the shapes attached to it.
 */
public class Bone {

    private final Project project;
    private final List<Outcome> shapes = new ArrayList<>();

    public Bone(Project project) {
        this.project = project;
    }

    public Project project() {
        return project;
    }

    /** Attaches a shape. */
    public void attach(Outcome shape) {
        shapes.add(shape);
    }

    public List<Outcome> getShapes() {
        return shapes;
    }
}
