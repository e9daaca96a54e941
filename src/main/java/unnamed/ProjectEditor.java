package unnamed;

import java.util.Collection;

/**
 * Edits a project's tree of views: adds entries below views and items to views, and deletes items.
 */
public class ProjectEditor {

    /**
     * Adds the entry <code>ref</code> below <code>parent</code>.
     *
     * @return the view of the added entry
     */
    public DocumentView addEntry(EntryRef ref, DocumentView parent, boolean notify) {
        DocumentView view = ref.getView();
        // The child is added before the event fires, so listeners already see it.
        parent.addChild(view);
        if (notify) {
            parent.getNotifier().fireChange(ChangeKind.STRUCTURE_MODIFIED, parent, false, view);
        }
        return view;
    }

    /**
     * Adds <code>item</code> to <code>view</code> at <code>index</code> (-1 at the end), placed with
     * <code>placement</code>'s flags; <code>then</code>, when given, runs after.
     */
    public void addItem(Item2 item, DocumentView view, Options placement, boolean notify, int index, Runnable then) {
        // The item is added first, then the event fires, and then runs last.
        view.addItem(item, index);
        if (notify) {
            view.getNotifier().fireChange(ChangeKind.ITEM_ADDED, view, true, item);
        }
        if (then != null) {
            then.run();
        }
    }

    /** Deletes each item of <code>items</code> from the view it is in. */
    public void deleteItems(Collection<?> items) {
        for (Object item : items) {
            // Objects that are not Item2, and items in no view, are skipped.
            if (item instanceof Item2 && ((Item2) item).getView() != null) {
                ((Item2) item).getView().removeItem((Item2) item);
            }
        }
    }
}
