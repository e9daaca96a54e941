package unnamed;

/** An object that can be found in the views. */
public interface Localizable {
}
