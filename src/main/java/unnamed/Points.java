package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Copies of lists of points. */
public final class Points {

    private Points() {
    }

    public static <T> List<T> copyOf(List<T> points) {
        // A shallow copy: the list is new, but its elements are shared.
        return new ArrayList<>(points);
    }
}
