package unnamed;

/** The kinds of quantity a {@link Conversion} holds. */
public enum UnitType {
    LENGTH, SURFACE, VOLUME, ANGLE, TIME
}
