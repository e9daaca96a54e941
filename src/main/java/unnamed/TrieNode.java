/*
 * Stores an octree as a trie: inner nodes keep a list of children, and each leaf keeps an 8-bit
 * mask of its filled octants. Child keys and flag keys are matched against a static string table.
 * That table is built once by splitting two blobs into chunks and XOR-decoding each chunk.
 * VoxelNode.insert builds the key path and then calls addFlag on the last node. collectVertices
 * and countFlags walk the same tree recursively, reading the masks only at nodes without children.
 */
package unnamed;

import geometry.Point33;
import java.util.ArrayList;

public class TrieNode {
	// Key identifying this child
	// within its parent
	public String key;

	// Stores the children of the node
	public ArrayList<TrieNode> children = null;

	// Bit mask of the filled octants
	// of a leaf node
	public byte flags = 0;

	// Table of key strings compared
	// against the keys of the children
	private static final String[] KEYS;

	static {
		String[] decoded = new String[16];
		int count = 0;
		String[] blobs = { "", "" };
		int[] seeds = { 101, 20 };

		// Every blob holds length-prefixed chunks,
		// the first chunk of a blob is 3 chars long
		for (int part = 0; part < blobs.length; part++) {
			String blob = blobs[part];
			int length = blob.length();
			// Parsing starts at pos -1, so the first pos++ makes it 0 and the first chunk is
			// [0,3). After that, pos=3 points at the length char, and the next pos++ skips it, so
			// the next chunk is [4, 4+that length).
			int chunkLength = 3;
			int pos = -1;
			while (length > 0 && pos < length) {
				pos++;
				// Results go into the table in blob order, so a key's index depends on its
				// position across both blobs.
				decoded[count++] = decode(blob.substring(pos, pos + chunkLength), seeds[part]);
				pos += chunkLength;
				if (pos < length) {
					chunkLength = blob.charAt(pos);
				}
			}
		}

		KEYS = decoded;
	}

