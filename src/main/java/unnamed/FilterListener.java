package unnamed;

import java.util.EventListener;

/**
 * Listens to a filter panel: told when its filter changes and when it is cleared.
 */
public interface FilterListener extends EventListener {

    void filtersChanged(FilterEvent event);

    /**
     * When the filter was cleared, the event's values may be none.
     */
    void filtersReset(FilterEvent event);
}
