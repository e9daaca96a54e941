package unnamed;

import java.util.Comparator;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/** Puts a chooser's file filters in the order of their descriptions. */
public final class FileSorter {

    private FileSorter() {
    }

    /** Sorts <code>filters</code> in place by description, ignoring case; a missing list is left as it is. */
    public static void sort(List<ExtensionFilter> filters) {
        if (filters != null) {
            // Case is ignored, so "alpha" comes before "Beta". The sort is stable, so descriptions
            // equal but for case keep their order.
            filters.sort(Comparator.comparing(ExtensionFilter::getDescription, String.CASE_INSENSITIVE_ORDER));
        }
    }
}
