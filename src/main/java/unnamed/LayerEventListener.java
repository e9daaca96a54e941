/*
 * Declares the hooks that a project's listeners implement, and every one takes a SelectionEvent,
 * whatever change it reports. Each hook has an empty default body, so a listener overrides only
 * the ones it needs and ignores the rest. Extending EventListener lets these listeners be kept
 * with Swing's other listener types, for example in an EventListenerList.
 */
package unnamed;

/**
 * Told of the changes of a project's layers, items, folders and time; each hook does nothing unless a listener
 * overrides it.
 */
public interface LayerEventListener extends java.util.EventListener {
    default void onTimeChanged(SelectionEvent event) {}
    default void onItemAdded(SelectionEvent event) {}
    default void onItemRemoved(SelectionEvent event) {}
    default void onItemMoved(SelectionEvent event) {}
    default void onItemRenamed(SelectionEvent event) {}
    default void onItemChanged(SelectionEvent event) {}
    default void onFolderAdded(SelectionEvent event) {}
    default void onFolderRemoved(SelectionEvent event) {}
    default void onFolderChanged(SelectionEvent event) {}
    default void onFolderRenamed(SelectionEvent event) {}
    default void onFolderMoved(SelectionEvent event) {}
    default void onProjectClosed(SelectionEvent event) {}
    default void onProjectCleared(SelectionEvent event) {}
    default void onProjectLoaded(SelectionEvent event) {}
    default void onProjectSaved(SelectionEvent event) {}
    /**
     * Selection also has hooks further down: itemSelected, itemDeselected and selectionCleared.
     */
    default void onSelectionChanged(SelectionEvent event) {}
    default void onFilterChanged(SelectionEvent event) {}
    default void onSortChanged(SelectionEvent event) {}
    default void onLayerAdded(SelectionEvent event) {}
    default void onLayerRemoved(SelectionEvent event) {}
    default void onLayerChanged(SelectionEvent event) {}
    default void onLayerMoved(SelectionEvent event) {}
    default void onLayerRenamed(SelectionEvent event) {}
    /**
     * From here on, many events above come again under a second naming style, such as itemAdded
     * beside onItemAdded and layerAdded beside onLayerAdded. The defaults do not forward one to
     * the other, so overriding one name does not catch calls made to the other.
     */
    default void itemTransformChanged(SelectionEvent event) {}
    default void projectOpened(SelectionEvent event) {}
    default void projectClosed(SelectionEvent event) {}
    default void projectSaved(SelectionEvent event) {}
    default void itemSelected(SelectionEvent event) {}
    default void itemDeselected(SelectionEvent event) {}
    default void itemRenamed(SelectionEvent event) {}
    default void itemShown(SelectionEvent event) {}
    default void itemHidden(SelectionEvent event) {}
    default void groupAdded(SelectionEvent event) {}
    default void groupRemoved(SelectionEvent event) {}
    default void groupModified(SelectionEvent event) {}
    default void layerAdded(SelectionEvent event) {}
    default void layerModified(SelectionEvent event) {}
    default void layerRemoved(SelectionEvent event) {}
    /**
     * itemModified and onItemChanged are likewise separate hooks, each with its own empty default.
     */
    default void itemAdded(SelectionEvent event) {}
    default void itemModified(SelectionEvent event) {}
    default void itemRemoved(SelectionEvent event) {}
    default void viewAdded(SelectionEvent event) {}
    default void viewRemoved(SelectionEvent event) {}
    default void viewModified(SelectionEvent event) {}
    default void selectionCleared(SelectionEvent event) {}
    default void historyChanged(SelectionEvent event) {}
}
