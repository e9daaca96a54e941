package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The header of a layer of samples: its name, the names of its channels in column order, and how many samples it holds. */
public class BaseLayer {

    public final String name;
    public final List<String> names;
    public long sampleCount;

    public BaseLayer(String name, List<String> names, long sampleCount) {
        this.name = name;
        this.names = new ArrayList<>(names);
        this.sampleCount = sampleCount;
    }

    /** The number of channels. */
    public int size() {
        return names.size();
    }
}
