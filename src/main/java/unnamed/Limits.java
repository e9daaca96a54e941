package unnamed;

/**
 * The limits of a named check: whether it is on, whether its value is limited, and its minimum, maximum and
 * allowed error.
 */
public class Limits {
    public String name;
    public boolean enabled;
    public boolean limited;
    public float min;
    public float max;
    public float error;
    /** Whether its control is shown. */
    public boolean visible = true;
    /** The step between the marks of its slider. */
    public float tickSpacing = 10;

    /**
     * Only the six limit fields are replaced; visible and tickSpacing keep their values.
     */
    public void set(String name, boolean enabled, boolean limited, float min, float max, float error) {
        this.name = name;
        this.enabled = enabled;
        this.limited = limited;
        this.min = min;
        this.max = max;
        this.error = error;
    }
}
