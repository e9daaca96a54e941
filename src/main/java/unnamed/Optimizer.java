package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Collects the sampled points that a set of shapes selects: those inside every including shape and outside every
 * excluding one.
 */
public class Optimizer {

    /**
     * One value shared by the whole program, not one per search.
     */
    private static String state;

    /** The state recorded last; null when none is. */
    public static String snapshot() {
        return state;
    }

    public static void store(String newState) {
        state = newState;
    }

    /**
     * @param constraints the including and excluding shapes
     * @param samples the sources of points
     * @param filters not used for point samples
     * @param minValence the least number of other selected points an item must have within
     *        {@link Config#SAMPLE_SPACING} twice over to be kept (0 keeps all)
     * @param contract when true, items with fewer neighbours than half the most any item has are dropped
     * @param expand the number of times the selection grows by the neighbours of its items
     * @param factory makes an item of a sample's point
     * @param derived the samples' derived data kept while the search runs (not used for point samples)
     */
    public static List<Item> collectItems(List<Constraint> constraints, List<? extends Sample> samples, List<?> filters,
            Project project, int minValence, boolean contract, int expand, Object region, int flags,
            BiFunction<Sample, Integer, ? extends Item> factory, Map<? extends NodeKey, ? extends NodeKey> derived) {
        List<Item> all = new ArrayList<>();
        List<Item> items = new ArrayList<>();
        List<Integer> selected = new ArrayList<>();
        // Null samples give no items.
        for (int s = 0; samples != null && s < samples.size(); s++) {
            Sample sample = samples.get(s);
            int size = sample.getPoints().size();
            for (int i = 0; i < size; i++) {
                Item item = factory.apply(sample, i);
                // Every constraint must accept the point. Null or empty constraints accept all
                // points.
                if (accepts(constraints, item)) {
                    // Indexes into all are taken before the add, so they count every sampled item,
                    // selected or not.
                    selected.add(all.size());
                }
                all.add(item);
            }
        }
        // With no valence, contraction or growth, the selection is returned as is and no neighbour
        // grid is built.
        if (minValence <= 0 && !contract && expand <= 0) {
            for (int index : selected) {
                items.add(all.get(index));
            }
            return items;
        }
        double reach = 2.0 * Config.SAMPLE_SPACING;
        // The grid holds all items, so growth can reach points that no constraint accepted.
        Intersector grid = new Intersector(Integer.MAX_VALUE, reach, all, project);
        // The linked set keeps the order in which items were chosen and drops duplicates.
        java.util.Set<Integer> chosen = new java.util.LinkedHashSet<>(selected);
        for (int round = 0; round < expand; round++) {
            // A copy is iterated, so each round adds only neighbours of items chosen before it and
            // the set isn't changed while iterated.
            for (int index : new ArrayList<>(chosen)) {
                chosen.addAll(grid.neighbours(index));
            }
        }
        int most = 0;
        if (contract) {
            for (int index : chosen) {
                // most is the highest count of chosen neighbours among chosen items. It stays 0
                // without contract.
                most = Math.max(most, countWithin(grid, index, chosen));
            }
        }
        for (int index : chosen) {
            int valence = countWithin(grid, index, chosen);
            // For example, with most at 8, items with at least 4 neighbours pass, and minValence
            // must hold as well.
            if (valence >= minValence && (!contract || 2 * valence >= most)) {
                items.add(all.get(index));
            }
        }
        return items;
    }

    private static int countWithin(Intersector grid, int index, java.util.Set<Integer> chosen) {
        int count = 0;
        for (int n : grid.neighbours(index)) {
            // Only neighbours that are themselves chosen count.
            if (chosen.contains(n)) {
                count++;
            }
        }
        return count;
    }

    private static boolean accepts(List<Constraint> constraints, Item item) {
        for (int c = 0; constraints != null && c < constraints.size(); c++) {
            if (!constraints.get(c).accepts(item.getX(), item.getY(), item.getZ())) {
                return false;
            }
        }
        return true;
    }

    /** The items of the samples inside the including shapes and outside the excluding ones. */
    public static List<Item> search(List<Constraint> includes, List<? extends Sample> samples, List<Constraint> excludes,
            Project project, int minValence, boolean contract, int expand, Object region, int flags,
            BiFunction<Sample, Integer, ? extends Item> factory, Map<? extends NodeKey, ? extends NodeKey> derived) {
        // Includes and excludes go into one list, so each must accept a point for it to be kept.
        List<Constraint> constraints = new ArrayList<>(includes);
        constraints.addAll(excludes);
        // filters is passed as null here.
        return collectItems(constraints, samples, null, project, minValence, contract, expand, region, flags, factory,
                derived);
    }

    /**
     * {@link #collectItems} over shape sources: those that are samples give their points, others none.
     */
    public static List<Item> optimize(List<Constraint> constraints, List<?> sources, List<?> filters, Project project,
            int minValence, boolean contract, int expand, Object region, int flags,
            BiFunction<Sample, Integer, ? extends Item> factory, Map<? extends NodeKey, ? extends NodeKey> derived) {
        List<Sample> samples = new ArrayList<>();
        for (int i = 0; sources != null && i < sources.size(); i++) {
            // Sources that are not samples add no points.
            if (sources.get(i) instanceof Sample sample) {
                samples.add(sample);
            }
        }
        return collectItems(constraints, samples, filters, project, minValence, contract, expand, region, flags,
                factory, derived);
    }
}
