package unnamed;

/**
 * Interface for graphic filters considering the viewport
 */
public interface NodeFilter
{
	/**
	 * Determines whether a given graphic item is allowed or rejected by this filter
	 * @param doc the item to be considered
	 * @return filtering result
	 */
	boolean accepts(GraphicItem doc);

	/**
	 * Hook on viewport events which might cause the filter to decide differently when called
	 * @param viewport the viewport which notifies the filter
	 */
	default void onFilterChanged(Viewport viewport) {}
}
