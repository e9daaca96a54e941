package unnamed;

/** An entry that belongs to another entry (its parent), one level below it. */
public class ChildOrigin extends Origin {

    public ChildOrigin(Origin parent, String kind, String typeName, String displayName, String title) {
        super(kind, typeName, displayName, title);
        // Set after super, which must run first in a constructor.
        setParent(parent);
    }
}
