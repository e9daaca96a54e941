/*
 * Holds a page color array with matching widths and four bounding edges, set through two setters
 * that can log a message from a table decoded at class load; setBounds also installs a
 * five-element Checks2 array when Checks2.instances() returns null.
 */
package unnamed;

import geometry.Color3;

public class PageState {

	private Color3[] pages = null;
	private float widths[] = null;

	private float left;
	private float top;
	private float right;
	private float bottom;

	public Color3[] getPages() {
		return pages;
	}

	public float[] getWidths() {
		return widths;
	}

	public float getLeft() {
		return left;
	}

	public float getTop() {
		return top;
	}

	public float getRight() {
		return right;
	}

	public float getBottom() {
		return bottom;
	}

	/**
	 * The arrays are kept by reference, so later changes made by the caller show through the
	 * getters.
	 */
	public void setPages(Color3[] pages, float[] widths, boolean debug) {
		this.pages = pages;
		this.widths = widths;
		if (debug) {
			Log.logger.debug(STRINGS[1]);
		}
	}

	public void setBounds(float l, float t, float r, float b,
			boolean debug) {
		this.left = l;
		SceneLoader.getChecks();
		this.top = t;
		this.right = r;
		this.bottom = b;
		if (debug) {
			Log.logger.debug(STRINGS[0]);
		}
		if (Checks2.instances() == null) {
			// The new array's five slots all start as null.
			SceneLoader.setChecks(new Checks2[5]);
		}
	}
	private static final String[] STRINGS;

	// decodes the packed string table: segments XOR-ed with a rolling key
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// The first segment's length comes from this initial value; each later length is read from
		// the character just after the previous segment.
		char segmentLength = '<';
		int pos = -1;
		while (packedLength > 0) {
			pos++;
			char[] cipher = packed.substring(pos, pos + segmentLength)
					.toCharArray();
			int j = 0;
			do {
				int key;
				// The key cycles every seven characters and restarts at position zero for each
				// segment.
				switch (j % 7) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 71;
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = 74;
					break;
				case 4:
					key = 65;
					break;
				case 5:
					key = 75;
					break;
				default:
					key = 44;
					break;
				}
				cipher[j] = (char) (cipher[j] ^ (49 ^ key));
				j++;
			} while (j < cipher.length);
			// Decoded strings are interned and stored in order, filling the two-slot table.
			decoded[count++] = new String(cipher).intern();
			pos += segmentLength;
			if (pos >= packedLength) {
				break;
			}
			segmentLength = packed.charAt(pos);
		}
		STRINGS = decoded;
	}
}
