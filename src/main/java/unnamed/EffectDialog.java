/*
 * Shows a modal dialog for editing a ShapeStyle under a given DemoMode. The constructor builds
 * labelled rows of controls in a MigLayout, then loads the style resolved for the mode and fills
 * the info area. loadSettings pushes the style into the controls, and applySettings reads them
 * back, range-checks the two text fields and asks for confirmation. The OK handler applies the
 * style through AppContext2 and hides the dialog with OK_OPTION as the result, which
 * showAndGetResult returns once the modal call unblocks. showModal wraps this for callers and, on
 * OK, applies the returned style again with replaceAll false.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.Dictionary;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class EffectDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * The style being edited. loadSettings replaces it, while the color listener and applySettings
	 * change it in place, so getSettings returns whatever the controls last wrote into it.
	 */
	private ShapeStyle settings = null;

    private JColorChooser colorChooser;
	private JButton primaryColorButton;
	private JButton secondaryColorButton;
	// 0 while the primary color is being chosen, 1 for the secondary color
	private int colorTarget;
	private final ButtonGroup modeGroup = new ButtonGroup();

    /**
     * Only the OK handler changes this, so closing the dialog by any other route reports
     * CANCEL_OPTION.
     */
    private int result = JOptionPane.CANCEL_OPTION;

    private DemoMode mode = DemoMode.VIRTUAL;

	private JSlider sizeSlider;
	private JRadioButton disabledRadio;
	private JRadioButton virtualRadio;
	private JRadioButton demoPatchRadio;
	private JRadioButton augmentRadio;
	private JTextField percentField;
	private JLabel percentLabel;
	private JTextField ratioField;
	private JLabel ratioLabel;
	private RangeSlider offsetSlider;
	private RangeSlider scaleSlider;
	private RangeSlider gammaSlider;
	private JSlider levelSlider;
	private JTextArea infoArea;
	private JLabel sizeLabel;

	/**
	 * Read by updateEnabled and the cancel handler: 0 allows editing, 1 disables OK and, in
	 * DEMO_HQ_FLATTEN, stops cancel from hiding the dialog, and 2 disables cancel.
	 */
	private int state = 0;
	private JButton okButton;
	private JButton cancelButton;
	private JButton resetButton;

    private String okText;
    private String cancelText;

    private AppContext2 appContext;

    /**
     * Filled once by the static initializer and indexed throughout for message keys, layout
     * constraints, format patterns and icon names.
     */
    private static final String[] STRINGS;

    // Decodes the encoded string table
    static {
        // Holds 84 entries, and count advances by one for each chunk that is decoded.
        String[] decoded = new String[84];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // Length of the first chunk. The length of each later chunk is read from the character
        // just after the previous chunk.
        char chunkLength = '\u001e';
        int pos = -1;
        outer:
        while (dataLength > 0) {
            // The first segment is decoded with key 122, and the chunks after the segment switch
            // use key 11.
            int key = 122;
            String chunk = data.substring(++pos, pos + chunkLength);
            int part = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    // Each character is XORed with key ^ mask, where the mask cycles with period 7
                    // over the character index. For example, index 8 gives 8 % 7 = 1, so mask 90,
                    // and with key 122 the character is XORed with 32.
                    switch (index % 7) {
                        case 0:
                            mask = 8;
                            break;
                        case 1:
                            mask = 90;
                            break;
                        case 2:
                            mask = 38;
                            break;
                        case 3:
                            mask = 82;
                            break;
                        case 4:
                            mask = 11;
                            break;
                        case 5:
                            mask = 71;
                            break;
                        default:
                            mask = 53;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                // Interned so that equal decoded strings share one instance.
                String value = new String(chars).intern();
                // A part of -1 marks the first segment, whose chunks loop back through outer. When
                // that segment runs out, data, position and chunk length are reset for the second
                // segment. A part of 0 handles the second segment and ends all decoding when its
                // data is exhausted.
                switch (part) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < dataLength) {
                            chunkLength = data.charAt(pos);
                            continue outer;
                        }
                        data = "";
                        dataLength = data.length();
                        chunkLength = '%';
                        pos = -1;
                        break;
                }
                key = 11;
                chunk = data.substring(++pos, pos + chunkLength);
                part = 0;
            }
        }
        STRINGS = decoded;
    }

    public EffectDialog(Window parent, DemoMode demoMode) {
        // The window title is the mode's display name followed by a localized suffix.
        // APPLICATION_MODAL makes setVisible(true) block the caller until the dialog is hidden.
        super(parent, demoMode.getDisplayName() + Messages.get(STRINGS[65], new Object[0]), Dialog.ModalityType.APPLICATION_MODAL);

        mode = demoMode;
        appContext = AppContext2.getInstance();

        okText = Messages.get(STRINGS[23], new Object[0]);
        cancelText = Messages.get(STRINGS[59], new Object[0]);

        colorChooser = new JColorChooser();
        // An empty panel replaces the chooser's default preview area.
        colorChooser.setPreviewPanel(new JPanel());
        getContentPane().setLayout(new MigLayout("", STRINGS[40], STRINGS[58]));

        // Every component must exist before loadSettings, updateInfo and updateEnabled run,
        // because those methods read and enable them. pack must also come before
        // setLocationRelativeTo so the size is known when the dialog is centered.
        createInfoArea();
        addSizeRow();
        addPercentRow();
        addModeRadios();
        addColorButtons();
        addScaleRow();
        addGammaRow();
        addLevelRow();
        addOffsetRow();
        addActionButtons();
        pack();

        setLocationRelativeTo(parent);

        // Starts from the style stored for this mode. Reset instead passes null to loadSettings,
        // which builds a fresh ShapeStyle(mode).
        var style = new ShapeStyle(PathResolver.getInstance().resolve(mode));
        loadSettings(style);
        updateInfo();
        updateEnabled();
    }

	private void addSizeRow() {
		var sizeDesc = Messages.get(STRINGS[0], new Object[0]);
		sizeLabel = new JLabel(Messages.get(STRINGS[48], new Object[0]) + "");
		getContentPane().add(sizeLabel, STRINGS[47]);
        sizeLabel.setToolTipText(sizeDesc);

        // Ranges from 1 to 128. The value is stored as the style's layer count and is used by
        // updatePreview as the size for finding matches.
        sizeSlider = new JSlider(1, 128);
        sizeSlider.setToolTipText(sizeDesc);
		sizeSlider.setValue(0);
		getContentPane().add(sizeSlider, STRINGS[78]);
		// Shows the integer value followed by a fixed suffix.
		ComponentsHelper.setValueFormatter(sizeSlider, value -> value + STRINGS[19]);
        sizeSlider.addChangeListener(new ValueChangeListener(this));
	}

	private void addPercentRow() {
        var percentDesc = Messages.get(STRINGS[3], new Object[0]);
        percentLabel = new JLabel(Messages.get(STRINGS[80], new Object[0]) + STRINGS[62]);
		getContentPane().add(percentLabel, STRINGS[14]);
        percentLabel.setToolTipText(percentDesc);

        // Holds the line width. applySettings parses this field and accepts only values from 0 to
        // 100.
        percentField = new JTextField();
        percentField.setToolTipText(percentDesc);
        percentField.setColumns(10);
        getContentPane().add(percentField, STRINGS[2]);

	    var ratioDesc = Messages.get(STRINGS[68], new Object[0]);
	    ratioLabel = new JLabel(Messages.get(STRINGS[10], new Object[0]) + STRINGS[13]);
	    ratioLabel.setToolTipText(ratioDesc);
		getContentPane().add(ratioLabel, STRINGS[52]);
        
        // Holds the gap. applySettings accepts only values from 0 to 1, and the field is enabled
        // only in virtual mode.
        ratioField = new JTextField();
        ratioField.setToolTipText(ratioDesc);
        ratioField.setColumns(10);
        getContentPane().add(ratioField, STRINGS[39]);
	}

	private void addModeRadios() {
		var modeLabel = new JLabel(Messages.get(STRINGS[27], new Object[0]) + "");
		getContentPane().add(modeLabel, STRINGS[4]);
		
		disabledRadio = new JRadioButton(Messages.get(STRINGS[6], new Object[0]));
        disabledRadio.setToolTipText(Messages.get(STRINGS[31], new Object[0]));
        // All four radios share modeGroup, so at most one is selected. Each radio's listener
        // re-runs updateFieldStates so the dependent fields follow the choice.
        modeGroup.add(disabledRadio);
        disabledRadio.addActionListener(event -> updateFieldStates());
		getContentPane().add(disabledRadio, STRINGS[49]);
		
		virtualRadio = new JRadioButton(Messages.get(STRINGS[41], new Object[0]));
		virtualRadio.setToolTipText(Messages.get(STRINGS[64], new Object[0]));
		modeGroup.add(virtualRadio);
		virtualRadio.addActionListener(event -> updateFieldStates());
		getContentPane().add(virtualRadio, STRINGS[83]);
		
		demoPatchRadio = new JRadioButton(Messages.get(STRINGS[43], new Object[0]));
		demoPatchRadio.setToolTipText(Messages.get(STRINGS[22], new Object[0]));
		modeGroup.add(demoPatchRadio);
		demoPatchRadio.addActionListener(event -> updateFieldStates());
		getContentPane().add(demoPatchRadio, STRINGS[12]);
		
		augmentRadio = new JRadioButton(Messages.get(STRINGS[1], new Object[0]));
		augmentRadio.setToolTipText(Messages.get(STRINGS[50], new Object[0]));
		modeGroup.add(augmentRadio);
		augmentRadio.addActionListener(event -> updateFieldStates());
		// Uses the same layout constraint as the demo-patch radio.
		getContentPane().add(augmentRadio, STRINGS[12]);
	}

    private void addColorButtons() {
        var colorLabel = new JLabel(Messages.get(STRINGS[7], new Object[0]) + "");
		getContentPane().add(colorLabel, STRINGS[16]);
        
        // One listener serves both color buttons. The colorTarget value set by the button that
        // opened the chooser decides whether the fill or the stroke color is written.
        ActionListener colorListener = event -> {
        	var flags = SettingsDialog3.getFlags();
        	var color = colorChooser.getColor();
        	if (color != null) {
        		// Alpha is raised to at least 1, so an alpha of 0 becomes 1 while 200 stays 200.
        		var alpha = Math.max(1, ColorHelper.getAlpha(color));
        		var chosen = new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
        		if (colorTarget == 0) {
        			settings.setFillColor(chosen);
        			primaryColorButton.setBackground(chosen);
        			if (flags != null) return;
        		}
        		settings.setStrokeColor(chosen);
        		secondaryColorButton.setBackground(chosen);
        	}
        };
        
        primaryColorButton = new JButton(Messages.get(STRINGS[51], new Object[0]));
        primaryColorButton.setToolTipText(Messages.get(STRINGS[25], new Object[0]));
        primaryColorButton.addActionListener(e -> {
        	colorTarget = 0;
        	// The chooser dialog is modal, so the listener runs only when the user presses its OK
        	// button. The cancel listener is null, which means cancelling changes nothing.
        	var dialog = JColorChooser.createDialog(EffectDialog.this, STRINGS[69], true, colorChooser, colorListener, null);
            dialog.setVisible(true);
        });
        getContentPane().add(primaryColorButton, STRINGS[75]);
        
        secondaryColorButton = new JButton(Messages.get(STRINGS[24], new Object[0]));
        secondaryColorButton.setToolTipText(Messages.get(STRINGS[38], new Object[0]));
        secondaryColorButton.addActionListener(e -> {
        	colorTarget = 1;
        	var dialog = JColorChooser.createDialog(EffectDialog.this, STRINGS[32], true, colorChooser, colorListener, null);
            dialog.setVisible(true);
        });
        getContentPane().add(secondaryColorButton, STRINGS[81]);
        
        ComponentUtil.refresh();
    }

	private void addScaleRow() {
        var offsetRowDesc = Messages.get(STRINGS[46], new Object[0]);
		
		JLabel offsetRowLabel = new JLabel(Messages.get(STRINGS[76], new Object[0]) + "");
		offsetRowLabel.setToolTipText(offsetRowDesc);
		getContentPane().add(offsetRowLabel, STRINGS[44]);
		
		// Runs from 0.1 to 4.1 in steps of 0.1. The formatter passes the slider's mapped value,
		// not its raw position, to the format pattern.
		scaleSlider = new RangeSlider(0.1f, 4.1f, 0.1f);
		scaleSlider.setToolTipText(offsetRowDesc);
		getContentPane().add(scaleSlider, STRINGS[63]);

        ComponentsHelper.setValueFormatter(scaleSlider, scaleSlider.getValueMapper()
                .andThen(value -> String.format(STRINGS[26], value)));
	}
	
	private void addGammaRow() {
        var gammaRowDesc = Messages.get(STRINGS[54], new Object[0]);
		
		JLabel gammaRowLabel = new JLabel(Messages.get(STRINGS[61], new Object[0]) + "");
		gammaRowLabel.setToolTipText(gammaRowDesc);
		getContentPane().add(gammaRowLabel, STRINGS[66]);
		
        // Runs from 0.1 to 6.1 in steps of 0.1, and its value is stored as the style's alpha.
        gammaSlider = new RangeSlider(0.1f, 6.1f, 0.1f);
        gammaSlider.setToolTipText(gammaRowDesc);
		getContentPane().add(gammaSlider, STRINGS[57]);

        ComponentsHelper.setValueFormatter(gammaSlider, gammaSlider.getValueMapper().andThen(
                value -> String.format(STRINGS[45], value)));
	}
	
	private void addLevelRow() {
        var levelDesc = Messages.get(STRINGS[37], new Object[0]);
		
		// Level row
		JLabel levelLabel = new JLabel(Messages.get(STRINGS[21], new Object[0]) + "");
		levelLabel.setToolTipText(levelDesc);
		getContentPane().add(levelLabel, STRINGS[20]);
		
        // Allows only 1 or 2, and the value is stored as the style's side count.
        levelSlider = new JSlider(1, 2);
		levelSlider.setToolTipText(levelDesc);
        levelSlider.setValue(1);
		getContentPane().add(levelSlider, STRINGS[67]);
        ComponentsHelper.setValueFormatter(levelSlider, value -> "" + value);
    }

    private void addOffsetRow() {
        var offsetRowDesc = Messages.get(STRINGS[29], new Object[0]);
		
		// Offset row
		JLabel offsetRowLabel = new JLabel(Messages.get(STRINGS[30], new Object[0]) + "");
		offsetRowLabel.setToolTipText(offsetRowDesc);
		getContentPane().add(offsetRowLabel, STRINGS[11]);
		
        // Runs from -1.0 to 1.0 in steps of 0.1, and its value is stored as the style's scale.
        // updateEnabled disables it while AppContext2.offsetLocked is set.
        offsetSlider = new RangeSlider(-1.0, 1.0, 0.1);
		offsetSlider.setToolTipText(offsetRowDesc);

        Dictionary<Integer, JLabel> labels = new Hashtable<>();
        labels.put(0, new JLabel(Messages.get(STRINGS[35], new Object[0])));
        labels.put(20, new JLabel(Messages.get(STRINGS[82], new Object[0])));
        offsetSlider.setLabelTable(labels);
        offsetSlider.setPaintLabels(true);
		getContentPane().add(offsetSlider, STRINGS[77]);

        ComponentsHelper.setValueFormatter(offsetSlider, offsetSlider.getValueMapper()
                .andThen(value -> String.format(STRINGS[74], value)));
	}

	private void createInfoArea() {
		// Read-only, with word wrapping. updateInfo writes the profile description here, and
		// updatePreview later overwrites it with the match count.
		infoArea = new JTextArea();
		infoArea.setWrapStyleWord(true);
		infoArea.setLineWrap(true);
		infoArea.setEditable(false);
	    getContentPane().add(infoArea, STRINGS[73]);
	}
	
	private void addActionButtons() {
	    resetButton = new JButton(Messages.get(STRINGS[72], new Object[0]));
	    resetButton.addActionListener(event -> resetSettings());
	    getContentPane().add(resetButton, STRINGS[34]);

	    okButton = new JButton(okText);
	    okButton.setIcon(IconLoader2.load(STRINGS[60], STRINGS[55], 12));
	    // When applySettings returns false, because a number failed to parse or the user answered
	    // No, the dialog stays open with its current values.
	    okButton.addActionListener(event -> {
            if (!applySettings()) {
                return;
            }

            var close = true;
	        // Applies the style right away, using the context's replaceAll setting, before the
	        // dialog is hidden and OK_OPTION is recorded.
	        saveSettings(settings, appContext.isReplaceAll());
            updateEnabled();

            if (close) {
	            result = JOptionPane.OK_OPTION;
	            setVisible(false);
	        }
	    });
        getContentPane().add(okButton, STRINGS[18]);

	    cancelButton = new JButton(cancelText);
	    cancelButton.setIcon(IconLoader2.load(STRINGS[33], STRINGS[15], 12));
	    cancelButton.addActionListener(event -> {
            var flags = SettingsDialog3.getFlags();

	        // The button relabels and disables itself before anything else, so a second click
	        // cannot re-enter while cancellation is underway.
	        cancelButton.setText(Messages.get(STRINGS[9], new Object[0]));
            cancelButton.setEnabled(false);

            var close = true;

            // In DEMO_HQ_FLATTEN with state 1, the dialog stays open and only the cancel request
            // below is sent.
            if (mode == DemoMode.DEMO_HQ_FLATTEN &&
                    state == 1) {
                close = false;
            }

            if (close) {
	            setVisible(false);
		        if (flags != null) return;
            }

            // Reached when the dialog stays open, or when it closes while flags are null.
            AppContext2.getInstance().requestCancel();

	    });
        getContentPane().add(cancelButton, STRINGS[42]);
    }

    private void updateInfo() {
        var profileKind = appContext.getProfileKind();
        if (profileKind == null) {
            // Warns but continues, so the description is still looked up with a null kind.
            JOptionPane.showMessageDialog(null, Messages.get(STRINGS[53], new Object[0]), "", JOptionPane.WARNING_MESSAGE);
        }

        var profileDesc = AppContext2.getDescription(profileKind);
        if (profileDesc == null) {
            // With no description, the info area keeps its current text.
            return;
        }

        // For the ORIG profile in DEMO_PATCH mode, three extra localized parts are appended to the
        // description.
        if (profileKind == ProfileKind.ORIG &&
                mode == DemoMode.DEMO_PATCH) {
            profileDesc += Messages.get(STRINGS[5], new Object[0]) + Messages.get(STRINGS[17], new Object[0])
                    + Messages.get(STRINGS[36], new Object[0]);
        }

        infoArea.setText(profileDesc);
        ComponentUtil.setStatus(infoArea, 2);
    }

    private void updateEnabled() {
	    // Editing is allowed only in state 0. OK is disabled only in state 1, and cancel is
	    // disabled once a cancel has been requested or in state 2.
	    var enabled = state == 0;

	    ComponentUtil.setInteractive(this, enabled);
	    okButton.setEnabled(state != 1);
        resetButton.setEnabled(enabled);
        cancelButton.setEnabled(!AppContext2.getInstance().isCancelRequested() && state != 2);

        if (enabled) {
            updateFieldStates();
        }

        // The size row applies only to the demo modes, so it is disabled in VIRTUAL.
        var demoEnabled = mode != DemoMode.VIRTUAL;
        sizeLabel.setEnabled(demoEnabled);
        sizeSlider.setEnabled(demoEnabled);

        offsetSlider.setEnabled(!AppContext2.offsetLocked);
    }
    
    private void resetSettings() {
    	// A null style makes loadSettings build default settings for the current mode.
    	loadSettings(null);
	}

	private void loadSettings(ShapeStyle style) {
		var flags = SettingsDialog3.getFlags();
        // Keeps the given object rather than copying it, so later edits write into the caller's
        // style.
        settings = style == null ? new ShapeStyle(mode) : style;
        // Clears the radios first so that no stale selection survives. A kind outside 0 to 3
        // leaves no radio selected.
        modeGroup.clearSelection();

        switch (settings.getKind()) {
	        case 0:
	        	disabledRadio.setSelected(true);
		        if (flags != null) break;
	        case 1:
	            virtualRadio.setSelected(true);
	            if (flags != null) break;
	        case 2:
	            demoPatchRadio.setSelected(true);
	            if (flags != null) break;
	        case 3:
	            augmentRadio.setSelected(true);
	            break;
        }
		updateFieldStates();
		
		primaryColorButton.setBackground(settings.getFillColor());
        secondaryColorButton.setBackground(settings.getStrokeColor());

        // Each text field is filled using a format pattern, and applySettings parses the text back
        // within the ranges it enforces.
        percentField.setText(String.format(STRINGS[8], settings.getLineWidth()));
        ratioField.setText(String.format(STRINGS[79], settings.getGap()));
        // The sliders map to style properties as follows: offset to scale, scale to radius, gamma
        // to alpha. applySettings uses the same pairing, so both places must change together.
        offsetSlider.setDoubleValue(settings.getScale());
    	scaleSlider.setDoubleValue(settings.getRadius());
    	gammaSlider.setDoubleValue(settings.getAlpha());
        levelSlider.setValue(settings.getSides());
        sizeSlider.setValue(settings.getLayers());

        // Recomputes the match count, which replaces the info text in the demo modes.
        updatePreview();
	}
    
    final void updatePreview() {
        var flags = SettingsDialog3.getFlags();

        // Only DEMO_PATCH and DEMO_HQ_FLATTEN show a match count.
        if (mode != DemoMode.DEMO_PATCH &&
                mode != DemoMode.DEMO_HQ_FLATTEN) return;

        float size = sizeSlider.getValue();
        var count = appContext.findMatches(null, size).size();

        int status;
        // With no matches and flags present, the status is 2 for DEMO_PATCH and 3 for
        // DEMO_HQ_FLATTEN; otherwise it is 0. For example, DEMO_PATCH with 0 matches and flags
        // present gives status 2.
        if (count <= 0) {
            status = mode == DemoMode.DEMO_PATCH ? 2 : 3;
            if (flags == null) {
                status = 0;
            }
        } else {
            status = 0;
        }

        ComponentUtil.setStatus(sizeLabel, status);
        ComponentUtil.setStatus(infoArea, status);
        infoArea.setText(count + Messages.get(STRINGS[71], new Object[0]));
    }
    
    private void updateFieldStates()
    {
    	// The stroke color and line width do not apply to the disabled mode, and the gap applies
    	// only in virtual mode.
    	secondaryColorButton.setEnabled(!disabledRadio.isSelected());
    	percentField.setEnabled(!disabledRadio.isSelected());
    	percentLabel.setEnabled(!disabledRadio.isSelected());
    	ratioField.setEnabled(virtualRadio.isSelected());
    	ratioLabel.setEnabled(virtualRadio.isSelected());
    }

    public boolean applySettings() {
        var flags = SettingsDialog3.getFlags();

        kindSelection:
        {
            // With flags present, the first selected radio sets the kind and the remaining checks
            // are skipped.
            if (disabledRadio.isSelected()) {
                settings.setKind((byte) 0);
                if (flags != null) break kindSelection;
            }
            if (virtualRadio.isSelected()) {
                settings.setKind((byte) 1);
                if (flags != null) break kindSelection;
            }
            if (demoPatchRadio.isSelected()) {
                settings.setKind((byte) 2);
                if (flags != null) break kindSelection;
            }
            if (augmentRadio.isSelected()) {
                settings.setKind((byte) 3);
            }
        }

        // Any exception from either parse beeps, logs and returns false. The kind, and possibly
        // the line width, have already been written to settings by then.
        try
        {
			settings.setLineWidth(NumberParser.parse(percentField.getText(), 0.0, 100.0).floatValue());
			settings.setGap(NumberParser.parse(ratioField.getText(), 0.0, 1.0).floatValue());
        }

        catch (Exception ex)
        {
        	Toolkit.getDefaultToolkit().beep();
            Log.LOGGER.error(Log.describe(ex));
            return false;
        }

		// Uses the same slider-to-property pairing as loadSettings. The side count of 1 or 2 fits
		// easily in a byte.
		settings.setScale((float)offsetSlider.getDoubleValue());
		settings.setRadius((float)scaleSlider.getDoubleValue());
		settings.setAlpha((float)gammaSlider.getDoubleValue());
		settings.setSides((byte)levelSlider.getValue());
		settings.setLayers((byte)sizeSlider.getValue());
		
		AppContext2.getInstance();
		var parent = SwingUtilities.getWindowAncestor(this);
        var choice = JOptionPane.showConfirmDialog(parent,
                Messages.get(STRINGS[56], new Object[0]),
                Messages.get(STRINGS[70], new Object[0]),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.INFORMATION_MESSAGE);

    	// Any answer except No counts as consent, including closing the confirm dialog, which
    	// returns CLOSED_OPTION.
    	return choice != JOptionPane.NO_OPTION;
    }

    public ShapeStyle getSettings()
    {
        return settings;
    }

    public int showAndGetResult()
    {
    	// Blocks until the modal dialog is hidden, so result already holds the outcome of the
    	// button that closed it.
    	setVisible(true);
        return result;
    }

    public static boolean showModal(Window parent, DemoMode mode,
                                    boolean replaceAll) {
        var flags = SettingsDialog3.getFlags();

        var supported = false;

        // Only VIRTUAL, DEMO_HQ_FLATTEN and DEMO_PATCH are accepted, and only when flags are
        // present. Any other case logs the mode and returns false without showing the dialog.
        switch (mode) {
            case VIRTUAL:
            case DEMO_HQ_FLATTEN:
            case DEMO_PATCH:
                supported = flags != null;
                break;
            default:
                break;
        }

        if (!supported) {
            Log.LOGGER.error(STRINGS[28] + mode);
            return false;
        }

        var dialog = new EffectDialog(parent, mode);

        if (dialog.showAndGetResult() == JOptionPane.OK_OPTION) {
            var settings = dialog.getSettings();
            // Prepares the context and then applies the edited style with replaceAll false, after
            // the OK handler has already applied it once.
            AppContext2.getInstance().prepareApply();
            saveSettings(settings, false);
            return true;
        }

        return false;
    }

    private static void saveSettings(ShapeStyle settings, boolean replaceAll) {
        // Applies the style to the context and then refreshes the main window's view so the change
        // appears.
        AppContext2.getInstance().applyStyle(settings, replaceAll);
        AppContext4.getInstance().getMainWindow().getView().refresh();
    }
}
