package unnamed;

/** Handles the filters of the program's views; the panels that move items keep it with their settings. */
public class FilterHandler {
}
