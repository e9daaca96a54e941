package unnamed;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

public class ImageListDialog extends JDialog implements ListSelectionListener, KeyHandler,
		SelectionListener {

	private BaseImageCanvas imagePanel;
	private JList<String> fileList;
	private JSplitPane splitPane;
	/**
	 * True if dropping onto the dialog is allowed.
	 */
	private boolean dropTargetEnabled = false;
	private JScrollPane listScrollPane;
	Document document;
	private String fileTitle = "";

	private JToolBar toolBar;
	private JButton addButton;
	private JButton selectButton;
	private JButton exportButton;

	private DefaultListModel<String> listModel;

	static final FileNameExtensionFilter imageFileFilter;

	/**
	 * Drop target installed on the content pane while dropping is enabled.
	 */
	private final DropTarget dropTarget;

	/**
	 * Sets the dialog title from the given file name.
	 */
	public void setFileTitle(String filename) {
		boolean flagged = Curve.getChecks() != null;
		if (filename.equals("")) {
			fileTitle = Messages.getString(lookupStrings[1]);
			if (flagged) {
				setTitle(this.fileTitle);
				return;
			}
		}
		fileTitle = Messages.getString(lookupStrings[18]) + filename;
		setTitle(this.fileTitle);
	}

	private JLabel statusLabel;

	public ImageListDialog(Window owner) {
		super(owner, Dialog.ModalityType.MODELESS);
		dropTarget = new FileDropTarget(this);

		setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.resolveResource(lookupStrings[13])));

		toolBar = new JToolBar(JToolBar.HORIZONTAL);
		toolBar.setFloatable(false);

		addButton = createAddButton();
		selectButton = createSelectButton();
		exportButton = createExportButton();

		if (addButton != null) {
			toolBar.add(addButton);
		}
		if (selectButton != null) {
			toolBar.add(selectButton);
		}
		if (exportButton != null) {
			toolBar.add(exportButton);
		}

		listModel = new DefaultListModel<String>();
		fileList = new JList<String>(listModel);
		fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		fileList.setSelectedIndex(0);
		fileList.addListSelectionListener(this);
		listScrollPane = new JScrollPane(fileList);

		imagePanel = new BaseImageCanvas(null, "", "");

		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout(lookupStrings[12], lookupStrings[26], lookupStrings[25]));
		panel.add(imagePanel, lookupStrings[27]);

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, listScrollPane, panel);
		splitPane.setOneTouchExpandable(true);
		splitPane.setDividerLocation(150);
		listScrollPane.setMinimumSize(new Dimension(100, 50));
		imagePanel.setMinimumSize(new Dimension(100, 200));

		statusLabel = new JLabel(lookupStrings[33]);
		panel.add(statusLabel, lookupStrings[8]);

		splitPane.setPreferredSize(new Dimension(700, 500));

		setFileTitle("");

		getContentPane().add(lookupStrings[32], toolBar);
		getContentPane().add(splitPane);
		pack();

		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
	}

	private JButton createAddButton() {
		Messages toolTip = new Messages(lookupStrings[22]);
		ActionListener listener = (ActionEvent e) -> {
			openFileChooser(
					Messages.format(lookupStrings[6], new Object[0]),
					lookupStrings[21], lookupStrings[19]);
		};
		return createToolButton(toolTip, listener);
	}

	private JButton createToolButton(Messages toolTip, ActionListener listener) {
		JButton button = null;
		List<String> imageList = ButtonFactory2.asList(new String[] { lookupStrings[11] });
		button = ButtonFactory2.createButton(Messages.DEFAULT, imageList, lookupStrings[9],
				"", null, toolTip, 32);
		button.addActionListener(listener);
		return button;
	}

	private JButton createSelectButton() {
		Messages toolTip = new Messages(lookupStrings[4]);
		ActionListener listener = (ActionEvent e) -> {
			selectAndRefresh();
		};
		List<String> imageList = ButtonFactory2.asList(new String[] { lookupStrings[30] });
		JButton button = ButtonFactory2.createButton(Messages.DEFAULT, imageList, lookupStrings[15],
				"", null, toolTip, 32);

		button.addActionListener(listener);
		return button;
	}

	private void selectAndRefresh() {
		if (fileList != null && fileList.getSelectedIndex() != -1 && document != null) {
			int index = fileList.getSelectedIndex();
			document.setSelected(index, true);
			refreshList(index);
		}
	}

	private JButton createExportButton() {
		Messages toolTip = new Messages(lookupStrings[5]);
		ActionListener listener = (ActionEvent e) -> {
			int index = fileList.getSelectedIndex();
			if (index == -1 || document == null) {
				return;
			}
			Path path = document.getPaths().get(index);
			BufferedImage image = document.loadImage(path);
			imagePanel.setImage(image);
		};
		List<String> imageList = ButtonFactory2.asList(new String[] { lookupStrings[10] });
		JButton button = ButtonFactory2.createButton(Messages.DEFAULT, imageList, lookupStrings[20],
				"", null, toolTip, 32);
		button.addActionListener(listener);
		return button;
	}

	private void openFileChooser(String title, String mainLabel, String path) {
		AppFileChooser chooser = new AppFileChooser();
		chooser.setCurrentDirectory(new File(mainLabel));
		boolean flagged = Curve.getChecks() != null;
		chooser.setDialogTitle(title);
		chooser.setMultiSelectionEnabled(true);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.addChoosableFileFilter(imageFileFilter);
		if (chooser.showDialog(this, Messages.format(lookupStrings[3], new Object[0])) == JFileChooser.APPROVE_OPTION) {
			List<File> files = Arrays.asList(chooser.getSelectedFiles());
			if (path.equals(lookupStrings[23])) {
				// unless flagged, the first file is taken without a bounds check
				if (!flagged || !files.isEmpty()) {
					int i = 0;
					do {
						document.addPath(files.get(i).toPath(), false, true);
						refreshList(document.getPaths().size() - 1);
						i++;
					} while (i < files.size());
				}
			}
		}
	}

	private void showImageAt(int index) {
		boolean flagged = Curve.getChecks() != null;
		if (document == null || index == -1) {
			imagePanel.setImage((BufferedImage) null);
			statusLabel.setVisible(false);
			return;
		} else {
			Path path = document.getPaths().get(index);
			if (!Checks.isMissing(path)) {
				statusLabel.setVisible(true);
				BufferedImage image = document.loadImage(path);
				if (image == null) {
					Log.logger.error(new StringBuilder(lookupStrings[17]).append(path).toString());
					String str = new StringBuilder(lookupStrings[7]).append(path).toString();
					statusLabel.setText(str);
					statusLabel.setToolTipText(str);
					if (flagged) {
						return;
					}
				}
				String str = new StringBuilder(lookupStrings[2]).append(path).toString();
				statusLabel.setText(str);
				statusLabel.setToolTipText(str);
				imagePanel.setImage(image);
				if (flagged) {
					return;
				}
			}
			String str = lookupStrings[29];
			statusLabel.setText(str);
			statusLabel.setToolTipText(str);
			imagePanel.setImage((BufferedImage) null);
		}
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		int index = fileList.getSelectedIndex();
		showImageAt(index);
	}

	private void setDropTargetEnabled(boolean isEnabled) {
		boolean flagged = Curve.getChecks() != null;
		if (isEnabled != dropTargetEnabled) {
			dropTargetEnabled = isEnabled;
			if (isEnabled) {
				getContentPane().setDropTarget(dropTarget);
				if (flagged) {
					return;
				}
			}
			getContentPane().setDropTarget(null);
		}
	}

	final void refreshList(int initialIndex) {
		listModel.removeAllElements();

		boolean flagged = Curve.getChecks() != null;
		int initialIndex1 = initialIndex;
		if (initialIndex1 == -1) {
			initialIndex1 = fileList.getSelectedIndex();
		}

		List<Path> paths = null;
		if (document != null) {
			paths = document.getPaths();
		}

		if (Checks.isEmpty(paths)) {
			showImageAt(-1);
			if (flagged) {
				return;
			}
		}

		Iterator<Path> iterator = paths.iterator();
		// unless flagged, the first entry is read without checking hasNext
		if (!flagged || iterator.hasNext()) {
			do {
				String fileName = iterator.next().getFileName().toString();
				listModel.addElement(fileName);
			} while (iterator.hasNext());
		}

		if (initialIndex1 >= paths.size()) {
			initialIndex1 = 0;
		}
		fileList.setSelectedIndex(initialIndex1);
		showImageAt(initialIndex1);
	}

	private void clearDocument() {
		document = null;
		refreshList(-1);
		setFileTitle("");
	}

	public void onDocumentClosed(Item2 item) {
		if (this.document == item) {
			clearDocument();
		}
	}

	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.VK_DELETE:
			if (event.getID() == KeyEvent.KEY_PRESSED) {
				selectAndRefresh();
			}
			return true;
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_UP:
		case KeyEvent.VK_DOWN:
			return true;
		}
		return true;
	}

	public void setDocument(Document doc) {
		if (!isVisible()) {
			setVisible(true);
		}
		clearDocument();
		document = doc;
		refreshList(0);
		setFileTitle(document.getCurrentIndex());
		toFront();
	}

	@Override
	public void setVisible(boolean visible) {
		boolean flagged = Curve.getChecks() != null;

		if (visible) {
			AppContext3.getKeyRouter().addHandler((KeyHandler) this);
			if (!flagged) {
				AppContext3.getKeyRouter().removeHandler((KeyHandler) this);
			}
		} else {
			AppContext3.getKeyRouter().removeHandler((KeyHandler) this);
		}

		super.setVisible(visible);
	}

	@Override
	public void onChange(ChangeEvent2 e) {
		switch (e.getType()) {
		case ITEM_DELETED:
			clearDocument();
			break;
		default: {
		}
		}
	}

	@Override
	public void onChange(ViewEvent e) {
		boolean flagged = Curve.getChecks() != null;
		ViewEventKind kind = e.getViewKind();
		switch (kind) {
		case SELECTION_CHANGED:
			if (e.getSource() instanceof Document) {
				setDropTargetEnabled(true);
				addButton.setEnabled(true);
				selectButton.setEnabled(true);
				if (flagged) {
					return;
				}
			}
			setDropTargetEnabled(false);
			addButton.setEnabled(false);
			selectButton.setEnabled(false);
			setFileTitle("");
			if (!isVisible()) {
				return;
			}
			clearDocument();
		default: {
		}
		}
	}

	private static final String[] lookupStrings;
	static {
		String[] decoded = new String[34];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\u0003';
		int position = -1;
		int blockKey = 125;
		boolean secondBlock = false;
		// each entry is a length character followed by that many encoded characters
		while (dataLength > 0) {
			position++;
			char[] chars = data.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 108;
					break;
				case 1:
					mask = 121;
					break;
				case 2:
					mask = 28;
					break;
				case 3:
					mask = 55;
					break;
				case 4:
					mask = 99;
					break;
				case 5:
					mask = 21;
					break;
				default:
					mask = 44;
					break;
				}
				chars[index] = (char) (chars[index] ^ (blockKey ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += partLength;
			if (position < dataLength) {
				partLength = data.charAt(position);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			partLength = '\u0005';
			position = -1;
			blockKey = 23;
			secondBlock = true;
		}
		lookupStrings = decoded;
		imageFileFilter = new FileNameExtensionFilter(lookupStrings[24], lookupStrings[14], lookupStrings[16],
				lookupStrings[28], lookupStrings[31], lookupStrings[0]);
	}
}
