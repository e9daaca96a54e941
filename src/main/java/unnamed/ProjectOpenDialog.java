package unnamed;

import annotation.NonNull;
import annotation.Nullable;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings({ "PMD.ExcessiveImports" })
public class ProjectOpenDialog extends JDialog implements MouseListener,
																													KeyHandler {
	private static final String ICON_GROUP;

	private static final long serialVersionUID = 1L;

	ActionListener cancelListener = action -> cancel();

	private final AppContext4 projectCache;
	private final ResourceLocator treeService;
	private final AppContext settingsStore;
	private FilterPanel2 treeView;
	private JTextField pathField;
	private JLabel infoTitleLabel;
	private JLabel infoNameLabel;
	private JLabel infoPathLabel;
	private JRadioButton viewRadioDefault;
	private JRadioButton viewRadioLarge;
	private JRadioButton viewRadioCompact;
	private JPanel tablePanelHolder;
	@Nullable
	protected TreeTable treeTable;

	@Nullable
	private ProjectNode initialProject;

	@NonNull
	private Path selectedPath = DebugFlags.DEFAULT_PATH;
	private boolean confirmed;
	private final ButtonGroup viewModeGroup;

	private static final String[] STRINGS;

	// Decodes the packed string table.
	static {
		String[] decoded = new String[71];
		int index = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u0004';
		int position = -1;
		nextPart: while (packedLength > 0) {
			int key = 53;
			position++;
			String part = packed.substring(position, position + partLength);
			int pass = -1;
			while (true) {
				int currentPass = pass;
				char[] chars = part.toCharArray();
				int charCount = chars.length;
				int charIndex = 0;
				int limit = charCount;
				char[] buffer = chars;
				int partKey = key;
				int pending;
				if (charCount <= 1) {
					pending = 0;
				} else {
					pending = 1;
				}
				while (true) {
					if (pending != 0) {
						if (limit <= charIndex) {
							String value = new String(buffer).intern();
							switch (currentPass) {
								case 0:
									decoded[index++] = value;
									if ((position += partLength) < packedLength) {
										partLength = packed.charAt(position);
										break;
									}
									break nextPart;
								default:
									decoded[index++] = value;
									if ((position += partLength) < packedLength) {
										partLength = packed.charAt(position);
										continue nextPart;
									}
									packed = "";
									packedLength = "".length();
									partLength = '\f';
									position = -1;
									break;
							}
							key = 93;
							position++;
							part = packed.substring(position, position + partLength);
							pass = 0;
							break;
						}
						pending = 0;
						continue;
					}
					int mask = partKey;
					char[] target = buffer;
					int at = charIndex;
					while (true) {
						char current = target[at];
						int salt;
						switch (charIndex % 7) {
							case 0:
								salt = 91;
								break;
							case 1:
								salt = 35;
								break;
							case 2:
								salt = 8;
								break;
							case 3:
								salt = 54;
								break;
							case 4:
								salt = 112;
								break;
							case 5:
								salt = 49;
								break;
							default:
								salt = 45;
								break;
						}
						target[at] = (char) (current ^ (mask ^ salt));
						charIndex++;
						if (partKey != 0) {
							pending = 1;
							break;
						}
						mask = partKey;
						target = buffer;
						at = partKey;
					}
				}
			}
		}
		STRINGS = decoded;
		ICON_GROUP = ProjectOpenDialog.STRINGS[4];
	}

	public ProjectOpenDialog(@Nullable final Window window, @NonNull final AppContext4 cache, @NonNull final AppContext settings,
			@NonNull final ResourceLocator resources, @Nullable final ProjectNode project) {
		super(window, Dialog.ModalityType.APPLICATION_MODAL);
		confirmed = false;
		this.viewModeGroup = new ButtonGroup();
		this.tablePanelHolder = null;
		this.treeTable = null;
		this.treeView = null;
		this.treeService = Objects.requireNonNull(resources);

		this.projectCache = Objects.requireNonNull(cache);
		this.settingsStore = Objects.requireNonNull(settings);
		this.initialProject = project;
	}

	public ProjectOpenDialog build() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setIconImage(Toolkit.getDefaultToolkit().getImage(ProjectOpenDialog.class.getResource(STRINGS[27])));
		setTitle(Translator.translate(STRINGS[67]));

		addWindowListener(new WindowCloseListener(this));
		final ProjectContext context = projectCache.getProjectContext();
		final FileTreeModel model = buildTreeModel(context);

		final KeyStroke escapeKeyStroke=KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		JRootPane pane = this.getRootPane();
		pane.registerKeyboardAction(cancelListener, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		setBounds(100, 100, 700, 600);
		getContentPane().setLayout(new MigLayout(STRINGS[49], STRINGS[50], STRINGS[63]));

		JPanel selectPanel = createPathPanel();

		getContentPane().add(selectPanel, STRINGS[53]);

		JPanel tablePanel = createTablePanel();

		getContentPane().add(tablePanel, STRINGS[10]);
		if (initialProject != null) {
			Path path = context.resolve(initialProject.getKey());
			ProjectSelection selection = model.selectFor(path, null);
			treeTable.select(selection);
			refreshInfo();
		}

		return this;
	}

	@SuppressWarnings({ "PMD.UnnecessaryLocalRules","PMD.SingletonClassReturningNewInstance" })
	private JPanel createPathPanel() {
		JPanel selectPanel = new JPanel();
		selectPanel.setLayout(new MigLayout(STRINGS[55], STRINGS[60], STRINGS[1]));

		pathField = new JTextField();
		pathField.setEditable(false);
		selectPanel.add(pathField, STRINGS[59]);

		final JButton projectOpenButton = new JButton();
		projectOpenButton.setIcon(IconLoader2.load(STRINGS[4], STRINGS[12], 24));
		projectOpenButton.setMaximumSize(new Dimension(30, 30));
		projectOpenButton.addActionListener(e -> {
			Path path=getPathText();
			Browser.open(path.toFile());
		});
		projectOpenButton.setToolTipText(Messages.format(STRINGS[57]));
		selectPanel.add(projectOpenButton, STRINGS[56]);

		return selectPanel;
	}

	private JPanel createTablePanel() {
		JPanel tablePanel = new JPanel();
		tablePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));

		tablePanel.setLayout(new MigLayout("", STRINGS[24], STRINGS[64]));

		final JPanel treePanel = createTreePanel();

		tablePanel.add(treePanel, STRINGS[17]);

		createTableScrollPane();
		tablePanel.add(tablePanelHolder, STRINGS[36]);

		final JPanel namingPanel = createInfoPanel();

		tablePanel.add(namingPanel, STRINGS[46]);

		final JPanel infoPanel = createViewModePanel();

		tablePanel.add(infoPanel, STRINGS[47]);

		return tablePanel;
	}

	@SuppressWarnings("PMD.SingletonClassReturningNewInstance")
	private JPanel createTreePanel() {
		JPanel treePanel = new JPanel();
		treePanel.setLayout(new MigLayout(STRINGS[49], STRINGS[69], STRINGS[33]));

		treeView = new FilterPanel2(projectCache, TreeTable.DEFAULT_PROPERTY);
		treeView.addFilterListener(treeTable);
		treePanel.add(treeView, STRINGS[19]);
		return treePanel;
	}

	private void createTableScrollPane() {
		tablePanelHolder = new JPanel();
		tablePanelHolder.setLayout(new MigLayout(STRINGS[49], STRINGS[23], STRINGS[50]));

		final JScrollPane scrollP = new JScrollPane(treeTable);
		treeTable.setHorizontalScrollEnabled(true);
		tablePanelHolder.add(scrollP, STRINGS[53]);
		treeTable.addMouseListener(new TableMouseListener(this));

	}

	@SuppressWarnings({ "PMD.UnnecessaryLocalRules","PMD.SingletonClassReturningNewInstance" })
	private JPanel createInfoPanel() {
		JPanel infoPanel = new JPanel();
		infoPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		infoPanel.setLayout(new MigLayout(STRINGS[49], STRINGS[70], STRINGS[5]));

		infoNameLabel = new JLabel(STRINGS[14]);
		infoNameLabel.setFont(new Font(STRINGS[51], Font.BOLD, 11));
		infoPanel.add(infoNameLabel, STRINGS[38]);

		infoPathLabel = new JLabel(STRINGS[6]);
		infoPathLabel.setFont(new Font(STRINGS[58], Font.ITALIC, 10));
		infoPanel.add(infoPathLabel, STRINGS[9]);

		infoTitleLabel = new JLabel(Messages.format(STRINGS[66]));
		infoTitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		infoPanel.add(infoTitleLabel, STRINGS[68]);

		final JPanel infoButtonPanel = createButtonPanel();

		infoPanel.add(infoButtonPanel, STRINGS[62]);
		return infoPanel;
	}

	@SuppressWarnings({ "PMD.UnnecessaryLocalRules","PMD.SingletonClassReturningNewInstance" })
	private JPanel createButtonPanel() {
		final JPanel infoButtonPanel = new JPanel();
		infoButtonPanel.setLayout(new MigLayout(STRINGS[37], STRINGS[30], STRINGS[52]));
		final JButton infoButton = new JButton(Messages.format(hasInitialProject() ? STRINGS[42] : STRINGS[22]));

		if (hasInitialProject()) {
			infoButton.setIcon(IconLoader2.load(STRINGS[48], STRINGS[31], 16));
		}
		infoButtonPanel.add(infoButton, STRINGS[7]);
		infoButton.addActionListener(e -> cancel());
		infoButton.setActionCommand(STRINGS[21]);

		if(hasInitialProject()) {
			final JButton applyButton = new JButton(Messages.format(STRINGS[26]));
			applyButton.setIcon(IconLoader2.load(STRINGS[4], STRINGS[54], 16));
			infoButtonPanel.add(applyButton, STRINGS[35]);
			applyButton.addActionListener(e->{
				confirm();
			});

			applyButton.setActionCommand(STRINGS[20]);
			getRootPane().setDefaultButton(applyButton);
		}
		return infoButtonPanel;
	}

	@SuppressWarnings({ "PMD.UnnecessaryLocalRules","PMD.SingletonClassReturningNewInstance" })
	private JPanel createViewModePanel() {
		final JPanel viewModePanel = new JPanel();
		viewModePanel.setLayout(new MigLayout(STRINGS[34],STRINGS[45], STRINGS[15]));

		final JLabel viewModeLabel = new JLabel(Translator.translate(STRINGS[65]));
		viewModePanel.add(viewModeLabel, STRINGS[39]);

		viewRadioDefault = new JRadioButton(Translator.translate(STRINGS[13]));

		viewRadioDefault.addActionListener(e -> {
			updateRowHeight();
		});

		viewRadioDefault.setSelected(true);
		viewModeGroup.add(viewRadioDefault);
		viewModePanel.add(viewRadioDefault, STRINGS[16]);

		viewRadioCompact = new JRadioButton(Translator.translate(STRINGS[2]));
		viewRadioCompact.addActionListener(a -> {

			updateRowHeight();
		});

		viewModeGroup.add(viewRadioCompact);
		viewModePanel.add(viewRadioCompact, STRINGS[8]);

		viewRadioLarge = new JRadioButton(Translator.translate(STRINGS[41]));
		viewRadioLarge.addActionListener(e -> {
			updateRowHeight();
		});

		viewModeGroup.add(viewRadioLarge);
		viewModePanel.add(viewRadioLarge, STRINGS[29]);
		return viewModePanel;
	}

	final boolean hasInitialProject() {
		return initialProject!=null;
	}

	public final TreeNode showDialog() {
		try {
			confirmed = false;
			initData();
			applyPathField();
			setLocationRelativeTo(getParent());
			AppContext3.getWindowRegistry().add(this);

			tablePanelHolder.requestFocus();
			setVisible(true);
		} catch (final Exception ex) {
			Log.LOGGER.error(STRINGS[11], ex.getMessage());
		}
		return confirmed ? getSelection() : null;

	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public TreeNode getSelection() {
		return treeTable.getSelectedNode();
	}

	@NonNull
	protected Path getPathText() {
		return Paths.get(pathField.getText());
	}

	private boolean setPathText(@Nullable final String text) {
		if(text==null) {
			return false;
		}
		pathField.setText(text);
		return true;
	}

	public boolean applyPathField() {
		final Path path=getPathText();
		if(path.equals(selectedPath)) {
			return true;
		}
		File file = path.toFile();
		if(file.exists()) {
			return loadPath(file.toPath());
		}
		return false;
	}
	public boolean loadPath(final Path path) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		loadFromPath(path);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

	private void initData() {
		try {
			restoreSelection();
			updateRowHeight();

		}

		catch (final Exception ex) {
			Log.LOGGER.error(STRINGS[44], ex.getMessage());
		}
	}

	private String getSelectedMode() {
		final String mode;
		if (viewRadioDefault.isSelected()) {
			mode = STRINGS[25];

		}

		else if (viewRadioLarge.isSelected()) {
			mode = STRINGS[40];
		}

		else {
			mode = STRINGS[28];
		}
		return mode;
	}

	private void saveMode() {
		final String mode = getSelectedMode();
		settingsStore.setViewMode(mode);
	}

	private void updateRowHeight() {

		int height = 20;
		if (viewRadioDefault.isSelected()) {
			height = 16;
		}
		else if (viewRadioLarge.isSelected()) {
			height = 26;
		}
		treeTable.setRowHeight(height + (height / 2));
	}

	private void restoreSelection() {

		final Account account = App3.getInstance().getSelected();
		final String lastPath = settingsStore.getLastPath(account).toString();
		setPathText(lastPath);
		final String mode = settingsStore.getViewMode();
		if (mode.equals(STRINGS[43])) {
			viewRadioDefault.setSelected(true);

		}

		else if (mode.equals(STRINGS[3])) {
			viewRadioLarge.setSelected(true);
		}

		else {
			viewRadioCompact.setSelected(true);
		}
	}

	@Override
	public void dispose() {
		AppContext3.getWindowRegistry().remove(this);
		super.dispose();
	}

	@Override
	public boolean handleKey(final KeyEvent evt) {
		return true;
	}

	final void confirm() {
		confirmed = true;
		String mode = getSelectedMode();
		settingsStore.setViewMode(mode);

		final Account account = App3.getInstance().getSelected();
		settingsStore.saveFor(account);
		dispose();
		treeView.reset();
		refreshInfo();
	}

	public void loadFromPath(final Path path) {
		setPathText(projectCache.toPathText(path));
	}

	private FileTreeModel buildTreeModel(final ProjectContext cache) {
		final String[] names= new String[] { STRINGS[32] };
		final String[] tooltips= new String[] { STRINGS[18] };
		final Renderer renderer = cache.getRenderer();
		final FileTreeModel model = new FileTreeModel(renderer, Arrays.asList(names), Arrays.asList(tooltips));
		model.addTreeModelListener(new TreeListener());

		final int iconSize = 32;
		final List<String> pathNames = new ArrayList<>();
		pathNames.add(STRINGS[61]);


		final PathTreeRenderer cellRenderer=new PathTreeRenderer(pathNames, STRINGS[0], 500, iconSize);

		if (treeTable == null) {

			treeTable = new TreeTable(model, cellRenderer, iconSize + 5);
			treeTable.setSortable(true);

			treeTable.getColumnModel().getColumn(0).setPreferredWidth(200);// WARNING hardcoded
			treeTable.setAutoResizeMode(TreeTable.AUTO_RESIZE_OFF);
			treeTable.setRowHeight(iconSize + 5);
			cache.register(treeTable);
			treeTable.bind(projectCache.getTableOptions());
			treeTable.addMouseListener(this);

		} else {
			treeTable.setTreeTableModel(model);
			treeTable.setTreeCellRenderer(cellRenderer);
			treeTable.getColumnModel().getColumn(0).setPreferredWidth(200);// WARNING hardcoded
		}
		return model;
	}

	final void cancel() {
		confirmed = false;
		saveMode();
		final Account account = App3.getInstance().getSelected();
		settingsStore.saveFor(account);
		treeView.reset();
		dispose();
	}

	private void refreshInfo() {
		try {
			final Account account = App3.getInstance().getSelected();
			final Path path = settingsStore.getProjectPath(account);
			if (CollectionUtil.isEmpty(selectedPath)) {
				selectedPath = path;
			}
			final TreeNode selection = getSelection();
			final boolean hasSelection = (selection != null);
			infoNameLabel.setVisible(hasSelection);
			infoPathLabel.setVisible(hasSelection);
			infoTitleLabel.setVisible(hasSelection);
			if (hasSelection) {
				final Path itemPath = selection.getPath();
				final Path fullPath = path.resolve(itemPath);
				final String tip = fullPath.toString();
				infoNameLabel.setText(selection.getLabel());
				infoPathLabel.setText(itemPath.toString());
				infoPathLabel.setToolTipText(tip);
				infoTitleLabel.setText("");
				infoTitleLabel.setIcon(selection.getIcon());
				infoTitleLabel.setToolTipText(tip);
				confirmed = true;

			}

		} catch (final Exception ex) {
			Log.LOGGER.debug(Log.stackTrace(ex));
			confirmed = false;
		}
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
	}

	@Override
	public void mousePressed(final MouseEvent e) {
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		refreshInfo();
	}

	@Override
	public void mouseEntered(final MouseEvent e) {
	}

	@Override
	public void mouseExited(final MouseEvent e) {
	}
}
