package unnamed;

/** Writes an item of the scene to the log, after a text that tells what happens to it. */
public class ItemPrinter {
    public void print(String text, Object item) {
        // The item is shown by its toString; null is written as "null".
        Log.logger.info(text + " " + item);
    }
}