	/**
	 * Each char is XORed with seed ^ mask, where the mask repeats with a period of 7, so index 7
	 * reuses the mask of index 0. The result is interned.
	 */
	private static String decode(String chunk, int seed) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 70;
					break;
				case 1:
					mask = 71;
					break;
				case 2:
					mask = 77;
					break;
				case 3:
					mask = 79;
					break;
				case 4:
					mask = 21;
					break;
				case 5:
					mask = 87;
					break;
				default:
					mask = 123;
					break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public boolean isEmpty() {
		// A null list and an empty list both count as a leaf.
		if (children == null || children.size() == 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	public void addFlag(String s) {
		// Picks the octant bit matching the key
		int bit = 0;
		// The hash switch narrows the choice, and equals guards against hash collisions. An
		// unmatched key leaves bit at 0, so the flags stay unchanged.
		switch (s.hashCode()) {
			case 47664:
				if (s.equals(KEYS[9])) {
					// As a byte, -128 is 0x80, the bit-7 mask.
					bit = -128;
				}
				break;
			case 47665:
				if (s.equals(KEYS[8])) {
					bit = 8;
				}
				break;
			case 47695:
				if (s.equals(KEYS[15])) {
					bit = 64;
				}
				break;
			case 47696:
				if (s.equals(KEYS[10])) {
					bit = 4;
				}
				break;
			case 48625:
				if (s.equals(KEYS[14])) {
					bit = 32;
				}
				break;
			case 48626:
				if (s.equals(KEYS[11])) {
					bit = 2;
				}
				break;
			case 48656:
				if (s.equals(KEYS[2])) {
					bit = 16;
				}
				break;
			case 48657:
				if (s.equals(KEYS[4])) {
					bit = 1;
				}
				break;
		}
		// The compound assignment narrows the int back to a byte, so the other bits of flags are
		// kept.
		flags |= bit;
	}

	/**
	 * Returns null, not an empty list, when no octant is filled anywhere below this node.
	 */
	public ArrayList<Point33> collectVertices(float x, float y, float z, float size) {
		ArrayList<Point33> datas = null;

		float nextSize = 0.5f * size;
		// Adding the octant offset plus a quarter of size gives the octant centre. For size 8 at
		// origin 0, bit 0 yields (6,6,6) and bit 7 yields (2,2,2).
		float halfNextSize = 0.5f * nextSize;
		
		// When the node is not a leaf
		if (!Checks.isEmpty(children)) {
			for (TrieNode next : children) {
				float x1 = x, y1 = y, z1 = z;
				// Shifts the origin into the octant of the child
				String key = next.key;
				// An unmatched key keeps the parent origin, which is the lowest corner octant.
				switch (key.hashCode()) {
					case 47665:
						if (key.equals(KEYS[7])) {
							z1 += nextSize;
						}
						break;
					case 47695:
						if (key.equals(KEYS[3])) {
							y1 += nextSize;
						}
						break;
					case 47696:
						if (key.equals(KEYS[5])) {
							y1 += nextSize;
							z1 += nextSize;
						}
						break;
					case 48625:
						if (key.equals(KEYS[12])) {
							x1 += nextSize;
						}
						break;
					case 48626:
						if (key.equals(KEYS[0])) {
							x1 += nextSize;
							z1 += nextSize;
						}
						break;
					case 48656:
						if (key.equals(KEYS[6])) {
							x1 += nextSize;
							y1 += nextSize;
						}
						break;
					case 48657:
						if (key.equals(KEYS[13])) {
							x1 += nextSize;
							y1 += nextSize;
							z1 += nextSize;
						}
						break;
				}

				ArrayList<Point33> list = next.collectVertices(x1, y1, z1, nextSize);

				// Children that return null are skipped, and the list is only allocated once there
				// is something to add.
				if (list != null) {
					if (datas == null) {
						datas = new ArrayList<Point33>();
					}
					datas.addAll(list);
				}

			}

			// When the node is a leaf
		}
		else {
			// For bit index i, a set 1s bit drops the y offset, a set 2s bit drops the x offset,
			// and a set 4s bit drops the z offset.
			if (isBitSet(flags, 0)) {
				float x1 = nextSize;
				float y1 = nextSize;
				float z1 = nextSize;
				if (datas == null) {
					datas = new ArrayList<Point33>();
				}
				datas.add(new Point33(x + x1 + halfNextSize, y + y1 + halfNextSize, z + z1 + halfNextSize));
			}

			if (isBitSet(flags, 1)) {
				float x1 = nextSize;
				float y1 = 0;
				float z1 = nextSize;
				if (datas == null) {
					datas = new ArrayList<Point33>();
				}
				datas.add(new Point33(x + x1 + halfNextSize, y + y1 + halfNextSize, z + z1 + halfNextSize));
			}

			if (isBitSet(flags, 2)) {
				float x1 = 0;
				float y1 = nextSize;
				float z1 = nextSize;
				if (datas == null) {
					datas = new ArrayList<Point33>();
				}
				datas.add(new Point33(x + x1 + halfNextSize, y + y1 + halfNextSize, z + z1 + halfNextSize));
			}

			if (isBitSet(flags, 3)) {
				float x1 = 0;
				float y1 = 0;
				float z1 = nextSize;
				if (datas == null) {
					datas = new ArrayList<Point33>();
				}
				datas.add(new Point33(x + x1 + halfNextSize, y + y1 + halfNextSize, z + z1 + halfNextSize));
			}

			if (isBitSet(flags, 4)) {
				float x1 = nextSize;
				float y1 = nextSize;
				float z1 = 0;
				if (datas == null) {
					datas = new ArrayList<Point33>();
				}
				datas.add(new Point33(x + x1 + halfNextSize, y + y1 + halfNextSize, z + z1 + halfNextSize));
			}

			if (isBitSet(flags, 5)) {
				float x1 = nextSize;
				float y1 = 0;
				float z1 = 0;
				if (datas == null) {
					datas = new ArrayList<Point33>();
				}
				datas.add(new Point33(x + x1 + halfNextSize, y + y1 + halfNextSize, z + z1 + halfNextSize));
			}

			if (isBitSet(flags, 6)) {
				float x1 = 0;
				float y1 = nextSize;
				float z1 = 0;
				if (datas == null) {
					datas = new ArrayList<Point33>();
				}
				datas.add(new Point33(x + x1 + halfNextSize, y + y1 + halfNextSize, z + z1 + halfNextSize));
			}

			if (isBitSet(flags, 7)) {
				float x1 = 0;
				float y1 = 0;
				float z1 = 0;
				if (datas == null) {
					datas = new ArrayList<Point33>();
				}
				datas.add(new Point33(x + x1 + halfNextSize, y + y1 + halfNextSize, z + z1 + halfNextSize));
			}
		}

		return datas;
	}

	/**
	 * Sums the popcount of every leaf mask. A node that has children ignores its own flags.
	 */
	public int countFlags() {
		int count = 0;

		if (!Checks.isEmpty(children)) {
			for (TrieNode n : children) {
				count += n.countFlags();
			}
		}
		else {
			for (int i = 0; i < 8; i++) {
				if (isBitSet(flags, i)) {
					count++;
				}
			}
		}

		return count;
	}
	
	public static boolean isBitSet(byte b, int bit) {
	    // The byte is sign-extended before shifting, but masking with 1 still reads bit 7
	    // correctly for negative values.
	    return ((b >> bit) & 1) == 1;
	}
}
