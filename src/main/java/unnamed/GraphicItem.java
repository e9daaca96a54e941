package unnamed;

/** An item drawn in a viewport, as a {@link NodeFilter} sees it. */
public interface GraphicItem {
}
