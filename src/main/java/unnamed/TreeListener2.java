/*
 * Declares callbacks for nodes being added to or removed from a tree.
 */
package unnamed;

import java.util.EventListener;

public interface TreeListener2 extends EventListener {

	void onNodeAdded(TreeEvent event);

	void onNodeRemoved(TreeEvent event);

}
