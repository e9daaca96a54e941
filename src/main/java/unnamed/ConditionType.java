package unnamed;

/** The comparisons of a script's conditions. */
public enum ConditionType {
    UNDEFINED(""), EQUALS("=="), CONTAINS("contains"), IN("in"), NOT("!");

    private final String symbol;

    ConditionType(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbol() {
        return symbol;
    }

    /** The comparison named <code>word</code> (in any case); UNDEFINED for another word. */
    public static ConditionType fromName(String word) {
        for (ConditionType c : values()) {
            // Matched on the constant's name, not its symbol: "==" gives UNDEFINED and "equals"
            // gives EQUALS. UNDEFINED is only the fallback, also for null.
            if (c != UNDEFINED && c.name().equalsIgnoreCase(word)) {
                return c;
            }
        }
        return UNDEFINED;
    }
}
