package unnamed;

/** The quantities the program shows, each in a unit and with a number of decimals the user can choose. */
public enum PipeSpecs {
    /** The diameter of a pipe. */
    PIPE_DIAM(UnitType.LENGTH, LengthUnit.METRE, "Pipe diameter");

    private final UnitType type;
    private final String label;
    /**
     * Not final: setUnit replaces it while running, and the change holds for every user of the
     * constant.
     */
    private Choice unit;

    PipeSpecs(UnitType type, Choice unit, String label) {
        this.type = type;
        this.unit = unit;
        this.label = label;
    }

    /** The kind of quantity. */
    public UnitType getType() {
        return type;
    }

    /** The name of the quantity in the chosen language. */
    public String getLabel() {
        // Translated on every call, not once when the constant is made.
        return Translator.translate(label);
    }

    /** The unit the quantity is shown in. */
    public Choice getUnit() {
        return unit;
    }

    /**
     * Shows the quantity in <code>unit</code> from now on; <code>byUser</code> tells whether the user chose it
     * (true) or the settings file set it (false).
     */
    public void setUnit(Choice unit, boolean byUser) {
        this.unit = unit;
        // Listeners are told about the whole unit type, not just this quantity.
        LocaleManager.fireChanged(type);
    }
}
