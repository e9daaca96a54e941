package unnamed;

import java.util.function.Predicate;

/**
 * A filter on the items a search takes; in a script, a condition whose inner nodes run on the elements it holds
 * for, joined to the one before it by its connector.
 */
public class Filter extends ActionSource {

    public final Connector connector;
    private Predicate<Element3> predicate;

    /** A condition in <code>parent</code>; a null predicate holds for every element. */
    public Filter(ActionSource parent, Predicate<Element3> predicate, Connector connector) {
        super(parent);
        // A null predicate becomes one that holds for every element.
        this.predicate = predicate != null ? predicate : element -> true;
        this.connector = connector;
    }

    public Predicate<Element3> getPredicate() {
        return predicate;
    }

    /**
     * No such default here: accepts needs a predicate that is not null.
     */
    public void setPredicate(Predicate<Element3> predicate) {
        this.predicate = predicate;
    }

    @Override
    public boolean accepts(Element3 element) {
        return predicate.test(element);
    }
}
