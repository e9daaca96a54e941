package unnamed;

/**
 * The editions of the program a licence enables, each with the code written in a licence file's header.
 */
public enum EdfMode {
    UNDEFINED("UND", "Undefined"), EDFSTANDARD("EDFS", "EDF Standard"), EDFAVANCEE("EDFA", "EDF Avancée"),
    DISCOVERPLUS("DISC", "Discover+"), STANDARD("STD", "Standard"), EXPERT("EXP", "Expert"),
    DISTRIB("DIST", "Distribution");

    /** Start of a licence file's header; the edition's code follows it up to the end of the line. */
    public static final String HEADER = "#EDF:";

    private final String code;
    private final String label;

    EdfMode(String code, String label) {
        this.code = code;
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    /** True for an edition other than UNDEFINED. */
    public static boolean isDefined(EdfMode mode) {
        return mode != null && mode != UNDEFINED;
    }

    /** The edition named in the header of <code>content</code>, UNDEFINED if it has none. */
    public static EdfMode fromHeader(String content) {
        // The prefix is case-sensitive, so "#edf:" is not a header.
        if (content == null || !content.startsWith(HEADER)) {
            return UNDEFINED;
        }
        // Only the first line is the header. Content with no newline is read as all header.
        int end = content.indexOf('\n');
        // The code is trimmed, so "#EDF: EXP \r" still gives EXPERT. A code matching no edition
        // gives UNDEFINED.
        String code = (end < 0 ? content.substring(HEADER.length()) : content.substring(HEADER.length(), end)).trim();
        for (EdfMode m : values()) {
            if (m.code.equals(code)) {
                return m;
            }
        }
        return UNDEFINED;
    }
}
