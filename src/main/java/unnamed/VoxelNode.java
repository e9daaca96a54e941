package unnamed;

import geometry.Point33;
import java.util.ArrayList;

public class VoxelNode {
	public float[] origin;
	public float size;

	// Root of the trie holding the
	// octants below this node
	public TrieNode root = null;

	// This is the depth of the node
	// in the octree
	public short depth = 0;

	// This is the node identifier
	// indicating where in the octree
	// the current node is
	public String path = null;
	
	// This is the data as a reference
	public Object data = null;

	// Table of key strings compared
	// against the orientation keys
	private static final String[] KEYS;

	static {
		String[] decoded = new String[8];
		int count = 0;
		String[] blobs = { "", "" };
		int[] seeds = { 68, 35 };

		// Every blob holds length-prefixed chunks,
		// the first chunk of a blob is 3 chars long
		for (int part = 0; part < blobs.length; part++) {
			String blob = blobs[part];
			int length = blob.length();
			int chunkLength = 3;
			int pos = -1;
			while (length > 0 && pos < length) {
				pos++;
				decoded[count++] = decode(blob.substring(pos, pos + chunkLength), seeds[part]);
				pos += chunkLength;
				if (pos < length) {
					chunkLength = blob.charAt(pos);
				}
			}
		}

		KEYS = decoded;
	}

	private static String decode(String chunk, int seed) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 47;
					break;
				case 1:
					mask = 82;
					break;
				case 2:
					mask = 48;
					break;
				case 3:
					mask = 71;
					break;
				case 4:
					mask = 116;
					break;
				case 5:
					mask = 10;
					break;
				default:
					mask = 14;
					break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	public VoxelNode(double[] o, double s, short d) {
		// Instantiating the origin and size
		origin = new float[3];

		// Setting the origin and size
		// of the node
		origin[0] = (float) o[0];
		origin[1] = (float) o[1];
		origin[2] = (float) o[2];
		size = (float) s;
		
		// Instantiating the root
		// with an empty list of children
		root = new TrieNode();
		root.children = new ArrayList<TrieNode>();

		// Set node depth
		depth = d;
	}

	// Method used to get the path from each
	// digit of the node identifier
	public int[] parsePath() {
		if (path == null) {
			return null;
		}
		else {
			String[] digits = path.split("");
			int x = Integer.parseInt(digits[0]);
			int y = Integer.parseInt(digits[1]);
			int z = Integer.parseInt(digits[2]);
			
			return new int[] { x, y, z };
		}
	}
	
	public boolean contains(double x, double y, double z) {
		float x1 = (float) (x - origin[0]), y1 = (float) (y - origin[1]), z1 = (float) (z - origin[2]);

		if (x1 < 0 || x1 >= size) {
			return false;
		}

		if (y1 < 0 || y1 >= size) {
			return false;
		}

		if (z1 < 0 || z1 >= size) {
			return false;
		}

		return true;
	}

	// Method used to insert a new node
	// in the octree
	public boolean insert(double x, double y, double z) {
		float x1 = (float) (x - origin[0]), y1 = (float) (y - origin[1]), z1 = (float) (z - origin[2]);

		if (x1 < 0 || x1 >= size) {
			return false;
		}

		if (y1 < 0 || y1 >= size) {
			return false;
		}

		if (z1 < 0 || z1 >= size) {
			return false;
		}

		TrieNode n = root;

		// The origin where the path is starting to
		// create
		float x2 = (float) origin[0], y2 = (float) origin[1], z2 = (float) origin[2];
		// The offset that is used a distance indicator
		float offset = size;
		String orientation = null;

		// Travelling through the trie
		// in top to bottom fashion, while
		// at the same time creating or
		// finding already existing nodes
		for (int digit = 0; digit < depth; digit++) {
			// Halving the offset for the
			// next smaller sub block
			offset = 0.5f * offset;

			// Finds which half of the block
			// each component is in
			boolean x3 = (float) (x - x2) < offset;
			boolean y3 = (float) (y - y2) < offset;
			boolean z3 = (float) (z - z2) < offset;

			// Creates a orientation key to find nearest points
			orientation = "" + (x3 ? "" : "") + (y3 ? "" : "") + (z3 ? "" : "");

			// When the node is not at the leaf
			// level of the tree
			if (digit < depth - 1) {
				// The current node of the trie
				// It will be set to null if
				// the node does not exist
				TrieNode node = null;
				
				// Will try to locate the correct
				// node to expand from or it will
				// create a new one if the 
				// node doesn't already exist
				for (TrieNode neighbor : n.children) {
					if (neighbor.key.equals(orientation)) {
						// The neighbor is the new digit
						node = neighbor;
						break;
					}
				}

				// Creates a new node
				if (node == null) {
					node = new TrieNode();
					node.children = new ArrayList<TrieNode>();

					// Initializes the key
					// and adds it to children
					node.key = orientation;
					n.children.add(node);
				}

				// Sets the parent to the previous child
				n = node;
				
				// Moves the start to the origin of
				// the sub block based on the
				// orientation key
				switch (orientation.hashCode()) {
				case 47665:
					if (orientation.equals(KEYS[1])) {
						z2 += offset;
					}
					break;
				case 47695:
					if (orientation.equals(KEYS[5])) {
						y2 += offset;
					}
					break;
				case 47696:
					if (orientation.equals(KEYS[7])) {
						y2 += offset;
						z2 += offset;
					}
					break;
				case 48625:
					if (orientation.equals(KEYS[4])) {
						x2 += offset;
					}
					break;
				case 48626:
					if (orientation.equals(KEYS[6])) {
						x2 += offset;
						z2 += offset;
					}
					break;
				case 48656:
					if (orientation.equals(KEYS[0])) {
						x2 += offset;
						y2 += offset;
					}
					break;
				case 48657:
					if (orientation.equals(KEYS[2])) {
						x2 += offset;
						y2 += offset;
						z2 += offset;
					}
					break;
				}
			}
		}

		if (orientation != null && n != null) {
			n.addFlag(orientation);
		}
		
		return true;
	}

	public int countFaces() {
		if (root == null) {
			return 0;
		}
		return root.countFlags();
	}
	
	public ArrayList<Point33> collectVertices() {
		if (root == null) {
			return null;
		}
		return root.collectVertices(origin[0], origin[1], origin[2], size);
	}
	
	public void insertAll(VoxelNode other) {
		ArrayList<Point33> vertices = other.collectVertices();
		
		if (vertices == null) {
			return;
		}
		
		for (Point33 pt : vertices) {
			insert(pt.x, pt.y, pt.z);
		}
	}
}
