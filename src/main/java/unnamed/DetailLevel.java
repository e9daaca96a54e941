package unnamed;

/**
 * How much detail the views compute: the kind of profile each level takes its source from and the
 * kind it shows.
 */
public enum DetailLevel {
    /**
     * Declaration order is the detail order, since isHigherThan compares ordinals: HIGH is above
     * MEDIUM, which is above NONE. Keep new levels in order.
     */
    NONE(ProfileKind.ORIG, ProfileKind.ORIG),
    MEDIUM(ProfileKind.ORIG, ProfileKind.Z),
    HIGH(ProfileKind.Z, ProfileKind.Z);

    private final ProfileKind sourceKind;
    private final ProfileKind viewKind;

    DetailLevel(ProfileKind sourceKind, ProfileKind viewKind) {
        this.sourceKind = sourceKind;
        this.viewKind = viewKind;
    }

    /** True where <code>other</code> is this level. */
    public boolean matches(DetailLevel other) {
        return this == other;
    }

    /** True where this level gives more detail than <code>other</code>. */
    public boolean isHigherThan(DetailLevel other) {
        return compareTo(other) > 0;
    }

    public ProfileKind getSourceKind() {
        return sourceKind;
    }

    public ProfileKind getViewKind() {
        return viewKind;
    }
}
