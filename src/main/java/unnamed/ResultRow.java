package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A row of a report: its title, the shapes it pairs (a long and a short one) and their types. */
public class ResultRow {
    private final String title;
    /**
     * Both lists start empty and the getters hand them out as they are, so callers fill them in
     * place.
     */
    private final List<Object> shapes = new ArrayList<>();
    private final List<Object> types = new ArrayList<>();

    public ResultRow(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public List<Object> getShapes() {
        return shapes;
    }

    public List<Object> getTypes() {
        return types;
    }
}
