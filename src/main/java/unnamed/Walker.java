package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Grows a connected region of items from a hit, breadth first across the intersector's neighbourhoods.
 */
public class Walker {

    /**
     * collectShell stops after six rings of neighbours, however flat the surface stays.
     */
    private static final int MAX_SHELL_RINGS = 6;

    private final Intersector intersector;
    private final Hit start;
    /**
     * visit adds an index only once, so no item is queued or listed twice.
     */
    private final Set<Integer> visited = new HashSet<>();
    private final List<Item> visitedItems = new ArrayList<>();
    private final Deque<Integer> frontier = new ArrayDeque<>();
    /**
     * Replaced at each grow call, so it holds only what the latest call added.
     */
    private List<Item> newItems = new ArrayList<>();

    public Walker(Intersector intersector, Hit hit) {
        this.intersector = intersector;
        this.start = hit;
        // The hit's own item counts as visited, but no growth reports it as new.
        visit(hit.index, visitedItems);
    }

    private void visit(int index, List<Item> added) {
        if (visited.add(index)) {
            frontier.add(index);
            Item item = intersector.getItems().get(index);
            visitedItems.add(item);
            // When visiting into visitedItems itself, adding the item again would list it twice.
            if (added != visitedItems) {
                added.add(item);
            }
        }
    }

    /**
     * The largest neighbourhood of the hit, ring by ring, that is still flat within <code>tolerance</code> (see
     * {@link PlaneFit#fit}); null when the hit has fewer than three items around it.
     */
    public List<Item> collectShell(double tolerance) {
        List<Integer> shell = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        shell.add(start.index);
        seen.add(start.index);
        List<Item> best = null;
        List<Integer> ring = new ArrayList<>(shell);
        // Stops early when a ring brings no unseen neighbours, because the reachable region is
        // used up.
        for (int r = 0; r < MAX_SHELL_RINGS && !ring.isEmpty(); r++) {
            List<Integer> next = new ArrayList<>();
            for (int index : ring) {
                for (int n : intersector.neighbours(index)) {
                    if (seen.add(n)) {
                        next.add(n);
                    }
                }
            }
            shell.addAll(next);
            ring = next;
            List<Item> items = new ArrayList<>();
            for (int index : shell) {
                items.add(intersector.getItems().get(index));
            }
            PlaneFit fit = PlaneFit.fit(items, tolerance, false);
            // A null fit keeps best as it was and tries the next, wider shell.
            if (fit == null) {
                continue;
            }
            // A fit without a normal ends the search, so best keeps the last shell that had one.
            if (fit.normal == null) {
                break;
            }
            best = items;
        }
        return best;
    }

    /** Adds up to <code>count</code> items to the region. */
    public void expand(int count) {
        grow(count);
    }

    /** Adds up to <code>count</code> items to the region; {@link #getNewItems()} gives them. */
    public void grow(int count) {
        newItems = new ArrayList<>();
        // The size is only checked between polls and a whole neighbourhood is visited per poll, so
        // count 1 with six fresh neighbours adds six.
        while (!frontier.isEmpty() && newItems.size() < count) {
            int index = frontier.poll();
            for (int n : intersector.neighbours(index)) {
                visit(n, newItems);
            }
        }
    }

    /** Whether the region can grow no further. */
    public boolean isFinished() {
        return frontier.isEmpty();
    }

    public List<Item> getVisited() {
        return new ArrayList<>(visitedItems);
    }

    /** The items the last growth added. */
    public List<Item> getNewItems() {
        return newItems;
    }

    /** Adds up to <code>count</code> items to the region and gives them as hits; null once it can grow no further. */
    public List<Hit> walk(int count) {
        grow(count);
        if (newItems.isEmpty()) {
            return null;
        }
        List<Hit> hits = new ArrayList<>();
        for (Item item : newItems) {
            // These hits carry -1 and 0.0 rather than values from an intersection.
            hits.add(new Hit(-1, item, 0.0));
        }
        return hits;
    }

    /** Same as {@link #isFinished()}. */
    public boolean isDone() {
        return isFinished();
    }
}
