package unnamed;

/**
 * A node of the project as the status panel shows it: its identifier, group and type, its named
 * attributes and values, and the states of its file, mode, record and flags (1 good, 0 bad, -1 unknown).
 */
public interface Element2 {

    String getIdentifier();

    String getGroup();

    String getTypeName();

    String getLabel();

    Object getAttribute(String name);

    /** The value the query asks for, as text. */
    String formatValue(Env query);

    /** The state of the value the query asks for: 1 good, 0 bad, -1 unknown. */
    int getStatus(Env query);

    /** Where the value of <code>type</code> came from. */
    String getOrigin(String type);

    boolean isValid(int mode);

    /**
     * This and the other states below use the same scale: 1 good, 0 bad, -1 unknown.
     */
    int getFileState();

    int getModeState();

    int getRecordState(int mode);

    int getFlagState(String flag);

    int getPrimaryCode();

    int getSecondaryCode();

    int getCategoryCode();
}
