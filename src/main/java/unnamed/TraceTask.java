package unnamed;

import java.util.List;

/**
 * One trace to render: what it covers, the materials (samplers) it is rendered with and the layer
 * it is drawn into (negative for the special layers).
 */
public class TraceTask {

    private final TraceHolder trace;
    private final List<?> materials;
    private final int layer;

    public TraceTask(TraceHolder trace, List<?> materials, int layer) {
        this.trace = trace;
        this.materials = materials;
        this.layer = layer;
    }

    public TraceHolder getTrace() {
        return trace;
    }

    public List<?> getMaterials() {
        return materials;
    }

    public int getLayer() {
        return layer;
    }
}
