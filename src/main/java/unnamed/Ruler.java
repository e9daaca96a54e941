package unnamed;

/**
 * A measure a fit hands on with its result (none so far).
 */
public class Ruler {

    /** The divisions a ruler shows between its numbered marks. */
    public static int divisions = 10;
}
