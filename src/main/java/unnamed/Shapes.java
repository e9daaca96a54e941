package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.Shape3D;

/**
 * Helpers on lists of menu entries and on 3D shapes.
 */
public class Shapes {

    /**
     * Returns a new mutable list, so callers may add to it.
     */
    public static List<Object> single(Object entry) {
        List<Object> list = new ArrayList<>();
        list.add(entry);
        return list;
    }

    /** The entries of both lists, in order. */
    public static List<Object> concat(List<?> first, List<?> second) {
        // Copies the first list, so neither argument is changed.
        List<Object> list = new ArrayList<>(first);
        list.addAll(second);
        return list;
    }

    /** Gives the shape its geometry. */
    public static void assign(Shape3D shape, Object geometryData) {
        // Throws ClassCastException unless the data is a Geometry.
        shape.setGeometry((Geometry) geometryData);
    }
}
