package unnamed;

import java.util.List;
import java.util.Map;

/**
 * A fit that collects its own points: those of the samples inside the included shapes and outside the excluded ones.
 */
public interface Solver {

    /** The bounds of the parameters: for each one its lowest and its highest value, one after the other. */
    void setBounds(double[] bounds);

    /**
     * Takes the samples and the shapes that choose their points; the other arguments are passed as
     * given.
     */
    void setup(List<Sample> samples, List<Constraint> included, List<Constraint> excluded, boolean contract, int expand,
            Project project, Map<NodeKey, NodeKey> derived, int minValence);
}
