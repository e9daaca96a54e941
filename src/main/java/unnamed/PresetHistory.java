package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The stroke profiles used lately, the latest last, each once. */
public class PresetHistory {

    private final List<Options2> presets = new ArrayList<>();

    public void add(Options2 preset) {
        // Removing first moves a profile used again to the end instead of listing it twice; equals
        // decides which are the same.
        presets.remove(preset);
        presets.add(preset);
    }

    public List<Options2> getPresets() {
        return new ArrayList<>(presets);
    }
}
