package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

public class PathPickerPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	public static final int DELAY_MS = 2000;

	private final static String iconPathWarning;
	private final static String iconPathOk;
	private boolean showAdvanced = false;

	private Component parentComponent = null;
	private JPanel borderPanel;
	private boolean initialized = false;
	private boolean updating = false;
	private JPanel innerPanel;
	private JPanel radioPanel;
	private File applicationDir = null;
	private File projectDir = null;
	private JRadioButton applicationButton;
	private JRadioButton projectButton;
	JRadioButton customButton;
	private JTextField pathField;
	private JButton browseButton;
	private final ButtonGroup modeGroup = new ButtonGroup();
	private String basePath;
	private JPanel pathPanel;
	private JLabel statusLabel;
	private boolean mustExist;
	private boolean checkWritable;

	private static String iconOk;
	private static String iconWarning;
	private static String iconError;

	private boolean resolved;
	private Path selectedPath = DebugFlags.NO_PATH;

	private String baseDir = "";
	
	private String title = "";
	private String tooltip = "";
	private JLabel hintLabel;
	private String lastCustomText = "";
	private String applicationPath;
	private String projectPath = "";
	private boolean appendName = false;
	private JLabel modeLabel;
	public TitledBorder titledBorder;

	private static final String[] strings;

	public boolean isPathExisting() {
		if (Checks.test(getSelectedPath()))
			return false;
		return Files.exists(getSelectedPath());
	}

	public boolean isEmptyDirectory() {
		Path path = getSelectedPath();
		if (!Checks.test(path)) {
			File file = path.toFile();
			return (file.isDirectory() && file.list().length == 0);
		}
		return false;
	}

	public boolean isResolved() {
		return resolved;
	}

	public void setAppendName(boolean b) {
		appendName = b;
	}

	public void setDirs(String a, String p) {
		if (a != null) {
			applicationDir = new File(a);
		}
		if (p != null) {
			projectDir = new File(p);
		}
	}

	public Path getSelectedPath() {
		return this.selectedPath;
	}

	@Deprecated
	public void setPath(String p) {
		Path path = Paths.get(p);
		this.selectedPath = path;
		this.pathField.setText(p);
		updatePath();
		if (Guards.getGuard() == null) {
			setGuard(new int[3]);
		}
	}

	public void setPath(@NonNull Path path) {
		this.selectedPath = path;
		this.pathField.setText(selectedPath.toString());
		updatePath();
	}

	public PathMode getMode() {
		if (pathField.getText().equals(applicationPath)) {
			return PathMode.APPLICATION;
		} else if (pathField.getText().equals(projectPath)) {
			return PathMode.PROJECT;
		} else {
			return PathMode.CUSTOM;
		}
	}

	private Path getFieldPath() {
		return Paths.get(pathField.getText());
	}

	public void setMode(PathMode mode) {
		if (mode.equals(PathMode.APPLICATION)) {
			applicationButton.setSelected(true);
		} else if (mode.equals(PathMode.PROJECT)) {
			projectButton.setSelected(true);
		} else if (mode.equals(PathMode.CUSTOM)) {
			customButton.setSelected(true);
		}
	}

	public void addPathChangeListener(PathChangeListener listener) {
		listenerList.add(PathChangeListener.class, listener);
	}

	public void removePathChangeListener(PathChangeListener listener) {
		listenerList.remove(PathChangeListener.class, listener);
	}

	public void addPathFilter(PathFilter filter) {
		listenerList.add(PathFilter.class, filter);
	}

	public void removePathFilter(PathFilter filter) {
		listenerList.remove(PathFilter.class, filter);
	}

	public PathChangeListener[] getPathChangeListeners() {
		return this.listenerList.getListeners(PathChangeListener.class);
	}

	public void setStatus(final boolean okStatus, final String statusTitle, final String statusTip) {
		EventQueue.invokeLater(() -> {
			try {
				String iconPath = okStatus ? iconOk : iconError;
				
				statusLabel.setIcon(new ImageIcon(ResourceLocator.resolveResource(iconPath)));
				statusLabel.setToolTipText(statusTip);

				TitledBorder border = (TitledBorder) borderPanel.getBorder();
				if (null != border) {
					Color color = okStatus ? Color.GREEN.darker() : Color.RED;
					border.setTitle(statusTitle);
					border.setTitleColor(color);
				}

				borderPanel.validate();
				borderPanel.updateUI();
			} catch (Exception e) {
				Log.LOGGER.error(e);
			}
		});
	}

	private void onPathChanged(ChangeEvent e) {
		Path path = resolved ? selectedPath : getFieldPath();
		Path applied = applyFilters(path);
		if (!applied.equals(path)) {
			setPath(applied);
		}
	}

	public PathPickerPanel(final Component parent, String appDir, String prjDir, String title, String baseDir,
			String tooltip, boolean showApplicationPath, boolean mustExist, boolean checkWritable) {
		try {
			this.borderPanel = new JPanel();

			if (appDir != null) {
				this.applicationDir = new File(appDir);
			}

			if (prjDir != null) {
				this.projectDir = new File(prjDir);
			}

			this.parentComponent = parent;
			this.baseDir = baseDir;
			this.title = title;
			this.tooltip = tooltip;
			this.mustExist = mustExist;
			this.checkWritable = checkWritable;
			setLayout(new MigLayout(strings[31], strings[32], strings[35]));
			setPreferredSize(new Dimension(425, 58));
			if (!title.equals("")) {
				titledBorder = new TitledBorder(null, title, TitledBorder.LEADING, TitledBorder.TOP, null, null);
				borderPanel.setBorder(titledBorder);
			}
			borderPanel.setLayout(new MigLayout(strings[28], strings[16], strings[0]));
			add(borderPanel, strings[11]);

			this.innerPanel = new JPanel();

			this.borderPanel.add(innerPanel, strings[40]);
			this.innerPanel.setLayout(new MigLayout(strings[28], strings[16], strings[19]));

			this.radioPanel = new JPanel();
			this.radioPanel.setBorder(null);

			this.innerPanel.add(radioPanel, strings[33]);
			this.radioPanel.setLayout(new MigLayout(strings[28], strings[23], strings[0]));
			hintLabel = new JLabel("");
			radioPanel.add(hintLabel, strings[34]);

			this.customButton = new JRadioButton(Translator.get(strings[12]));
			customButton.setSelected(true);
			modeGroup.add(customButton);
			customButton.addActionListener(e -> {
				if (!lastCustomText.equals("")) {
					pathField.setText(lastCustomText);
				}
				updatePath();
			});

			customButton.setEnabled(false);

			this.applicationButton = new JRadioButton(Translator.get(strings[37]));
			modeGroup.add(applicationButton);
			applicationButton.addActionListener(e -> {
				updatePath();
			});
			applicationButton.setVisible(showApplicationPath);

			this.projectButton = new JRadioButton(Translator.get(strings[13]));
			projectButton.setSelected(true);
			modeGroup.add(projectButton);
			projectButton.addActionListener(e -> {
				updatePath();
			});

			radioPanel.add(projectButton, strings[3]);
			radioPanel.add(applicationButton, strings[29]);

			this.customButton.setAlignmentX(0.5f);

			radioPanel.add(customButton, strings[27]);

			this.modeLabel = new JLabel(Translator.get(strings[8]));
			radioPanel.add(modeLabel, strings[36]);

			radioPanel.setVisible(showAdvanced);

			this.pathPanel = new JPanel();
			this.innerPanel.add(pathPanel, strings[17]);
			this.pathPanel.setLayout(new MigLayout(strings[28], strings[38], strings[0]));

			this.statusLabel = new JLabel(strings[7]);
			this.pathPanel.add(statusLabel, strings[21]);

			pathField = new JTextField();
			this.pathPanel.add(pathField, strings[4]);
			pathField.setColumns(10);

			ComponentUtil.addChangeListener(pathField, this::onPathChanged);
			pathField.addKeyListener(new OptionKeyListener(this));

			pathField.setToolTipText(tooltip);
			pathField.setFont(new Font(strings[25], Font.PLAIN, 11));

			pathField.setColumns(10);

			this.browseButton = new JButton();
			// For manual specified paths
			browseButton.setIcon(IconLoader2.load(strings[26], strings[14], 24));

			browseButton.setMaximumSize(new Dimension(30, 30));
			browseButton.setFocusPainted(false);
			pathPanel.add(browseButton, strings[5]);

			browseButton.addActionListener((ActionEvent e) -> {
				File currentFile = new File(pathField.getText());
				AppFileChooser fileChooser = new AppFileChooser();
				fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				fileChooser.setCurrentDirectory(currentFile.getAbsoluteFile());
				fileChooser.setSelectedFile(currentFile.getAbsoluteFile());
				fileChooser.setDialogTitle(Translator.get(strings[10]));
				fileChooser.setApproveButtonText(Translator.get(strings[20]));

				final int returnVal = fileChooser.showOpenDialog(parent);

				if (null != parent) {
					parent.requestFocus();
				}

				switch (returnVal) {
				case JFileChooser.APPROVE_OPTION:
					if (fileChooser.getSelectedFile() != null) {
						File file = fileChooser.getSelectedFile().exists() ? fileChooser.getSelectedFile()
								: new File(fileChooser.getSelectedFile().getParent());
						pathField.setText(file.getAbsolutePath());
						lastCustomText = pathField.getText();
					}
					break;
				}
				fileChooser.removeAll();
				fileChooser = null;
				if (!customButton.isSelected()) {
					customButton.setSelected(true);
				}
				updatePath();
			});
			initialized = true;
			updatePath();
		} catch (Exception ex) {
			Log.LOGGER.error(ex);
		}
	} // Constructor

	/**
	 * Validate the given path for a status icon display and returns true if the
	 * given path exists.
	 * 
	 * @return true if the given path exists
	 */
	public static Boolean validatePath(JTextField pathField, JLabel statusLabel, String basePath, String filePath,
			boolean mustExist, boolean checkForWritable) {
		Boolean status = null;
		try {
			File path;
			if (basePath.equals("")) {
				basePath = pathField.getText();

				if (basePath.endsWith(File.separator)) {
					basePath = basePath.substring(0, basePath.lastIndexOf(File.separator));
				}
			} else {
				path = new File(basePath);

				if ((!path.exists()) && (filePath != null)) {

					if (!((filePath.equals("")) && (basePath.endsWith(filePath)))) {
						basePath = basePath.substring(0, basePath.lastIndexOf(File.separator));
					}
				}
			}

			path = new File(basePath);
			
			String iconPath = "";
			String message = "";

			statusLabel.setText("");
			if (mustExist) {

				if (new File(pathField.getText()).exists()) {
					iconPath = iconOk;
					message = Translator.get(strings[1]);
					pathField.setForeground(statusLabel.getForeground());
					status = true;
				} else {
					iconPath = iconError;
					message = Translator.get(strings[30]);
					pathField.setForeground(Color.RED);
					status = false;
				}
			} else {
				if ((path.toString().equals("")) || (path.getParent() == null)
						|| (!new File(path.getParent()).canWrite())) {
					iconPath = iconError;
					message = Translator.get(strings[24]);
					pathField.setForeground(Color.RED);
				} else if (new File(pathField.getText()).exists()) {
					iconPath = iconOk;
					message = Translator.get(strings[2]);
					pathField.setForeground(Color.BLACK);
					status = true;
				} else {
					iconPath = iconWarning;
					message = Translator.get(strings[18]);
					pathField.setForeground(Theme.WARNING_COLOR);
					status = false;
				}
			}

			statusLabel.setIcon(IconLoader2.load(strings[39], iconPath, 14));
			statusLabel.setToolTipText(message);

		} catch (Exception localException) {
			Log.LOGGER.error(Log.describe(localException));
		}
		return status;
	}

	/**
	 * Updates and stores the base and choosed path based on the selected radio
	 * button. Validates the resulting choosed path.
	 */
	final void updatePath() {
		try {
			if ((!initialized) || (updating)) {
				return;
			}
			this.updating = true;
			this.resolved = false;

			Boolean bu = false;

			applicationButton.setEnabled(true);
			projectButton.setEnabled(true);
			customButton.setEnabled(true);

			String adapterPath = "";
			String appPath = "";

			String defaultPath;
			if (appendName) {
				defaultPath = this.baseDir + File.separator + projectDir.getName();
			} else {
				defaultPath = this.baseDir;
			}
			if (applicationButton.isSelected()) {

				basePath = applicationDir.getAbsolutePath();
				adapterPath = defaultPath;
				applicationPath = basePath + adapterPath;

				pathField.setText(applicationPath);
			}

			if (projectButton.isSelected()) {
				basePath = projectDir.getAbsolutePath();
				adapterPath = baseDir;
				projectPath = basePath + adapterPath;

				pathField.setText(projectPath);
			}

			if (customButton.isSelected()) {
				lastCustomText = pathField.getText();
				adapterPath = "";

				basePath = pathField.getText();

				if ((applicationDir != null)
						&& (basePath.toLowerCase().startsWith(applicationDir.getAbsolutePath().toLowerCase()))) {
					adapterPath = basePath.substring(applicationDir.getAbsolutePath().length());
					basePath = applicationDir.getAbsolutePath();
				}
			}
			Boolean valid = validatePath(pathField, statusLabel, basePath, adapterPath, mustExist, checkWritable);

			if (mustExist) {
				if (valid) {
					this.selectedPath = Paths.get(basePath, adapterPath);
					this.resolved = true;
				} else {
					this.selectedPath = DebugFlags.NO_PATH;
					this.resolved = false;
				}
			} else {
				if (null == valid) {
					this.selectedPath = DebugFlags.NO_PATH;
					this.resolved = false;
				} else {
					this.selectedPath = Paths.get(basePath, adapterPath);
					this.resolved = true;
				}
			}

			pathField.setToolTipText(pathField.getText());

			PathChangeEvent changeEvent = null;
			for (PathChangeListener listener : getPathChangeListeners()) {
				if (changeEvent == null) {
					changeEvent = new PathChangeEvent(this);
				}
				listener.pathChanged(changeEvent);
			}

			this.updating = false;
		} catch (Exception e) {
			Log.LOGGER.error(strings[6] + e.getMessage());
		} finally {
			this.updating = false;
		}
	}

	/**
	 * Apply all Path Filters to the given path.
	 * 
	 * @param path
	 * @return the modified path
	 */
	private Path applyFilters(Path path) {
		for (PathFilter filter : listenerList.getListeners(PathFilter.class)) {
			path = filter.filter(path);
		}

		return path;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		if (titledBorder == null) {
			titledBorder = new TitledBorder(null, title, TitledBorder.LEADING, TitledBorder.TOP, null, null);
			borderPanel.setBorder(titledBorder);
		}
		titledBorder.setTitle(title);
	}

	public String getBaseDir() {
		return baseDir;
	}

	public void setBaseDir(String baseDir) {
		this.baseDir = baseDir;
	}

	private static int[] guard;

	public static void setGuard(int[] guard) {
		PathPickerPanel.guard = guard;
	}

	public static int[] getGuard() {
		return guard;
	}

	// Decodes the string table: two encoded parts of length-prefixed chunks with different keys
	static {
		String[] decoded = new String[41];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0002';
		int[] guardArray = new int[4];
		int pos = -1;
		setGuard(guardArray);
		int key = 50;
		boolean secondPart = false;
		while (encodedLength > 0) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 117;
					break;
				case 1:
					mask = 125;
					break;
				case 2:
					mask = 90;
					break;
				case 3:
					mask = 21;
					break;
				case 4:
					mask = 21;
					break;
				case 5:
					mask = 33;
					break;
				default:
					mask = 89;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			encoded = "";
			encodedLength = encoded.length();
			chunkLength = '\u0010';
			pos = -1;
			key = 116;
			secondPart = true;
		}
		strings = decoded;

		iconPathOk = strings[16];
		iconPathWarning = strings[28];
		iconOk = strings[22];
		iconWarning = strings[15];
		iconError = strings[9];
	}

}
