package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import geometry.Point32;
import geometry.Vector3;

/**
 * What a shape detection works with: the point it starts from and the project it is given in, the samples to
 * search, the limits on the radius, where the progress shows, and where debugging output goes.
 */
public class Properties2Params {

    public Project project;
    public Vector3 orientation;
    public Path outputDir;
    public ProgressDialog2 progress;
    public float progressMax;
    public final Limiter radiusRange;
    private Point32 seed;
    /**
     * Holds copies of the references passed in, so changes to the caller's list do not reach it.
     */
    private final List<Sample> meshes = new ArrayList<>();
    private Intersector intersector;

    /**
     * The radius limits are fixed when the object is made; the other fields are set afterwards.
     */
    public Properties2Params(boolean useRange, double rangeMin, double rangeMax) {
        radiusRange = new Limiter(useRange, rangeMin, rangeMax);
    }

    /** Sets the point the detection starts from, in the coordinates of <code>project</code>. */
    public void setSeed(Point32 seed, Project project) {
        // The seed and its project are always set together, so the seed's coordinates always
        // belong to the project.
        this.seed = seed;
        this.project = project;
    }

    public Point32 getSeed() {
        return seed;
    }

    public void setMeshRefs(List<MeshRef> meshRefs) {
        meshes.clear();
        // null clears the meshes, just as an empty list does.
        if (meshRefs != null) {
            meshes.addAll(meshRefs);
        }
    }

    /** Searches the points of the intersector as well as the meshes. */
    public void setIntersector(Intersector intersector) {
        this.intersector = intersector;
    }

    /** The samples to search: the meshes, and the intersector's points if one was set. */
    public List<Sample> getMeshes() {
        // A new list on each call, so adding to it changes nothing here. The intersector always
        // comes last.
        List<Sample> all = new ArrayList<>(meshes);
        if (intersector != null) {
            all.add(intersector);
        }
        return all;
    }
}
