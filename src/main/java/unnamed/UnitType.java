package unnamed;

/** The kinds of quantity a {@link Conversion} holds. */
public enum UnitType {
    LENGTH, SURFACE, VOLUME, ANGLE, TIME;

    /** The enum of the units of this kind. */
    public Class<?> getUnitClass() {
        switch (this) {
        case LENGTH:
            return LengthUnit.class;
        case SURFACE:
            return AreaUnit.class;
        case VOLUME:
            return VolumeUnit.class;
        case ANGLE:
            return AngleUnit.class;
        default:
            return AmountUnit.class;
        }
    }

    /** The name under which changes to the units of this kind are told. */
    public String getKey() {
        return "unit." + name().toLowerCase(java.util.Locale.ROOT);
    }

    /** The quantities shown in units of this kind. */
    public PipeSpecs[] getSpecs() {
        java.util.List<PipeSpecs> specs = new java.util.ArrayList<>();
        for (PipeSpecs spec : PipeSpecs.values()) {
            if (spec.getType() == this) {
                specs.add(spec);
            }
        }
        return specs.toArray(new PipeSpecs[0]);
    }
}
