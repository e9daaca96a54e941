/*
 * A process-wide debug switch, false until setFlag(true) is called.
 */
package geometry;

public class FeatureFlags {
	private static boolean debug;

	public static boolean isDebug() {
		return debug;
	}

	public static void setFlag(boolean flag) {
		debug = flag;
	}
}
