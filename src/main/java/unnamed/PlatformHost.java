/*
 * A mostly inert AppContext3: most callbacks do nothing, and queries return null, false, empty
 * strings or fixed constants, while permission-style checks such as allowAction, isSupported and
 * canDrop answer true. Its real work is managing the embedded JavaFX runtime: ensureStarted calls
 * initFx, which starts the toolkit once under a static flag, and exitFx shuts it down. current()
 * exposes the process-wide AppContext3 instance when it is of this type, and canOpen defers to
 * PathUtil.
 */
package unnamed;

import annotations.Internal;
import annotations.NonNull;

import java.awt.Window;
import java.nio.file.Path;
import java.util.Map;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;

@Deprecated
public class PlatformHost extends AppContext3 {

	protected boolean running;
	/**
	 * Shared by every instance and by the static methods; once initFx sets it, it stays true, so
	 * initFx does not create another JFXPanel.
	 */
	public static boolean fxStarted;

	@Override
	@Deprecated
	public void onSuspend() {
	}

	@Override
	@Deprecated
	public void onResume() {
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public Quality getQuality() {
		return Quality.MEDIUM;
	}

	@Override
	public Surface getSurface() {
		return null;
	}

	@Internal
	public PlatformHost() {
	}

	/**
	 * Returns the shared AppContext3 instance only when it is a PlatformHost; any other subclass,
	 * or no instance at all, yields null.
	 */
	public static PlatformHost current() {
		AppContext3 context = AppContext3.getInstance();
		if (context instanceof PlatformHost)
			return (PlatformHost) context;
		else
			return null;
	}

	/**
	 * Grants every action: the boolean true is autoboxed into the Object result.
	 */
	@Override
	public Object allowAction(Command command, Object data) {
		return true;
	}

	@Override
	public void onReady() {
		// Do nothing
	}

	@Override
	public boolean isSupported(SceneLoader loader) {
		return true;
	}

	@Override
	public Object dispatch(Command command, Object data) {
		return null;
	}

	@Override
	public ButtonFactory2 createView(EntryRef path, Callback cb) {
		return null;
	}

	@Override
	public void bindView(@NonNull EntryRef path, @NonNull Callback listener) {
	}

	@Override
	public boolean canOpen(Path p) {
		return PathUtil.canOpen(p);
	}

	@Override
	public JFrame getFrame() {
		return null;
	}

	@Override
	@Deprecated
	public JDialog getDialog() {
		return null;
	}

	@Override
	public JFrame getMainFrame() {
		return null;
	}

	@Override
	public void onAttach(Object context) {
		// Do nothing
	}

	@Override
	public void onDetach(Object context) {
		// Do nothing
	}

	@Override
	public boolean hasPendingWork() {
		return false;
	}

	/**
	 * Constructing a JFXPanel is what starts the JavaFX toolkit, and the panel itself is
	 * discarded. Turning off implicit exit keeps the toolkit running after its last JavaFX window
	 * closes, so later calls can still use it.
	 */
	public static void initFx() {
		if (!fxStarted) {
			fxStarted = true;
			@SuppressWarnings("unused")
			JFXPanel fxPanel = new JFXPanel();
			Platform.setImplicitExit(false);
		}
	}

	@Override
	public EventBus getContext() {
		return null;
	}

	@Override
	public void onDispose() {
		// Do nothing
	}

	@Override
	public boolean canHandle(Session session, Project project) {
		return false;
	}

	@Override
	public Curve getDocument() {
		return null;
	}

	/**
	 * Starts JavaFX on first use and always reports success.
	 */
	@Override
	public boolean ensureStarted() {
		initFx();
		return true;
	}

	@Override
	public void drawItem(Messages node, Messages session, Transfer transfer, Icon icon) {
		// Do nothing
	}

	@Override
	public boolean canDrop(Messages session, Messages node, Transfer transfer) {
		return true;
	}

	/**
	 * Reports SUCCESS without using any of its arguments.
	 */
	@Override
	public LicenceStatus execute(PathResolver path, Project action, Map<String, String> context) {
		return LicenceStatus.SUCCESS;
	}

	@Override
	public Project createResult(Map<String, String> context, PathResolver path, Indexed o) {
		return null;
	}

	@Override
	public void onChange(ChangeEvent event) {
		// Do nothing
	}

	@Override
	public boolean isFxStarted() {
		return fxStarted;
	}

	/**
	 * Shuts down the JavaFX platform; fxStarted is not cleared here.
	 */
	public static void exitFx() {
		Platform.exit();
	}

	/**
	 * Category and kind are read from the string table filled in the static initializer.
	 */
	@Override
	public String getCategory() {
		return strings[1];
	}

	@Override
	public String getKind() {
		return strings[0];
	}

	@Override
	public boolean isLoaded() {
		return false;
	}

	@Override
	public void onWindowEvent(Window wrapper, Messages arg1, Messages arg2, String notifyObservers) {
		// Do nothing
	}

	@Override
	public void setModel(Curve model) {
		// Do nothing
	}

	@Override
	public void onTick() {
		// Do nothing
	}

	@Override
	public boolean onKey(int keyCode, ViewMode capturing) {
		return false;
	}

	@Override
	public boolean isModified() {
		return false;
	}

	@Override
	public FileTable getToolbar() {
		return null;
	}

	@Override
	public ValidationWatcher getMenu() {
		return null;
	}

	@Override
	public SharedFileHandler getStatusBar() {
		return null;
	}

	@Override
	public void onAction(FileEntry desc) {
		// Do nothing
	}

	@Override
	public void load() {
		// Do nothing
	}

	@Override
	public String getTitle() {
		return "";
	}

	@Override
	public String getSubtitle() {
		return "";
	}

	@Override
	public Editor getEditor() {
		return null;
	}

	private final static String [] strings;

	static {
		// Decodes the packed table of length-prefixed segments
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int length = "".length();
		char segmentLength = '\n';
		int position = -1;
		int[] mask = { 116, 63, 120, 56, 81, 42, 126 };
		while (length > 0) {
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (53 ^ mask[index % 7]));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) >= length)
				break;
			segmentLength = packed.charAt(position);
		}
		strings = decoded;
		fxStarted = false;
	}
}
