package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The bindings between the shapes of a project.
 */
public class Grid {

    /**
     * Weak keys let a grid go once nothing else holds its project. The null key is held for good.
     */
    private static final Map<Project, Grid> grids = new WeakHashMap<>();

    private final List<AppliedBinding> bindings = new ArrayList<>();

    /** The grid of <code>project</code> (one shared by the shapes of no project when it is null). */
    public static synchronized Grid of(Project project) {
        // Synchronized, so two threads asking for one project get the same grid.
        return grids.computeIfAbsent(project, p -> new Grid());
    }

    public void add(AppliedBinding binding) {
        bindings.add(binding);
    }

    public List<AppliedBinding> getBindings() {
        return bindings;
    }
}
