package unnamed;

/** How the option rows of a property panel show. */
public class OptionFlags {

    public final ButtonState propagate;
    public final ButtonState transparency;

    /**
     * Both states are kept as given; nothing here checks them for null.
     */
    public OptionFlags(ButtonState propagate, ButtonState transparency) {
        this.propagate = propagate;
        this.transparency = transparency;
    }
}
