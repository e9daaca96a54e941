/*
 * Static Swing handlers for actions on folders and accounts of the Project3 that a MainWindow4
 * exposes through getDispatcher. Most handlers refuse the root folder with an information box, ask
 * for confirmation with JOptionPane, or open a dialog or frame; the rest call straight into the
 * project, its scene or the window's ChangeManager. All user-visible text is read by fixed index
 * from MESSAGES, which the static block fills when the class is initialized, before any handler
 * runs. moveFolder checks editability and, when showing, dependents and account links, then
 * delegates to hideFolder or showFolder and refreshes the window's time range.
 */
package unnamed;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXTreeTable;

public class NodeActions {

	/**
	 * Has 37 slots, assigned once at the end of the static block; each handler reads its own fixed
	 * indexes.
	 */
	private static final String[] MESSAGES;

	/**
	 * Builds a two-level check tree of enabled BranchNodes and their enabled DiamondShapes,
	 * pre-checks each diamond whose members contain the folder, and shows it in a TreeDialog whose
	 * mouse listener receives the folder, project and that diamond.
	 */
	public static void showMoveDialog(final MainWindow4 window, final Folder folder) {
		Project3 project = window.getDispatcher();

		if (folder.isRoot()) {
			(new JOptionPane()).showMessageDialog(window, MESSAGES[35], MESSAGES[9], JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// Root and branch nodes are built with false as the third argument; only diamond leaves
		// get true.
		CheckTreeModel model = new CheckTreeModel(new CheckNode(new RootEntry(), false, false));
		CheckNode root = model.getRoot();

		DiamondShape diamond2 = null;

		for (int i = 0; i < project.getFolders().size(); i++) {
			BranchNode branch = (BranchNode) project.getFolders().get(i);
			if (branch.isEnabled()) {
				CheckNode branchNode = new CheckNode(branch, false, false);

				for (int j = 0; j < branch.getDiamonds().size(); j++) {
					DiamondShape diamond = (DiamondShape) branch.getDiamonds().get(j);
					if (diamond.isEnabled()) {
						// When several diamonds contain the folder, diamond2 ends as the last one
						// in branch-then-diamond order; it stays null when none does.
						final boolean selected = diamond.getMembers().contains(folder);
						if (selected) {
							diamond2 = diamond;
						}

						CheckNode diamondNode = new CheckNode(diamond, selected, true);
						branchNode.getChildren().add(diamondNode);
					}
				}

				root.getChildren().add(branchNode);
			}
		}

		final DiamondShape diamond1 = diamond2;

		String title = MESSAGES[23];
		// With no App2 main instance the dialog opens without an owner frame.
		JFrame owner = App2.getMain() == null ? null : App2.getMain().getWindow();
		TreeDialog dialog = new TreeDialog(owner, model, title);
		JXTreeTable table = dialog.getTable();
		table.addMouseListener(new TreeMouseListener(table, folder, project, diamond1, dialog));
		dialog.setAlwaysOnTop(true);
		dialog.setVisible(true);
	}

	public static void openEditor(MainWindow4 window, Folder folder) {
		Project3 project = window.getDispatcher();

		if (folder.isRoot()) {
			(new JOptionPane()).showMessageDialog(window, MESSAGES[3], MESSAGES[9], JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		new EntryEditDialog(project, folder);
	}

	/**
	 * Item2 entries are detached and then re-attached to the active group if there is one;
	 * EntryRef entries are printed and attached to the active group if there is one; any other
	 * item type changes nothing.
	 */
	public static void detachEntry(MainWindow4 window, Account2 account) {
		Project3 project = window.getDispatcher();
		ItemPrinter printer = new ItemPrinter();
		LinkedItem entry = account.getItem();
		if (entry instanceof Item2) {
			project.getScene().detach((Removable) entry);

			// Without an active group the Item2 entry stays detached.
			if (project.getScene().getActiveGroup() == null) {
				return;
			}

			project.getScene().attachItem((Item2) entry, project.getScene().getActiveGroup(), null);
			return;
		}

		if (entry instanceof EntryRef) {
			printer.print(MESSAGES[29], entry);
			if (project.getScene().getActiveGroup() != null) {
				project.getScene().attachEntry((EntryRef) entry, project.getScene().getActiveGroup());
			}
		}
	}

	/**
	 * Registers the ScenePropertiesDialog with the dispatcher before showing it; pack runs after
	 * setVisible here, as in the other dialog openers.
	 */
	public static void newScene(MainWindow4 window, Folder parent) {
		if (parent.isRoot()) {
			(new JOptionPane()).showMessageDialog(window, MESSAGES[16], MESSAGES[9], JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		ScenePropertiesDialog scene = new ScenePropertiesDialog(MESSAGES[31], window, parent);
		window.getDispatcher().add(scene);
		scene.setVisible(true);
		scene.pack();
	}

	public static void editProperties(MainWindow4 window, Account2 account) {
		Project3 project = window.getDispatcher();

		// The parent must be a Folder, otherwise the cast throws ClassCastException before the
		// root check.
		Folder parent = (Folder) account.getParent();
		if (parent.isRoot()) {
			(new JOptionPane()).showMessageDialog(window, MESSAGES[22], MESSAGES[10], JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		EditDialog dialog = new EditDialog(MESSAGES[18], window, account);
		window.getDispatcher().add(dialog);
		project.add(dialog);
		dialog.setVisible(true);
		dialog.pack();
	}

	public static void deleteEntry(MainWindow4 window, Account2 account) {
		Project3 project = window.getDispatcher();

		Folder parent = (Folder) account.getParent();
		if (parent.isRoot()) {
			(new JOptionPane()).showMessageDialog(window, MESSAGES[13], MESSAGES[9], JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// The account is removed only on Yes; No or closing the box leaves it.
		if (JOptionPane.showConfirmDialog(window, MESSAGES[4], MESSAGES[28], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			project.removeAccount(account);
		}
	}

	public static void removeLink(MainWindow4 window, Account2 account) {
		Project3 project = window.getDispatcher();

		if (JOptionPane.showConfirmDialog(window, MESSAGES[14], MESSAGES[2], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			project.removeLink(account);
		}

	}

	public static void editDatabase(MainWindow4 window, Account2 account) {
		Folder parent = (Folder) account.getParent();
		DatabaseSettingsPanel dialog = new DatabaseSettingsPanel(unnamed.NodeActions.MESSAGES[27], window, account);
		dialog.setVisible(true);
		dialog.pack();
	}

	public static void openProject(MainWindow4 window, Account2 account) {
		ProjectFrame frame = new ProjectFrame(unnamed.NodeActions.MESSAGES[36], window, account);
		frame.buildWindow();
		frame.setVisible(true);
		frame.pack();
	}

	public static void openFilter(MainWindow4 window, Account2 account) {
		FilterDialog dialog = new FilterDialog(unnamed.NodeActions.MESSAGES[5], window, account);
		dialog.setVisible(true);
		dialog.pack();
	}

	/**
	 * Resolves the project's own folder that matches the given one, updates it with false as the
	 * flag, then makes it the selected folder.
	 */
	public static void replaceFolder(Project3 project, Folder folder) {
		Folder target = (Folder) project.find((EntryBase) folder);

		project.updateFolder(target, false);
		project.setSelectedFolder(target);
	}

	/**
	 * The chooser starts at the folder's path and accepts only files matching
	 * MainWindow4.fileFilterFour, since the accept-all filter is turned off.
	 */
	public static void exportFolder(MainWindow4 window, Folder Folder) {
		AppFileChooser dialog = new AppFileChooser();
		dialog.setDialogTitle(Messages.format(MESSAGES[26]));
		dialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
		dialog.setAcceptAllFileFilterUsed(false);
		dialog.addChoosableFileFilter(MainWindow4.fileFilterFour);
		dialog.setFileFilter(MainWindow4.fileFilterFour);

		File file2 = new File(Folder.getPath());
		dialog.setSelectedFile(file2.getAbsoluteFile());

		if (dialog.showDialog(window, Messages.format(MESSAGES[11])) == JFileChooser.APPROVE_OPTION) {
			// The suffix from MESSAGES[30] is appended to whatever name was chosen, without
			// checking whether the name already ends with it.
			String fName = dialog.getSelectedFile().getAbsolutePath() + MESSAGES[30];

			// Try-with-resources closes the stream on success and on failure; any exception is
			// logged with its stack trace and no message box appears.
			try (FileOutputStream fileOutput = new FileOutputStream(fName)) {
				Folder.export(new ExportWriter(fileOutput), MESSAGES[24], MESSAGES[6], null, false, null);

				System.out.println(MESSAGES[32]);
			} catch (Exception e) {
				Log.logger.error(new StringBuilder(MESSAGES[17]).append(Log.stackTrace(e)).toString());
			}

			dialog.setVisible(true);
		}
	}

	public static void deleteFolder(MainWindow4 window, Folder folder) {
		Project3 project = window.getDispatcher();

		if (folder.isRoot()) {
			(new JOptionPane()).showMessageDialog(window, MESSAGES[8], MESSAGES[9], JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		if (JOptionPane.showConfirmDialog(window, MESSAGES[1], MESSAGES[34], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			project.removeFolder(folder);
		}
	}

	/**
	 * Clears the hidden flag on the folder and on each entry, and drops the folder from the
	 * ChangeManager without adding it back; each entry must be an Account2 or the cast fails.
	 */
	public static void hideFolder(final MainWindow4 window, final Folder folder) {
		folder.setHidden(false);
		window.getRefreshTask().remove(folder);

		for (EntryBase item : folder.getEntries()) {
			final Account2 account = (Account2) item;
			account.setEntryHidden(false);
		}

		folder.refresh();
	}

	/**
	 * Sets the hidden flag, resets each account's state before setting its flag, and registers the
	 * folder with the ChangeManager again only after all entries are updated.
	 */
	public static void showFolder(final MainWindow4 window, final Folder folder) {
		folder.setHidden(true);
		ChangeManager changes = window.getRefreshTask();
		changes.remove(folder);

		for (EntryBase item : folder.getEntries()) {
			Account2 account = (Account2) item;
			account.resetState();
			account.setEntryHidden(true);
		}

		changes.add(folder);
		folder.refresh();
	}

	public static void moveFolder(MainWindow4 window, Folder folder, boolean show) {
		ChangeManager changes = window.getRefreshTask();

		if (!changes.isEditable() && !changes.isEditable()) {
			(new JOptionPane()).showMessageDialog(window, (show ? MESSAGES[21] : MESSAGES[19]) + MESSAGES[25] + MESSAGES[33], MESSAGES[9],
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		Project3 project = window.getDispatcher();

		// Passing show as false skips the dependents and link checks entirely.
		if (!show) {
			hideFolder(window, folder);
			window.updateTimeRange();
			return;
		}

		// A folder that has dependents is refused before any entry is inspected.
		if (!project.getDependents(folder).isEmpty()) {
			(new JOptionPane()).showMessageDialog(window, MESSAGES[7],
					MESSAGES[9], JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		// Every account needs both an item and a target; the first one lacking either stops the
		// move, and since showFolder runs only after this loop, nothing has changed yet.
		for (EntryBase item : folder.getEntries()) {
			final Account2 account = (Account2) item;
			if (account.getItem() == null || account.getTarget() == null) {
				(new JOptionPane()).showMessageDialog(window, MESSAGES[0],
						MESSAGES[9], JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		}

		showFolder(window, folder);
		window.updateTimeRange();
	}

	/**
	 * Centres the entry vertically, for example top 500, topMargin 20 and window height 800 give a
	 * scroll value of 480 - 400 = 80, then moves the time view to the entry's start.
	 */
	public static void scrollToEntry(final MainWindow4 window, final EntryBase entry) {
		window.getDispatcher();
		NodeViewPanel view = window.getDetailPanel();
		Calendar calendar = view.getCalendar();
		ViewSettings viewSettings = view.getSettings();
		ViewState viewState = (ViewState) view.getState();

		// A null entry leaves the scroll position, view and tab selection as they were.
		if (entry != null) {
			final int y = entry.getTop() - LayoutConfig.topMargin;
			final int halfScreen = window.getHeight() / 2;
			window.getScrollPane().getVerticalScrollBar().setValue(y - halfScreen);
			calendar.setTime(entry.getStart().getTime());
			// The unit is derived from the largest time unit that fits the entry's duration and is
			// stored in the shared settings before showRange uses it.
			viewSettings.unit = DateFormatter.unitFor(FormHelper.largestTimeUnit(entry.getDuration()));
			// The offset is minus half the width, truncated toward zero, so a width of 101 gives
			// -50.
			view.showRange(calendar, viewSettings.unit, -viewSettings.width / 2);

			// If no tab has this title, unboxing the missing map value throws
			// NullPointerException.
			final int viewTab = window.getTabIndexByTitle().get(MESSAGES[20]);
			window.getTabbedPane().setSelectedIndex(viewTab);
			viewState.selected = entry;
		}
	}

	public static void openViewWindow(MainWindow4 window, Folder folder) {
		Project3 project = window.getDispatcher();
		JScrollPane pane = null;
		NodeViewPanel view = null;

		// The project prepares the folder before the panel is built from it.
		project.prepareView(folder);
		view = new NodeViewPanel(window, folder);
		pane = new JScrollPane(view);

		pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		view.setScrollPane(pane);

		// The preferred size pairs the window's width with the panel's full content height, so the
		// vertical bar, which is always shown, scrolls through all rows while horizontal scrolling
		// stays off.
		final int totalHeight = view.getTotalHeight();
		Dimension size = new Dimension(window.getWidth(), totalHeight);
		pane.getVerticalScrollBar().setUnitIncrement(MainWindow4.scrollUnitIncrement);
		view.setPreferredSize(size);

		JFrame frame = new JFrame(MESSAGES[15] + folder.getPath());
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// The second argument is the layout constraint for the pane inside the content pane.
		frame.getContentPane().add(pane, MESSAGES[12]);
		frame.setPreferredSize(size);
		// Packing before setVisible sizes the frame from the preferred size set above.
		frame.pack();
		frame.setVisible(true);
	}

	static {
		// Two packed blocks of length-prefixed segments, each XOR-decoded with its own key
		final String[] as = new String[37];
		// Each block is a run of segments: the first segment's length is the initial
		// segmentLength, and each later segment is preceded by one char holding its length.
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = '|';
		int key = 46;
		boolean lastBlock = false;
		int pos = -1;
		// After the first block is used up the loop switches to the second block, which has its
		// own key and first length, and it stops after that block.
		while (packedLength > 0) {
			pos++;
			final char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				int mask;
				// The mask repeats with period 7 over a char's position within its segment, and
				// each char is XORed with key ^ mask.
				switch (j % 7) {
				case 0:
					mask = 26;
					break;
				case 1:
					mask = 88;
					break;
				case 2:
					mask = 54;
					break;
				case 3:
					mask = 81;
					break;
				case 4:
					mask = 3;
					break;
				case 5:
					mask = 50;
					break;
				default:
					mask = 121;
					break;
				}

				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);

			// Interning makes equal strings share one instance.
			as[count++] = new String(chars).intern();

			// pos moves past the segment; if it is still inside the block, the char there is the
			// next length, and the pos++ at the top of the loop skips over it.
			if ((pos += segmentLength) < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}

			packed = "";
			packedLength = packed.length();
			segmentLength = '4';
			key = 109;
			lastBlock = true;
			pos = -1;
		}

		MESSAGES = as;
	}
}
