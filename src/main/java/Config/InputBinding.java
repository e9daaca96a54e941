package Config;

/**
 * An input that an action of a view is bound to, such as a set of mouse buttons.
 */
public interface InputBinding {
}
