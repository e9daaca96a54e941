package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the main window: the entries of one kind that its table lists.
 */
public class PlayerContext {

    private final List<Origin> elements = new ArrayList<>();

    public List<Origin> getElements() {
        return elements;
    }
}
