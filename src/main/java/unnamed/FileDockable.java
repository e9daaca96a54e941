package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.util.Path;
import bench.OpenClContext;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Dockable window for file management.
 */
@SuppressWarnings("serial")
public class FileDockable extends DockableBase2 {

	/**
	 * Current directory to propose as argument for file dialogs.
	 */
	@Nullable public static File currentDirectory;

	private static final String[] strings;

	// Decodes the string table of this class; the table is stored in two parts.
	static {
		final String[] decoded = new String[34];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = '\u0017';
		int offset = -1;
		int seed = 95;
		boolean secondPart = false;
		while (encodedLength > 0) {
			offset++;
			final char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0:
						mask = 103;
						break;
					case 1:
						mask = 1;
						break;
					case 2:
						mask = 21;
						break;
					case 3:
						mask = 68;
						break;
					case 4:
						mask = 98;
						break;
					case 5:
						mask = 108;
						break;
					default:
						mask = 56;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < encodedLength) {
				chunkLength = encoded.charAt(offset);
			} else if (!secondPart) {
				encoded = "";
				encodedLength = encoded.length();
				chunkLength = '\u001f';
				offset = -1;
				seed = 103;
				secondPart = true;
			} else {
				break;
			}
		}
		strings = decoded;
	}

	/**
	 * Creates a new dockable.
	 *
	 * @param context
	 *            the application context
	 * @param path
	 *            the path of the new window in the dock station
	 * @param df
	 *            passed on to the base class and the kernel
	 */
	public FileDockable(@NonNull final AppContext5 context, @NonNull final Path path, @NonNull final Properties2 df) {
		super(context, path, df);
		initialize(df);
	}

	/**
	 * Creates GUI
	 *
	 * @param df
	 *            passed on to the kernel
	 */
	protected final void initialize(final Properties2 df) {
		initPanel();
		initModel();
		this.toolBar = createToolBar();
		this.kernel = createKernel(df);
		initLayout();
		final DefaultDockActionSource map = createActionSource();
		setActionOffers(map);
		init(map);
	}

	@Override
	protected java.nio.file.Path getDefaultPath() {
		return Paths.get(strings[25]);
	}

	@Override
	public String getName() {
		return Messages.get(strings[10]);
	}

	@Override
	public final String getTitleText() {
		final Context context = App3.getContext();
		final Account account = context.getAccount();
		String title = Messages.get(strings[26]);
		if (account instanceof Project) {
			final java.nio.file.Path path = java.nio.file.Paths.get(((Project) account).getProjectPath());
			if(!Checks.isMissing(path)) {
				title += strings[33] + path.toString() + "";
				if (!path.toFile().exists()) {
					final JDialog window = (JDialog) AppContext3.findActiveWindow().map(AppContext3::toDialog).orElse(null);
					final String entry = Messages.get(strings[32], strings[5], strings[7], path.toString());
					final String message = entry;
					JOptionPane.showMessageDialog(window, message, strings[17], JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
		return title;
	}

	@Override
	protected final JToolBar createToolBar() {
		final JToolBar result = super.createToolBar();
		result.add(new JToolBar.Separator());
		addOpenButton(result);
		addSaveButton(result);
		addNewButton(result);
		addToggleButton(result);
		addExtraButtons(result);
		addFolderButton(result);
		return result;
	}

	/**
	 * Adds a button for open action.
	 *
	 * @param bar
	 *            the parent toolbar
	 */
	public void addOpenButton(final JToolBar bar) {
		final AbstractButton button = ButtonFactory2.create(Messages.ICONS, ButtonFactory2.create(strings[0], strings[19]), strings[30], null, new OpenAction(this, null), new Messages(strings[20], new Messages(strings[4])), 32);
		bar.add(button);
	}

	/**
	 * Adds a button for save action.
	 *
	 * @param bar
	 *            the parent toolbar
	 */
	public void addSaveButton(final JToolBar bar) {
		final AbstractAction action = new SaveAction(this, null);
		final AbstractButton button = ButtonFactory2.create(Messages.ICONS, ButtonFactory2.create(strings[23], strings[16]), strings[30], null,
				action, new Messages(strings[15]), 32);
		bar.add(button);
	}

	/**
	 * Adds a button for new action.
	 *
	 * @param bar
	 *            the parent toolbar
	 */
	public void addNewButton(final JToolBar bar) {
		final AbstractButton button = ButtonFactory2.create(Messages.ICONS, ButtonFactory2.create(strings[12], strings[29]),
				strings[14], null, new NewAction(this, null), new Messages(strings[21]), 32);
		bar.add(button);
		bar.add(new JToolBar.Separator());
	}

	/**
	 * Adds a button for toggle view actions.
	 *
	 * @param bar
	 *            the parent toolbar
	 */
	public void addToggleButton(final JToolBar bar) {
		final JToggleButton button = ButtonFactory2.createToggle(Messages.ICONS, ButtonFactory2.create(strings[2], strings[8]), strings[30], null,
				new ToggleAction(this, null), new Messages(strings[27]), 32);
		bar.add(button);
		button.setSelected(OpenClContext.current.isEnabled());
	}

	public void addExtraButtons(final JToolBar bar) {
		// virtual
	}

	/**
	 * Adds a button for showing file multitude.
	 *
	 * @param bar
	 *            the parent toolbar
	 */
	public void addFolderButton(final JToolBar bar) {
		final AbstractButton button = ButtonFactory2.create(Messages.ICONS, ButtonFactory2.create(strings[18]),
				strings[1], null, new FolderAction(this, null), new Messages(strings[6]), 32);
		final String constraint = strings[13];
		bar.add(button, constraint);
	}

	/**
	 * Picks a label depending on whether the file service shows a single file.
	 *
	 * @return the label
	 */
	private Messages getToggleLabel() {
		final boolean showsSingle = AppContext2.getFileService().isSingleFile();
		return new Messages(showsSingle ? strings[9] : strings[24]);
	}

	/**
	 * Asks the user for one or more files and opens them.
	 */
	final void openFiles() {
		final List filters = new ArrayList<>();
		filters.add(AppContext2.fileNamer.map(new Messages(strings[28])));
		final Messages title = new Messages(strings[3]);
		final ChooserResult result = ChooserFactory.choose(ChooserMode.OPEN_MANY, currentDirectory, null, filters, null, title);
		if (!result.isApproved()) {
			return;
		}
		final List<File> selected = result.getFiles();
		currentDirectory = result.getFile().getParentFile();
		AppContext2.getFileService().openAll((List<File>) selected);
	}

	/**
	 * Asks the user for a file and saves the content into it.
	 */
	final void saveFiles() {
		final List filters = new ArrayList<>();
		filters.add(AppContext2.fileNamer.map(new Messages(strings[11])));
		final Messages title = new Messages(strings[22]);
		final ChooserResult result = ChooserFactory.choose(ChooserMode.SAVE, currentDirectory, null, filters, null, title);
		if (!result.isApproved()) {
			return;
		}
		final File file = result.getFile();
		currentDirectory = file.getParentFile();
		AppContext2.getFileService().saveTo(file);
	}

	/**
	 * Updates internal state after an action was performed.
	 */
	public void updateContent() {
		int count = counter.get();
		if (this.kernel.getError() != null) {
			Log.logger.error(strings[31]);
		}
		if (getPanel().getComponentCount() > 1) {
			getPanel().remove(1);
		}
		final Session datapoints = new Session();
		final SessionHandler handler = new SessionHandler(datapoints, host);
		this.kernel.attach(datapoints, host, handler);
		final Selection selection = AppContext2.getFileService().getSelection();
		final SelectionHandler handler2 = new SelectionHandler(selection, host);
		this.kernel.attach(selection, host, handler2);
		if (FeatureFlag.any(new FeatureFlag[] { FeatureFlag.DebugMode })) {
			final History history = new History(AppContext2.getFileService());
			this.kernel.attach(history, host, new HistoryHandler(history, host));
		}
		this.kernel.refresh();
		getPanel().add(this.kernel.getView(), 1);
		if (Checks2.getLastError() == null) {
			count += 1;
			counter.set(count);
		}
	}

	/** Opens the files the user picks (elsewhere the name means the main window's action). */
	static class OpenAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		final FileDockable owner;

		OpenAction(final FileDockable owner, final String name) {
			super(name);
			this.owner = owner;
		}

		@Override
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			owner.openFiles();
			owner.updateContent();
		}
	}

	/** Saves the open files into the file the user picks (elsewhere the name means the main window's export). */
	static class SaveAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		final FileDockable owner;

		SaveAction(final FileDockable owner, final String name) {
			super(name);
			this.owner = owner;
		}

		@Override
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			owner.saveFiles();
		}
	}

	/** Closes the open files, to start anew. */
	static class NewAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		final FileDockable owner;

		NewAction(final FileDockable owner, final String name) {
			super(name);
			this.owner = owner;
		}

		@Override
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			AppContext2.getFileService().clear();
			owner.updateContent();
		}
	}

	/** Turns computing on the OpenCL device on or off. */
	static class ToggleAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		final FileDockable owner;

		ToggleAction(final FileDockable owner, final String name) {
			super(name);
			this.owner = owner;
		}

		@Override
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			OpenClContext.current.setEnabled(!OpenClContext.current.isEnabled());
		}
	}

	/** Shows the folder of the files in the desktop's file manager. */
	static class FolderAction extends AbstractAction {
		private static final long serialVersionUID = 1L;
		final FileDockable owner;

		FolderAction(final FileDockable owner, final String name) {
			super(name);
			this.owner = owner;
		}

		@Override
		public void actionPerformed(final java.awt.event.ActionEvent e) {
			if (currentDirectory != null) {
				Browser.open(currentDirectory);
			}
		}
	}
}
