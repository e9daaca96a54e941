package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A named part of a mesh: its faces. */
public class Part {

    public final String name;
    /**
     * Faces are kept in the order added. The list is public, so it can also be changed directly.
     */
    public final List<Poly> polygons = new ArrayList<>();

    public Part(String name) {
        this.name = name;
    }

    public void addPolygon(Poly poly) {
        polygons.add(poly);
    }
}
