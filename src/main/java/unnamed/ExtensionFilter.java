/*
 * Filename filter that accepts a name when its lowercased form ends with the extension decoded in
 * the static initializer, so the name's case is ignored and the directory argument plays no part.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class ExtensionFilter implements FilenameFilter {

	final FileScanner owner;

	ExtensionFilter(FileScanner status) {
		this.owner = status;
	}

	@Override
	public boolean accept(File dir, String name) {

		String location = name.toLowerCase();

		if( ( location.endsWith( extension ) ) ) {
			return true;
		} else {
			return false;
		}
	}

	private static final String extension;

	// Decodes the XOR-masked extension string
	static {
		// Each character is XORed with 22 ^ mask, so index 0 uses 22 ^ 8 = 30.
		char[] chars = "".toCharArray();
		int index = 0;
		while (index < chars.length) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 8;
					break;
				case 1:
					mask = 2;
					break;
				case 2:
					mask = 28;
					break;
				case 3:
					mask = 12;
					break;
				case 4:
					mask = 84;
					break;
				case 5:
					mask = 31;
					break;
				default:
					mask = 73;
					break;
			}
			chars[index] = (char) (chars[index] ^ (22 ^ mask));
			index++;
		}
		extension = new String(chars).intern();
	}
}
