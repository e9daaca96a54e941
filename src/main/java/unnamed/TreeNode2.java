/*
 * Builds a tree of named nodes, each with a title, a path, a parent, a lazily created child list
 * and an attribute map. addChild links a child and sets its parent and path, and the searches walk
 * the children depth first. copy turns a subtree into a Renderer holding a listener for this node
 * plus the copies of its children, and commits it once, at the top call.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TreeNode2 implements Refreshable {

	private String name;
	private String title;
	private String path;
	private TreeNode2 parent;
	/**
	 * Stays null until the first addChild, so callers of getChildren must handle null as well as
	 * an empty list.
	 */
	private List<TreeNode2> children = null;
	private ElementInfo attributes = new ElementInfo();
	private NodeOwner owner;

	private static final String[] strings;

	// Decodes the string table of this class.
	static {
		final String[] decoded = new String[2];
		int count = 0;
		final String encoded = "";
		final int encodedLength = encoded.length();
		int chunkLength = '\'';
		int offset = -1;
		while (encodedLength > 0) {
			offset++;
			// Each chunk's length is read from the character just after the previous chunk.
			final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0:
						mask = 108;
						break;
					case 1:
						mask = 7;
						break;
					case 2:
						mask = 107;
						break;
					case 3:
						mask = 107;
						break;
					case 4:
						mask = 92;
						break;
					case 5:
						mask = 57;
						break;
					default:
						mask = 20;
						break;
				}
				chars[index] = (char) (chars[index] ^ (117 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= encodedLength) {
				break;
			}
			chunkLength = encoded.charAt(offset);
		}
		strings = decoded;
	}

	public ElementInfo getAttributes() {
		return attributes;
	}

	public Object getAttribute(String attributeName) {
		return attributes.get(attributeName);
	}

	public String getAttributeString(String attributeName) {
		return attributes.getString(attributeName);
	}

	public void setAttribute(String attributeName, Object value) {
		attributes.put(attributeName, value);
	}

	public NodeOwner getOwner() {
		return owner;
	}

	/**
	 * Looks the node up in the owner by this node's name, so a non-null owner is required.
	 */
	public NodeData getOwnerNode() {
		return owner.getNode(name);
	}

	public Object findObject(String property) {
		NodeData ownerNode = getOwnerNode();
		if(ownerNode==null) {
			return null;
		}
		return PropertyReader.read(property, ownerNode);
	}

	public String getDefaultName() {
		return strings[1];
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getPath() {
		return path;
	}

	public TreeNode2 getParent() {
		return parent;
	}

	public List<TreeNode2> getChildren() {
		return children;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Sets the path to the parent's name only, not a full path: a parent named "a" gives path "a",
	 * and no parent gives "".
	 */
	public void setParent(TreeNode2 parent) {
		this.parent = parent;
		if(this.parent != null) {
			this.path = this.parent.name;
		} else {
			this.path = "";
		}
	}

	public boolean isLeaf() {
		if(this.children == null || this.children.size() <= 0) {
			return true;
		}
		return false;
	}

	public TreeNode2(NodeOwner owner) {
		super();
		this.parent = null;
		this.owner = owner;
	}

	/**
	 * Appends without checking for duplicates or detaching the child from an earlier parent.
	 */
	public void addChild(TreeNode2 child) {
		if(this.children == null) {
			this.children = new ArrayList<TreeNode2>();
		}
		this.children.add(child);
		child.setParent(this);
	}

	/**
	 * Collects in pre-order: each child, then its descendants. If A has children B and C, and B
	 * has D, the result is [B, D, C].
	 */
	public ArrayList<TreeNode2> getAllDescendants() {
		ArrayList<TreeNode2> result = new ArrayList<TreeNode2>();
		if(this.children != null) {
			for(TreeNode2 child : this.children) {
				result.add(child);
				ArrayList<TreeNode2> descendants = child.getAllDescendants();
				if(descendants.size() > 0) {
					for(TreeNode2 descendant : descendants) {
						result.add(descendant);
					}
				}
			}
		}
		return result;
	}

	/**
	 * A null name never matches; a null argument matches only an empty name.
	 */
	public boolean matchesName(String searchDelectedNodeById) {
		if(this.name == null) {
			return false;
		}
		if(searchDelectedNodeById == null) {
			if(this.name.equals("")) {
				return true;
			}
			return false;
		}
		if(this.name.equals(searchDelectedNodeById)) {
			return true;
		}
		return false;
	}

	/**
	 * Searches only below this node, testing each child before its subtree, and returns the first
	 * match.
	 */
	public TreeNode2 findChildByName(final String uuid) {
		if(this.children==null) {
			return null;
		}
		if(this.children.size()==0) {
			return null;
		}
		for(final TreeNode2 child : this.children) {
			if(child.matchesName(uuid)) {
				return child;
			}

			final TreeNode2 target = child.findChildByName(uuid);
			if( target!=null) {
				return target;
			}
		}
		return null;
	}

	@Override
	public boolean isSameKind(Refreshable other) {
		return other instanceof TreeNode2;
	}

	@Override
	public boolean isSameKindOther(Refreshable other) {
		return other instanceof TreeNode2;
	}

	@Override
	public Renderer copy(boolean commit) {
		final Renderer result = new Renderer();
		result.add(new RendererListener(this));
		if(this.children!=null) {
			for(final Refreshable child : this.children) {
				try {
					// Children are copied with commit false, so only the outermost call commits; a
					// child that fails is logged and skipped.
					result.add(child.copy(false));
				} catch (final Exception e) {
					Log.logger.error(strings[0]);
					Log.logger.error(Log.stackTrace(e));
				}
			}
		}
		try {
			if(commit) {
				result.commit();
			}
		} catch (final Exception e) {
			throw rethrow(e);
		}
		return result;
	}

	/**
	 * Throws the given exception unchanged, without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
