package unnamed;

/** A node whose properties a properties panel shows: name, description, entry, option, flag and unit. */
public class Node3 {

    private final String name;
    private final String description;
    private final EntryRef entryRef;
    private long optionValue;
    private boolean flagSet;
    /**
     * Starts in metres. optionValue starts at 0 and flagSet at false until they are set.
     */
    private LengthUnit unit = LengthUnit.METRE;

    public Node3(String name, String description, EntryRef entryRef) {
        this.name = name;
        this.description = description;
        this.entryRef = entryRef;
    }

    /** The node's name, in upper case when <code>upper</code>. */
    public String getName(boolean upper) {
        // A null name stays null whatever upper is. toUpperCase() without an argument uses the
        // default locale's rules.
        return upper && name != null ? name.toUpperCase() : name;
    }

    public String getDescription() { return description; }
    public EntryRef getEntryRef() { return entryRef; }
    public long getOptionValue() { return optionValue; }
    public void setOptionValue(long optionValue) { this.optionValue = optionValue; }
    public boolean isFlagSet() { return flagSet; }
    public void setFlagSet(boolean flagSet) { this.flagSet = flagSet; }
    public LengthUnit getUnit() { return unit; }
    public void setUnit(LengthUnit unit) { this.unit = unit; }
}
