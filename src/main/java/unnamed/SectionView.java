package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A view of a section of the scene: the section shown and the filters on its items.
 */
public class SectionView {

    /** A section of the scene: the source of its shape. */
    public static class Section {
        private final ModelSource shape;

        public Section(ModelSource shape) {
            this.shape = shape;
        }

        public ModelSource getShape() {
            return shape;
        }
    }

    private final Section item;
    private final List<Filter> filters = new ArrayList<>();

    public SectionView(Section item) {
        this.item = item;
    }

    public Section getItem() {
        return item;
    }

    /** The filters on the section's items. */
    public List<Filter> getList() {
        // The list itself: adding or removing here changes the view's filters.
        return filters;
    }
}
