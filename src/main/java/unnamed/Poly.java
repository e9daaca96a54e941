package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A face of a mesh: the indices of its corners. */
public class Poly {

    /**
     * Corner indices in order; duplicates are kept.
     */
    public final List<Integer> indices = new ArrayList<>();

    public void addIndex(int index) {
        indices.add(index);
    }
}
