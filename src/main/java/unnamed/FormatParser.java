package unnamed;

/** Parses the numbers that a file's XML section gives its fields in. */
class FormatParser {

    /**
     * The number that <code>text</code> gives; when it gives none, <code>strict</code> throws, otherwise 0 is
     * returned and the field named <code>what</code> is logged.
     */
    static Number parseFloat(String text, String what, boolean strict) {
        try {
            // A null text throws NullPointerException from trim, whatever strict says.
            return Double.valueOf(text.trim());
        } catch (NumberFormatException e) {
            if (strict) {
                throw e;
            }
            Log.logger.warn("not a number in " + what + ": " + text);
            // Nothing tells this 0 apart from a text that really gives zero.
            return 0.0;
        }
    }

    /** How many bits a value between <code>minimum</code> and <code>maximum</code> takes, stored less the minimum. */
    static int bitIndex(long minimum, long maximum) {
        // Bits of the span maximum - minimum: 0 to 255 gives 8, 0 to 256 gives 9, equal bounds
        // give 0.
        return 64 - Long.numberOfLeadingZeros(maximum - minimum);
    }
}
