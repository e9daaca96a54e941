/*
 * An AppContext4 that opens a MainWindow4 as its main window and reports itself loaded. It also
 * offers a static check of file names against one fixed name set in its static initializer.
 */
package unnamed;

public class LaunchGuard extends AppContext4 {

	/**
	 * Scans in order and stops at the first case-insensitive match; an empty array gives false and
	 * a null array throws.
	 */
	public static boolean containsName(String[] files) {
		for (int i = 0, j = files.length; i < j; i++) {
			String name = files[i];
			if (decoded.equalsIgnoreCase(name))
				return true;
		}
		return false;
	}

	private static final String decoded;

	static {
		// Decodes the packed name
		char[] chars = "".toCharArray();
		int[] mask = { 65, 56, 26, 85, 57, 28, 50 };
		int index = 0;
		while (index < chars.length) {
			chars[index] = (char) (chars[index] ^ (65 ^ mask[index % 7]));
			index++;
		}
		decoded = new String(chars).intern();
	}

	/** Shows the second main window, over the application's scene. */
	@Override
	protected java.awt.Window openMainWindow(Project project) {
		MainWindow4 window = new MainWindow4(this, new Properties2());
		window.setVisible(true);
		return window;
	}

	@Override
	public boolean isLoaded() {
		return true;
	}
}
