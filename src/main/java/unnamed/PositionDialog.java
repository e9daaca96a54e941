package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for editing the position of a {@link Category3} object.
 * <p>Its modality and the controls that can be edited depend on the
 * {@link DialogMode}: {@link DialogMode#FREE}, {@link DialogMode#EXPORT}
 * or {@link DialogMode#IMPORT}.</p>
 *
 * @see Category3
 * @see Geometry2.Config
 */
public class PositionDialog extends JDialog implements KeyHandler {
	private static final long serialVersionUID = -2448291289378697311L;

	private static final String LABEL_KEY;
	private static final String[] K;

	// Decodes the string table used by this dialog
	static {
		String[] decoded = new String[92];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\n';
		int offset = -1;
		outer: while (packedLength > 0) {
			int key = 78;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int end = charCount;
				char[] target = chars;
				int currentKey = key;
				int checkEnd;
				if (charCount <= 1) {
					checkEnd = 0;
				} else {
					checkEnd = 1;
				}
				while (true) {
					if (checkEnd != 0) {
						if (end <= index) {
							String value = new String(target).intern();
							switch (currentStage) {
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										break;
									}
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < packedLength) {
										chunkLength = packed.charAt(offset);
										continue outer;
									}
									packed = "";
									packedLength = "".length();
									chunkLength = '\u0002';
									offset = -1;
									break;
							}
							key = 49;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							stage = 0;
							break;
						}
						checkEnd = 0;
						continue;
					}
					int decodeKey = currentKey;
					char[] buffer = target;
					int position = index;
					while (true) {
						char[] out = buffer;
						int outPosition = position;
						int keyPart = decodeKey;
						char original = buffer[position];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 24;
								break;
							case 1:
								mask = 30;
								break;
							case 2:
								mask = 89;
								break;
							case 3:
								mask = 108;
								break;
							case 4:
								mask = 102;
								break;
							case 5:
								mask = 56;
								break;
							default:
								mask = 23;
								break;
						}
						out[outPosition] = (char) (original ^ (keyPart ^ mask));
						index++;
						if (currentKey != 0) {
							checkEnd = 1;
							break;
						}
						decodeKey = currentKey;
						buffer = target;
						position = currentKey;
					}
				}
			}
		}
		K = decoded;
		LABEL_KEY = PositionDialog.K[83];
	}

	private VectorInputField vectorInput;
	private JRadioButton valueRadio;
	private JTextField offsetX;
	private JTextField offsetY;
	private JTextField offsetZ;
	private JLabel offsetLabelX;
	private JLabel offsetLabelY;
	private JLabel offsetLabelZ;
	private JTextField positionX;
	private JTextField positionY;
	private JTextField positionZ;
	private JRadioButton fixedRadio;
	private JRadioButton rangedRadio;
	private JRadioButton convertRadio;
	private JTextField convertedValue;
	private JTextField extentYField;
	private JTextField extentZField;
	private JLabel valueLabel;
	private JLabel extentYLabel;
	private JLabel extentZLabel;
	private JComboBox<FileFormat> sourceFormatCombo;
	private JComboBox<FileFormat> targetFormatCombo;
	private JComboBox<LengthUnit> fromUnitCombo;
	private JComboBox<LengthUnit> toUnitCombo;
	private int  dialogState = 2;
	private JLabel fromUnitLabel;
	private JLabel toUnitLabel;

	private Category3 model; 
	private Properties2 currentSnapshot; 
	private Properties2 originalSnapshot;
	private final Project viewContext;
	private final DialogMode mode;
	
	ActionListener escapeAction = (evt) -> onOk();
	
	private JButton applyButton;
	private JButton okButton;
	
	/**
	 * Creates a new position editing dialog.
	 *
	 * @param owner   the parent window
	 * @param model   the object whose position is being edited, may be null
	 * @param project the project providing format and unit context
	 * @param mode    the dialog mode (FREE, EXPORT, or IMPORT)
	 */
	public PositionDialog(Window owner, Category3 model, Project project, DialogMode mode) {
		super(owner, (mode == DialogMode.FREE)
				? Dialog.ModalityType.MODELESS : Dialog.ModalityType.APPLICATION_MODAL);

		this.mode = mode;
		if (this.mode == DialogMode.FREE)
			setType(Window.Type.UTILITY);
		this.viewContext = project;

		if (model != null) {
			this.model = model;
			this.currentSnapshot = model.getProperties();
			this.originalSnapshot = model.getProperties();
		}

		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.getRootPane().registerKeyboardAction(escapeAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		String prefix = (model == null || model.getName() == null ? "" : model.getName() + K[90]);
		setTitle(prefix + Messages.format(K[66]));
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowCloseAdapter(this));

		// ── Content panel ──
		JPanel contentPanel = new JPanel();
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, K[32]);
		contentPanel.setLayout(new MigLayout("", K[56], K[60]));

		contentPanel.add(createPositionPanel(), K[34]);
		contentPanel.add(createOffsetPanel(), K[40]);
		contentPanel.add(createPointPanel(), K[64]);
		contentPanel.add(createOptionsPanel(), K[48]);
		contentPanel.add(createFormatPanel(), K[89]);

		// ── Button panel ──
		JPanel buttonPanel = createButtonPanel();
		getContentPane().add(buttonPanel, K[30]);

		refreshFields();

		pack();
	}

	/**
	 * Creates the format panel containing source and target format combo boxes.
	 *
	 * @return the constructed format panel
	 */
	private JPanel createFormatPanel() {
		JPanel panel = new JPanel();
		JLabel borderLabel = new JLabel(K[72]);
		borderLabel.setOpaque(true);
		panel.setBorder(new LabelledBorder(borderLabel, panel, BorderFactory.createEtchedBorder()));
		panel.setLayout(new MigLayout("", K[9], K[87]));

		panel.add(new JLabel(Messages.format(K[75])), K[51]);
		boolean exportMode = mode == DialogMode.EXPORT;
		boolean importMode = mode == DialogMode.IMPORT; 

		this.sourceFormatCombo = ImportDialog.createFormatCombo();
		this.sourceFormatCombo.setEnabled(!exportMode);
		panel.add(this.sourceFormatCombo, K[12]);

		panel.add(new JLabel(Messages.format(K[33])), K[46]);
		this.targetFormatCombo = ImportDialog.createFormatCombo();
		this.targetFormatCombo.setEnabled(!importMode);
		panel.add(this.targetFormatCombo, K[85]);

		FileFormat activeFormat = this.viewContext.getCurrentFormat();
		if (activeFormat != null) {
			this.setSourceFormat(activeFormat);
			this.setTargetFormat(activeFormat);
		} else {
			this.sourceFormatCombo.setEnabled(false);
			this.targetFormatCombo.setEnabled(false);
		}

		return panel;
	}

	/**
	 * Creates the bottom button panel. The Apply and OK buttons start disabled
	 * until {@link #setButtonsEnabled(boolean)} is called with {@code true};
	 * OK is only affected in FREE mode.
	 *
	 * @return the constructed button panel
	 */
	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("", K[44], K[62]));

		// ── Commit button ──
		String label = (mode == DialogMode.FREE) ? Messages.format(K[0]) : Messages.format(K[47]); 
		JButton commitButton = new JButton(label);
		if (mode != DialogMode.FREE) {
			commitButton.setIcon(IconLoader.load(K[68], K[17], 16));
		}
		commitButton.addActionListener((evt) -> onOk());
		buttonPanel.add(commitButton, K[18]);

		// ── Apply button ──
		applyButton = new JButton(Messages.format(K[54]));
		applyButton.setIcon(IconLoader.load(K[6], K[7], 16));
		applyButton.addActionListener((evt) -> apply());
		applyButton.setVisible(mode == DialogMode.FREE);
		buttonPanel.add(applyButton, K[88]);
		
		// ── Close button ──
		JButton closeButton = new JButton(Messages.format(K[61]));
		closeButton.setIcon(IconLoader.load(K[6], K[55], 24));
		closeButton.addActionListener((evt) -> onApply());
		buttonPanel.add(closeButton, K[5]);
		closeButton.setVisible(mode == DialogMode.FREE);

		// ── OK button ──
		String okLabel = (mode == DialogMode.FREE) ? Messages.format(K[63]) : Messages.format(K[71]);
		okButton = new JButton(okLabel);
		okButton.setIcon(IconLoader.load(K[6], K[28], 16));
		okButton.addActionListener((evt) -> {
			try {
				dialogState = 0;
				if (mode == DialogMode.FREE && this.model != null) {
					model.applyTransform(Presets.identity(), this.currentSnapshot, 
							true, false, true, false);
				}	
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
			dispose();
		});
		buttonPanel.add(okButton, K[10]);
		getRootPane().setDefaultButton(okButton);
		
		setButtonsEnabled(false);

		return buttonPanel;
	}

	/**
	 * Creates the position panel with the vector input for the object position.
	 *
	 * @return the constructed position panel
	 */
	private JPanel createPositionPanel() {

		JPanel panel = new JPanel();

		String nameKey = K[69];
		JLabel placeholderLabel = new JLabel(Messages.format(nameKey));
		placeholderLabel.setOpaque(true);

		panel.setToolTipText(Messages.format(nameKey + K[36]));

		panel.setLayout(new MigLayout(K[49], K[21], K[65]));

		ButtonState objectState = mode == DialogMode.FREE
				? ButtonState.ENABLED : ButtonState.READ_ONLY;
		this.vectorInput = new VectorInputField(new Messages(nameKey), true, 
				ColumnType.POSITION3, objectState, null); 
		refreshPosition();
		panel.add(vectorInput, K[37]);
		return panel;
	}

	/**
	 * Refreshes the position input. In FREE mode the object's model position
	 * is converted by the project for the current settings; otherwise a zero
	 * vector is shown.
	 */
	private void refreshPosition() {
		if (mode == DialogMode.FREE) {
			Geometry2.Vector3 moc = model == null ? new Geometry2.Vector3() : model.getPosition();
			Geometry2.Vector3 posInViewport = viewContext.toViewPoint(moc.x, moc.y, moc.z, App2.getInstance().getCurrentFormat());
			this.vectorInput.setValue((Geometry2.Tuple3) posInViewport);
		} else {
			this.vectorInput.setValue((Geometry2.Tuple3) new Geometry2.Vector3());
		}
	}

	private JPanel createOffsetPanel() {
		JPanel panel = new JPanel();

		JLabel borderLabel = new JLabel(Messages.format(K[74]));
		borderLabel.setOpaque(true);
		panel.setBorder(new LabelledBorder(borderLabel, panel, BorderFactory.createEtchedBorder()));
		
		panel.setLayout(new MigLayout("", K[26], K[4]));

		final JRadioButton absoluteRadio = new JRadioButton(Messages.format(K[78]));
		absoluteRadio.addActionListener(evt -> refreshFields());
		ButtonGroup offsetGroup = new ButtonGroup();
		offsetGroup.add(absoluteRadio);
		absoluteRadio.setSelected(true);
		panel.add(absoluteRadio, K[15]);

		valueRadio = new JRadioButton(Messages.format(K[20]));
		valueRadio.addActionListener(evt -> refreshFields());
		valueRadio.setEnabled(mode == DialogMode.FREE);
		offsetGroup.add(valueRadio);
		valueRadio.setSelected(false);
		panel.add(valueRadio, K[39]);

		offsetLabelX = new JLabel("");
		panel.add(offsetLabelX, K[46]);

		offsetX = new JTextField("");
		panel.add(offsetX, K[35]);

		offsetLabelY = new JLabel("");
		panel.add(offsetLabelY, K[91]);

		offsetY = new JTextField("");
		panel.add(offsetY, K[86]);

		offsetLabelZ = new JLabel("");
		panel.add(offsetLabelZ, K[50]);

		offsetZ = new JTextField("");
		panel.add(offsetZ, K[80]);

		return panel;
	}

	/**
	 * Creates the point panel with X/Y/Z text fields.
	 *
	 * @return the constructed point panel
	 */
	private JPanel createPointPanel() {
		JPanel panel = new JPanel();

		JLabel borderLabel = new JLabel(Messages.format(K[1]));
		borderLabel.setOpaque(true);
		panel.setBorder(new LabelledBorder(borderLabel, panel, BorderFactory.createEtchedBorder()));

		panel.setLayout(new MigLayout("", K[24], K[4]));

		JLabel labelX = new JLabel(Messages.format(K[29]));
		labelX.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(labelX, K[23]);

		JLabel labelY = new JLabel(K[41]);
		labelY.setHorizontalAlignment(SwingConstants.CENTER);
		panel.add(labelY, K[59]);

		JLabel labelZ = new JLabel("");
		panel.add(labelZ, K[13]);

		positionX = new JTextField();
		positionX.setText("");
		panel.add(positionX, K[11]);

		JLabel labelY2 = new JLabel("");
		panel.add(labelY2, K[52]);

		positionY = new JTextField();
		positionY.setText("");
		panel.add(positionY, K[38]);

		JLabel labelZ2 = new JLabel("");
		panel.add(labelZ2, K[70]);

		positionZ = new JTextField();
		positionZ.setText("");
		panel.add(positionZ, K[27]);

		// Disable the panel in export mode
		if (mode == DialogMode.EXPORT) {
			borderLabel.setEnabled(false);
			ComponentUtil.setEnabledRecursively(panel, false);
		}

		return panel;
	}

	private JPanel createOptionsPanel() {
		JPanel panel = new JPanel();

		JLabel borderLabel = new JLabel(Messages.format(K[19]));
		borderLabel.setOpaque(true);
		panel.setBorder(new LabelledBorder(borderLabel, panel, BorderFactory.createEtchedBorder()));

		panel.setLayout(new MigLayout("", K[81], K[16]));

		ButtonGroup positionGroup = new ButtonGroup();

		fixedRadio = new JRadioButton(Messages.format(K[53]));
		fixedRadio.addActionListener(evt -> refreshFields());
		fixedRadio.setSelected(true);
		panel.add(fixedRadio, K[22]);
		positionGroup.add(fixedRadio);

		rangedRadio = new JRadioButton(Messages.format(K[8]));
		rangedRadio.addActionListener(evt -> refreshFields());
		panel.add(rangedRadio, K[57]);
		positionGroup.add(rangedRadio);

		convertRadio = new JRadioButton(Messages.format(K[79]));
		convertRadio.addActionListener(evt -> refreshFields());
		panel.add(convertRadio, K[57]);
		positionGroup.add(convertRadio);

		valueLabel = new JLabel(Messages.format(K[25], ""));
		panel.add(valueLabel, K[31]);

		convertedValue = new JTextField(K[73]);
		panel.add(convertedValue, K[82]);

		extentYLabel = new JLabel(Messages.format(K[83], ""));
		panel.add(extentYLabel, K[14]);

		extentYField = new JTextField(K[76]);
		panel.add(extentYField, K[42]);

		extentZLabel = new JLabel(Messages.format(K[83], ""));
		panel.add(extentZLabel, K[43]);

		extentZField = new JTextField(K[76]);
		panel.add(extentZField, K[3]);
		
		fromUnitLabel = new JLabel(Messages.format(K[2]));
		panel.add(fromUnitLabel, K[77]);

		fromUnitCombo = new JComboBox<>();
		fromUnitCombo.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
		fromUnitCombo.setSelectedItem(LengthUnit.METRE);
		fromUnitCombo.addActionListener(evt -> updateConvertedValue());
		panel.add(fromUnitCombo, K[58]);

		toUnitLabel = new JLabel(Messages.format(K[84]));
		panel.add(toUnitLabel, K[45]);

		toUnitCombo = new JComboBox<>();
		toUnitCombo.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
		toUnitCombo.setSelectedItem(LengthUnit.METRE);
		toUnitCombo.addActionListener(evt -> updateConvertedValue());

		fromUnitLabel.setEnabled(mode != DialogMode.EXPORT);
		fromUnitCombo.setEnabled(mode != DialogMode.EXPORT);
		toUnitLabel.setEnabled(mode != DialogMode.IMPORT);
		toUnitCombo.setEnabled(mode != DialogMode.IMPORT);

		panel.add(toUnitCombo, K[67]);

		if (mode != DialogMode.FREE) {
			fixedRadio.setEnabled(false);
			rangedRadio.setEnabled(false);
			convertRadio.setSelected(true);
			refreshFields();
		}

		return panel;
	}

	private void updateConvertedValue() {
		LengthUnit fromUnit = (LengthUnit) this.fromUnitCombo.getSelectedItem();
		LengthUnit toUnit = (LengthUnit) this.toUnitCombo.getSelectedItem();

		final Conversion<LengthUnit> result = new Conversion<>(fromUnit, 1.0).to(toUnit);

		convertedValue.setText(Double.toString(result.doubleValue()));
	}

	private void refreshFields() {
		String offsetPrefix = (valueRadio.isSelected()) ? "" : "";
		String x = offsetPrefix + "";
		String y = offsetPrefix + "";
		String z = offsetPrefix + "";

		offsetLabelX.setText(x);
		offsetLabelY.setText(y);
		offsetLabelZ.setText(z);

		boolean isRanged = rangedRadio.isSelected();
		boolean isConvert = convertRadio.isSelected();

		convertedValue.setEnabled(!isConvert);
		valueLabel.setEnabled(!isConvert);

		extentYField.setVisible(isRanged);
		extentYLabel.setVisible(isRanged);
		extentZField.setVisible(isRanged);
		extentZLabel.setVisible(isRanged);
		
		fromUnitLabel.setVisible(isConvert);
		fromUnitCombo.setVisible(isConvert);
		toUnitLabel.setVisible(isConvert);
		toUnitCombo.setVisible(isConvert);

		if (isConvert) {
			updateConvertedValue();
		}

		if (!isRanged) {
			valueLabel.setText(Messages.format(K[83], ""));
			return;
		}
		valueLabel.setText(Messages.format(K[83], ""));
	}

	@Override
	public void setVisible(boolean visible) {

		if (visible) {
			AppContext4.getInstance().addWindow(this);
			setLocationRelativeTo(AppContext4.getInstance().getMainFrame());
		} else {
			AppContext4.getInstance().removeWindow(this);
		}
		super.setVisible(visible);
	}

	/**
	 * Returns the dialog state indicating how the dialog was closed.
	 *
	 * @return the dialog state
	 */
	public int getDialogState() {
		return this.dialogState;
	}

	/** Commits the current changes to the model and keeps them. */
	protected void onApply() {
		this.commit(true);
	}

	/**
	 * Reapplies the original snapshot with an identity transform and
	 * disables the buttons.
	 */
	protected void apply() {
		try {
			Geometry2.Config config = new Geometry2.Config();
			try {
				config.setIdentity();
				if (model != null) {
					model.applyTransform(config, this.originalSnapshot, 
							true, false, true, true);
					this.currentSnapshot = this.originalSnapshot; 
				}
			} catch (Exception e) {
				throw e;
			}
			setButtonsEnabled(false);
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}
	}

	/**
	 * Enables or disables the Apply button, and the OK button in FREE mode.
	 *
	 * @param enable {@code true} to enable the buttons
	 */
	private void setButtonsEnabled(boolean enable) {
		this.applyButton.setEnabled(enable);
		if (mode == DialogMode.FREE) {
			this.okButton.setEnabled(enable);
		}
	}

	/**
	 * Calls {@link #apply()} and closes the dialog.
	 */
	protected void onOk() {
		apply();
		dispose();
	}

	/**
	 * Commits with {@code false} and closes the dialog.
	 */
	protected void onCancel() {
		this.commit(false);
		dispose();
	}

	/**
	 * Applies the transform built from the dialog fields to the model.
	 *
	 * <p>The flag is passed on as the last argument of the model update and
	 * sets the button state; {@code false} also resets the baseline.</p>
	 *
	 * @param controlsEnabled the flag for the update and the buttons
	 */
	private void commit(boolean controlsEnabled) {
		try {
			this.dialogState = 0;
			if (this.model == null)
				return;
			Geometry2.Config config = this.buildResult();
			try  {
				this.model.applyTransform(config, this.currentSnapshot, true, false, true, controlsEnabled);
				this.currentSnapshot = this.model.getProperties();
				this.setButtonsEnabled(controlsEnabled);
				if (!controlsEnabled) {
					this.resetBaseline();
				}
			} catch (Exception e) {
				throw e;
			}
			if (valueRadio.isSelected()) {
				refreshPosition();
			}
		} catch (Exception e) {
			System.err.println(e.getMessage());
		}	

	}

	/**
	 * Resets the dialog's baseline to the current snapshot.
	 */
	protected void resetBaseline() {
		originalSnapshot = currentSnapshot;
		dialogState = 0;
		setButtonsEnabled(false);

	}

	/**
	 * Builds the transform from the values entered in this dialog.
	 *
	 * @return the resulting config
	 */
	protected Geometry2.Config buildResult() {
		return  ConfigBuilder.buildPlacement(valueRadio.isSelected(), 
				getPosition(), readOffset(), readPosition(),
				computeAbsolute(), viewContext, getTargetFormat(), getSourceFormat());
	}

	protected Geometry2.Vector3 getPosition() {
		return this.vectorInput.getValue();
	}

	/**
	 * Sets the offset fields.
	 *
	 * @param point the offset to display
	 */
	public void setOffset(Geometry2.Point3 point) {
		this.offsetX.setText(Double.toString(point.x));
		this.offsetY.setText(Double.toString(point.y));
		this.offsetZ.setText(Double.toString(point.z));
	}

	/**
	 * Reads the offset values from the text fields.
	 *
	 * @return the parsed offset; components that cannot be parsed are 0
	 */
	public Geometry2.Point3 readOffset() {
		Geometry2.Point3 result = new Geometry2.Point3();
		Double value = LengthUnit.parse(this.offsetX.getText());
		result.x = value == null ? 0 : value;
		value = LengthUnit.parse(this.offsetY.getText());
		result.y = value == null ? 0 : value;
		value = LengthUnit.parse(this.offsetZ.getText());
		result.z = value == null ? 0 : value;

		return result;
	}

	/**
	 * Sets the position fields.
	 *
	 * @param point the position to display
	 */
	public void setPosition(Geometry2.Point3 point) {
		this.positionX.setText(Double.toString(point.x));
		this.positionY.setText(Double.toString(point.y));
		this.positionZ.setText(Double.toString(point.z));
	}

	/**
	 * Reads the position values from the text fields.
	 *
	 * @return the parsed position; components that cannot be parsed are 0
	 */
	public Geometry2.Point3 readPosition() {
		Geometry2.Point3 result = new Geometry2.Point3();
		Double value = LengthUnit.parse(this.positionX.getText());

		result.x = value == null ? 0 : value;
		value = LengthUnit.parse(this.positionY.getText());
		result.y = value == null ? 0 : value;
		value = LengthUnit.parse(this.positionZ.getText());
		result.z = value == null ? 0 : value;
		return result;
	}

	/**
	 * Returns the currently selected source file format.
	 *
	 * @return the source format
	 */
	public FileFormat getSourceFormat() {

		return (FileFormat) this.sourceFormatCombo.getSelectedItem();
	}

	/**
	 * Returns the currently selected target file format.
	 *
	 * @return the target format
	 */
	public FileFormat getTargetFormat() {
		return (FileFormat) this.targetFormatCombo.getSelectedItem();
	}

	/**
	 * Selects the specified format in the source format combo box.
	 *
	 * @param format the format to select
	 */
	public void setSourceFormat(FileFormat format) {
		this.sourceFormatCombo.setSelectedItem(format);
	}

	/**
	 * Selects the specified format in the target format combo box.
	 *
	 * @param format the format to select
	 */
	public void setTargetFormat(FileFormat format) {
		this.targetFormatCombo.setSelectedItem(format);
	}

	/**
	 * Returns the currently selected source length unit.
	 *
	 * @return the source unit
	 */
	public LengthUnit getFromUnit() {
		return (LengthUnit) this.fromUnitCombo.getSelectedItem();
	}

	/**
	 * Returns the currently selected target length unit.
	 *
	 * @return the target unit
	 */
	public LengthUnit getToUnit() {
		return (LengthUnit) this.toUnitCombo.getSelectedItem();
	}

	/**
	 * Selects the specified unit in the source unit combo box.
	 *
	 * @param unit the unit to select
	 */
	public void setFromUnit(LengthUnit unit) {
		this.fromUnitCombo.setSelectedItem(unit);
	}

	/**
	 * Selects the specified unit in the target unit combo box.
	 *
	 * @param unit the unit to select
	 */
	public void setToUnit(LengthUnit unit) {
		this.toUnitCombo.setSelectedItem(unit);
	}

	/**
	 * Computes the absolute size from the convert-mode fields. Values that
	 * cannot be parsed become 1; outside ranged mode all axes use the first
	 * value. The result is made non-negative.
	 *
	 * @return the absolute dimensions
	 */
	private Geometry2.Point3 computeAbsolute() {
		String xStr = this.convertedValue.getText();
		String yStr = rangedRadio.isSelected() ? this.extentYField.getText() : xStr;
		String zStr = rangedRadio.isSelected() ? this.extentZField.getText() : xStr;

		Double srcX = LengthUnit.parse(xStr);
		if (srcX == null)
			srcX = 1.0;

		Double srcY = LengthUnit.parse(yStr);
		if (srcY == null)
			srcY = 1.0;

		Double srcZ = LengthUnit.parse(zStr);
		if (srcZ == null)
			srcZ = 1.0;

		ProjectSettings preferences = App2.getInstance().getCurrentFormat();
		Geometry2.Point3 srcPoint = new Geometry2.Point3(srcX, srcY, srcZ); 

		Geometry2.Point3 result = Account.toProjectFrame(srcPoint, 
				preferences, this.viewContext);

		result.x = Math.abs(result.x);
		result.y = Math.abs(result.y);
		result.z = Math.abs(result.z);

		return result;
	}

	@Override
	public boolean handleKeyEvent(KeyEvent e) {
		return isActive();
	}

}
