package unnamed;

import java.awt.event.InputEvent;
import java.util.List;

import Config.Buffer;
import Config.Reading;

/**
 * The setting of moving a view up and down by dragging: the button it is bound to.
 */
public class OffsetState {

    public static final Reading DEF_LAYER = new Reading("offset", new Messages("offset"),
            new Buffer(InputEvent.BUTTON2_DOWN_MASK));

    public static List<Reading> getDefaultLayers() {
        return Checks.listOf(DEF_LAYER);
    }

    public static Messages createDefaultModel() {
        return new Messages("offset");
    }
}
