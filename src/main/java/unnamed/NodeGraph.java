/*
 * Builds a graph from a registry's named bindings and links each pair of nodes lying near each
 * other; the constructor calls linkNearby, and a static level is adjusted at class load and in the
 * constructor.
 */
package unnamed;

import java.util.ArrayList;

public class NodeGraph {

	private ElementInfo index;
	private ArrayList<NameNode> nodes = null;
	private NameNode root;
	private double threshold = 1.0;
	private Project context;
	private boolean changed = false;

	private static int level;

	static {
		// Level is still zero here, so class loading sets it to 106.
		if (getLevel() == 0) {
			setLevel(106);
		}
	}

	public ElementInfo getIndex() {
		return index;
	}

	public ArrayList<NameNode> getNodes() {
		return nodes;
	}

	public boolean isChanged() {
		return changed;
	}

	public NameNode getRoot() {
		return root;
	}

	public Project getContext() {
		return context;
	}

	public NodeGraph(Project parent, EntryRef nameRegistry) {
		// With level 106, baseLevel gives 0, so the step below sets level to 1; with level 0, it
		// gives 65 and then 66.
		int levelBase = baseLevel();
		index = new ElementInfo();
		// The root carries no binding; each named binding becomes one of its direct children.
		this.root = new NameNode(this, null);
		this.context = parent;
		if (nameRegistry != null) {
			nameRegistry.forEachBinding(nameBinding -> {
				// -- discard unnamed bindings
				if (!nameBinding.isNamed()) {
					return;
				}
				// -- wrap the binding
				NameNode node = new NameNode(null, nameBinding);
				node.setName(nameBinding.getName());
				node.setGraph(this);
				getRoot().addChild(node);
			});
		}

		linkNearby();
		if (Checks2.instances() == null) {
			setLevel(++levelBase);
		}
	}

	public boolean isStable() {
		return !changed;
	}

	public void linkNearby() {
		try {
			// Cleared first so that isStable reports only the pending changes found in this pass.
			changed = false;
			nodes = root.collectNodes();
			if (nodes == null) {
				return;
			}
			for (NameNode nameNode : nodes) {
				if (nameNode.getPendingChange() != null) {
					changed = true;
				}
				nameNode.update();
			}
			int n = nodes.size();
			for (int i = 0; i < n; ++i) {
				NameNode nodeI = nodes.get(i);
				// Starting j at i+1 tests each unordered pair once, so the two link calls cover
				// both directions.
				for (int j = i + 1; j < n; ++j) {
					NameNode nodeJ = nodes.get(j);
					if (nodeI.isNear(nodeJ, threshold)) {
						nodeI.link(nodeJ);
						nodeJ.link(nodeI);
					}
				}
			}
		} catch (Exception e) {
			// A failure is only logged, and nodes and links may be left partly built.
			Log.logger.debug(Log.stackTraceOf(e));
		}
	}

	public static void setLevel(int level) {
		NodeGraph.level = level;
	}

	public static int getLevel() {
		return level;
	}

	public static int baseLevel() {
		if (getLevel() == 0) {
			return 65;
		}
		return 0;
	}
}
