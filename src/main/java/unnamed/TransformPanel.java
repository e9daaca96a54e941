/*
 * Builds a Swing control for nudging the selected scene object: three mutually exclusive toggles
 * pick an axis mode, and a number spinner flanked by minus and plus buttons holds the step amount.
 * The buttons call applyStep with -1 or +1. applyStep reads the global transform mode, picks a
 * camera axis from the toggle-chosen mode string, and parses the spinner's text as a length or an
 * angle. It then opens a transform on the context, applies the signed value and refreshes the
 * selection. refreshLabel rewrites the info label whenever the spinner value, the chosen toggle or
 * the locale's length or angle preferences change. A static unit string is shared by every panel
 * and steers parsing and labelling.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;

import geometry.Vector3;

import net.miginfocom.swing.MigLayout;

public class TransformPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JPanel innerPanel;
	/**
	 * Re-entry guard for notifyListeners, so a listener that triggers another change while being
	 * notified does not start a nested round.
	 */
	private boolean notifying = false;

	public static final String MODE_TRANSLATE;
	public static final String MODE_ROTATE;
	public static final String MODE_SCALE;
	public static final int STEP_INCREMENT = 1;
	public static final int STEP_DOUBLE = 2;
	/**
	 * The constructor overwrites this with MODE_TRANSLATE when it preselects the translate toggle.
	 */
	private String mode = strings[39];

	private int unit = 1;
	/**
	 * Context used by refreshLabel and applyStep. It is assigned before the constructor's try
	 * block, so it is set even if building the widgets fails.
	 */
	private AppContext3 host = null;

	private final EventListenerList listeners = new EventListenerList();

	private JSpinner spinner;
	private SpinnerNumberModel spinnerModel;
	private JButton plusButton;
	private JButton minusButton;
	/**
	 * Horizontal margin in pixels, used on both buttons and the spinner's text field.
	 */
	private int inset = 1;
	/**
	 * Read by getMultiplier and printed by updateStepSize; this class assigns it only here.
	 */
	private double multiplier = 1;
	private JPanel togglePanel;
	private JToggleButton translateToggle;
	private JToggleButton rotateToggle;
	private JToggleButton scaleToggle;
 /**
  * Holds the three toggles so that selecting one deselects the others.
  */
 private final ButtonGroup modeGroup = new ButtonGroup();
	private JPanel labelPanel;
	private JLabel infoLabel;
	private FilterHandler settings = AppContext.getFilterHandler();
	/**
	 * Static, so setUnit on any panel, or in parseValue, changes the behaviour of every panel.
	 */
	private static String currentUnit;
	/**
	 * Filled once by the static block; every label, layout constraint and icon name in this class
	 * is looked up here by index.
	 */
	private static final String[] strings;

	// Decodes the string table: length-prefixed chunks, first table with key 16, second with key 90
	static {
		String[] decoded = new String[58];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// Length of the first chunk. Each later chunk's length is the single char stored just
		// before it.
		char chunkLength = 26;
		// Clears the shared unit during class initialisation, before any panel exists.
		setUnit(null);
		int key = 16;
		boolean lastTable = false;
		int i = -1;
		while (packedLength > 0) {
			i++;
			char[] chars = packed.substring(i, i + chunkLength).toCharArray();
			int position = 0;
			do {
				// The salt cycles through seven constants by position mod 7. Each char is XORed
				// with key ^ salt, so the same pass applied twice restores the input.
				int salt = (position % 7) == 0 ? 119 : ((position % 7) == 1 ? 12 : ((position % 7) == 2 ? 64
						: ((position % 7) == 3 ? 65 : ((position % 7) == 4 ? 101 : ((position % 7) == 5 ? 99 : 74)))));
				chars[position] = (char) (chars[position] ^ (key ^ salt));
				position++;
			} while (position < chars.length);
			decoded[count++] = new String(chars).intern();
			i += chunkLength;
			// Worked trace: i starts at -1 and becomes 0, chunk 0 is chars 0–25, and i moves to
			// 26. The char at 26 gives the next length L. The next pass increments i to 27 and
			// reads chars 27 to 27+L.
			if (i < packedLength) {
				chunkLength = packed.charAt(i);
				continue;
			}
			// After the first table runs out, the loop restarts on the second with key 90 and an
			// initial chunk length of 3. lastTable ends the loop after that second table.
			if (lastTable) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = 3;
			i = -1;
			key = 90;
			lastTable = true;
		}
		strings = decoded;
		// The mode constants are entries of the same array, which is why applyStep can compare the
		// mode against strings[34] and match MODE_TRANSLATE.
		MODE_TRANSLATE = decoded[34];
		MODE_SCALE = decoded[53];
		MODE_ROTATE = decoded[23];
	}

	public JSpinner getSpinner() {
		return this.spinner;
	}

	public void addPanelListener(PanelListener listener) {
		this.listeners.add(PanelListener.class, listener);
	}

	public void removePanelListener(PanelListener listener) {
		this.listeners.remove(PanelListener.class, listener);
	}

	/**
	 * EventListenerList returns a new array, so listeners added or removed during a notification
	 * do not disturb the loop over it.
	 */
	public PanelListener[] getPanelListeners() {
		return this.listeners.getListeners(PanelListener.class);
	}

	public FilterHandler getSettings() {
		return this.settings;
	}

	public void setSettings(FilterHandler settings) {
		this.settings = settings;
	}

	/**
	 * Parses the editor's raw text rather than the model value, so text that has been typed but
	 * not committed is used. TRANSLATE parses it as a length and ROTATE as degrees. Any other mode
	 * leaves the result null, and a null return makes applyStep stop without transforming.
	 */
	public Double parseValue(TransformMode transformMode) {
		JFormattedTextField editorField = this.getEditorField(this.spinner);
		String unit = getUnit();
		String text = editorField.getText();
		Conversion parse = null;
		switch (transformMode) {
		case TRANSLATE:
			parse = LocaleManager.parse(text, UnitType.LENGTH);
			break;
		case ROTATE:
			parse = RotationUnit.DEGREE.parse(text, true); 
			break;
		default:
			break;
		}
		
		if (parse != null) {
			
			return parse.doubleValue();
		}
		// When nothing parsed, this may switch the shared unit from null to non-null, which
		// changes refreshLabel's tooltip handling for every panel.
		if (Checks2.current() == null) {
			setUnit(""); 
		}
		return null;
	}

	/**
	 * Committed model value, clamped by the model to the range 0 to 1000.
	 */
	public double getSpinnerValue() {
		return this.spinnerModel.getNumber().doubleValue();
	}

	public double getMultiplier() {
		return this.multiplier;
	}

	/**
	 * Sets the spinner step to STEP_INCREMENT times one more than the distance from the caret to a
	 * position in the text. When the search at n finds nothing, that position is the end of the
	 * text: length 6 with the caret at 2 gives a step of 5.
	 */
	public void updateStepSize() {

		JFormattedTextField editorField = this.getEditorField(this.spinner);
		int caretPosition = editorField.getCaretPosition();
		String text = editorField.getText();
		String unit = this.getUnit();
		int length = text.length();
		int size = STEP_INCREMENT;
		int n = text.indexOf("");
		if (n == -1) {
			size *= length - caretPosition + 1;
			if (unit != null) {
				Checks2.check(new String[5]);
				size = STEP_INCREMENT * (length - caretPosition + 1);
			}
		} else {
			size *= n - caretPosition + 1;
		}
		this.spinnerModel.setStepSize(size);
		System.out.println(strings[24] + this.multiplier); 
	}

	/**
	 * The whole build is inside one try block, so an exception logs at debug level and leaves the
	 * later fields null. Widgets are added to innerPanel in order: toggles, minus, spinner, plus,
	 * label.
	 */
	public TransformPanel(AppContext3 context, Container container, String name, int width, int height) {
		this.setBorder(null);
		this.host = context;
		try {
	
			this.innerPanel = new JPanel(); 
			this.setLayout(new MigLayout(strings[51], strings[35], strings[54]));
			this.setPreferredSize(new Dimension(120,86));

		
			this.innerPanel.setLayout(new MigLayout(strings[16], strings[6], strings[7]));

		
			this.add(this.innerPanel, strings[47]);

	
			this.minusButton = new JButton("");
			this.minusButton.setIcon(IconLoader2.loadIcon(strings[55], strings[52], 16));

		
			this.minusButton.setMargin(new Insets(0, this.inset, 0, this.inset));
			this.minusButton.addActionListener((event) -> this.applyStep(-1));

	
			this.togglePanel = new JPanel();
			this.innerPanel.add(this.togglePanel, strings[57]);
			this.togglePanel.setLayout(new MigLayout(strings[16], strings[5], strings[33]));

			{ 
				this.translateToggle = new JToggleButton(""); 
				// Preselects translate and sets mode to match, so the toggle state and the field
				// agree before any click.
				this.translateToggle.setSelected(true);
				this.mode = MODE_TRANSLATE;
				this.modeGroup.add(this.translateToggle);

				String s1 = strings[0]; 
				this.translateToggle.setIcon(IconLoader2.loadIcon(s1, strings[12], 24));
				this.translateToggle.setSelectedIcon(IconLoader2.loadIcon(s1, strings[18], 24));
				this.translateToggle.setToolTipText(strings[8]);
			
				this.translateToggle.setMargin(new Insets(0, 0, 0, 0));
				this.translateToggle.setBorderPainted(false);
				this.translateToggle.setOpaque(true);
				this.translateToggle.setContentAreaFilled(false);
				// Each toggle stores its mode string, which applyStep later uses to choose an
				// axis, and then redraws the label.
				this.translateToggle.addActionListener((event) -> {
					this.mode = TransformPanel.MODE_TRANSLATE;
					this.refreshLabel();
				});
				this.togglePanel.add(this.translateToggle, strings[1]);
			}
		
			{ 
				this.rotateToggle = new JToggleButton(""); 
				this.modeGroup.add(this.rotateToggle);
				String s1 = strings[0]; 
				this.rotateToggle.setIcon(IconLoader2.loadIcon(s1, strings[20], 24));
				this.rotateToggle.setSelectedIcon(IconLoader2.loadIcon(s1, strings[42], 24));
		
				this.rotateToggle.setToolTipText(strings[50]);
				this.rotateToggle.setMargin(new Insets(0, 0, 0, 0));
				this.rotateToggle.setBorderPainted(false);
				this.rotateToggle.setFocusPainted(true);
				this.rotateToggle.setOpaque(true);
				this.rotateToggle.setContentAreaFilled(false);
				this.rotateToggle.addActionListener((event) -> {
					this.mode = TransformPanel.MODE_ROTATE;
					this.refreshLabel();
				});
				this.togglePanel.add(this.rotateToggle, strings[32]);
			}
			{ 
				this.scaleToggle = new JToggleButton(""); 
				this.modeGroup.add(this.scaleToggle);
				String s1 = strings[0]; 
				this.scaleToggle.setIcon(IconLoader2.loadIcon(s1, strings[4], 24));
				this.scaleToggle.setSelectedIcon(IconLoader2.loadIcon(s1, strings[19], 24));
				this.scaleToggle.setToolTipText(strings[15]);
				this.scaleToggle.setMargin(new Insets(0, 0, 0, 0));
				this.scaleToggle.setBorderPainted(false);
				this.scaleToggle.setFocusPainted(true);
				this.scaleToggle.setOpaque(true);
				this.scaleToggle.setContentAreaFilled(false);
				this.scaleToggle.addActionListener((event) -> {
					this.mode = TransformPanel.MODE_SCALE;
					this.refreshLabel();
				});
				this.togglePanel.add(this.scaleToggle, strings[22]);
			}

	
			this.innerPanel.add(this.minusButton, strings[21]);
	
			// Initial value 1, range 0 to 1000 and step 0.01; updateStepSize may replace the step.
			this.spinnerModel = new SpinnerNumberModel(1d, 0d, 1000d, 0.01D);
			this.spinnerModel.addChangeListener((e) -> {
		
				this.refreshLabel();
			});
	
			this.spinner = new JSpinner(this.spinnerModel);
	
			JSpinner.NumberEditor numberEditor = (JSpinner.NumberEditor) this.spinner.getEditor();
			numberEditor.getFormat();
			this.innerPanel.add(this.spinner, strings[2]);

	
			// Null for editors that are not a DefaultEditor. The styling below is skipped in that
			// case.
			JFormattedTextField spinnerField = this.getEditorField(this.spinner);
			try {
				if (spinnerField != null) {
					spinnerField.setHorizontalAlignment(SwingConstants.CENTER);
					spinnerField.setMargin(new Insets(0, this.inset, 0, this.inset));
					spinnerField.setFont(new Font(strings[3], Font.BOLD, 10)); 
		
				}
			} catch (Exception e) {
				throw e;
			}
	
			spinnerField.addKeyListener(new DialogKeyListener(this));
	
			this.plusButton = new JButton(""); 
			this.plusButton.addActionListener((event) -> this.applyStep(1));
			this.plusButton.setMargin(new Insets(0, this.inset, 0, this.inset));
			this.plusButton.setIcon(IconLoader2.loadIcon(strings[43], strings[40], 16));
	
			this.innerPanel.add(this.plusButton, strings[27]);
	
			this.labelPanel = new JPanel();
			this.innerPanel.add(this.labelPanel, strings[46]);
			this.labelPanel.setLayout(new MigLayout(strings[16], strings[25], strings[17]));

			this.infoLabel = new JLabel(strings[9]); 
			this.labelPanel.add(this.infoLabel, strings[49]);
			// Both the length and the angle preference keys route to refreshLabel. Because
			// registration comes last, a failure earlier in the constructor skips it.
			LocaleManager.addObserver((Observer) this::onPreferencesChanged, UnitType.LENGTH.getKey());
			LocaleManager.addObserver((Observer) this::onPreferencesChanged, UnitType.ANGLE.getKey());
		} catch (Exception e) {
			Log.logger.debug(Log.describe(e));
		}
	
	}

	public void onPreferencesChanged(Observable observable, Object object) {
		refreshLabel();

	}

	/**
	 * Switches on the global FilterSettings transform mode, not on this panel's toggle mode. SCALE
	 * and DEFAULT leave the label and tooltip untouched.
	 */
	public void refreshLabel() {

		String unit = this.getUnit();

		this.host.getContext();
		TransformMode position = FilterSettings.getInstance().transformMode;

		String str = ""; 
		String mode;
		switch (position) {
		case TRANSLATE:
			str = strings[28] + Translator.translate(strings[26]) + strings[56];

			mode = this.mode.replace(strings[37], ""); 
			// The assembled pattern receives two arguments: the formatted spinner value, then the
			// mode string with a table substring removed.
			str = String.format(str, Checks.format(Double.valueOf(this.getSpinnerValue())), mode);
			this.infoLabel.setText(str);
	
			str = String.format(Translator.translate(strings[11]), LengthUnit.PIVOT.name());
			
			if (unit == null) {
				this.setToolTipText(str);
				break;
			}
			// with a unit set, the rotation label is applied as well
		case ROTATE:
			str = strings[45] + Translator.translate(strings[38]) + strings[13]; 
			mode = this.mode.replace(strings[44], ""); 
		
			str = String.format(str, Checks.formatAngle(this.getSpinnerValue(), RotationUnit.PIVOT), mode);

		
			this.infoLabel.setText(str);
	
			str = String.format(Translator.translate(strings[36]), RotationUnit.PIVOT.name());
	
			if (unit == null) {
				this.setToolTipText(str);

			}
			break;
		default:
			break;
		}
	
	}

	/**
	 * Returns null for custom editors. parseValue and updateStepSize dereference the result
	 * without checking it.
	 */
	public JFormattedTextField getEditorField(JSpinner spinner) {
		JComponent editor = spinner.getEditor();
		if (editor instanceof JSpinner.DefaultEditor) {
			return ((JSpinner.DefaultEditor) editor).getTextField();
		} else {
			System.err.println(strings[14] + spinner.getEditor().getClass() + strings[10]); 
			return null;
		}
	}

	/**
	 * direction is -1 from the minus button or +1 from the plus button. The method returns quietly
	 * when there is no context, selection manager, selected object, axis, permission or parsable
	 * value.
	 */
	public void applyStep(int direction) {
		Context context = this.host.getContext();
		if (context == null)
			return;

		SelectionManager selectionManager = SelectionManager.getInstance();
		if (selectionManager == null)
			return;

		FilterSettings settings = FilterSettings.getInstance();

		SceneObject transform = Workspace.getSelectedObject();

		if (transform == null)
			return;
		
		Log.logger.debug(strings[29] + transform.getLabel()); 
		Log.logger.debug(strings[30] + (Workspace.getSelectedItem() != null ? Workspace.getSelectedItem().getName() : "")); 
		TransformMode transformMode = settings.transformMode;
		// DEFAULT means no transform is active, so a button press does nothing.
		if (transformMode == TransformMode.DEFAULT) {
			return;
		}

	
		Camera camera = context.getCamera();

	
		String mode = this.mode;
		Vector3 v = null;
		// The translate mode uses the camera's first axis, negated; the other two table entries
		// select the second and third axes. An unmatched mode leaves v null and aborts.
		if (mode.equals(strings[34])) {
		
			v = new Vector3(camera.getFirstAxis());
	
			v.negate();
		} else if (mode.equals(strings[31])) {
			v = new Vector3(camera.getSecondAxis());
		} else if (mode.equals(strings[48])) {
		
			v = new Vector3(camera.getThirdAxis());
		}

		if (v == null) {
			return;
		}

		if (!transform.canTransform(transformMode, null)) {
			return;
		}

		Double value = this.parseValue(transformMode);
		if (value == null) {
			return;
		}

		if (transformMode == TransformMode.ROTATE) {
			// degrees to radians
			value = value * 0.017453292519943295;
		}
		

   
		// Worked example: a typed value of 2.5 with the minus button is applied as -2.5 along v,
		// and the selection is refreshed afterwards.
		context.beginTransform(transform, transformMode, settings.transformOption);
		

		context.applyTransform(transform, v, value.doubleValue() * direction, selectionManager);
		
		Context.updateSelection(transform, selectionManager.getSelection(), true);
		
 
	}

	/**
	 * The event object is built lazily once and shared by all listeners. A listener that throws
	 * stops the remaining ones; the error is logged and the flag is reset at the end, so later
	 * notifications still run.
	 */
	private void notifyListeners() {
		try {
			if (!notifying) {
				notifying = true;

				PanelNotifier selectionEvent = null;
				for (PanelListener listener : this.getPanelListeners()) {
					if (selectionEvent == null) {
						selectionEvent = new PanelNotifier(this);

					}
					listener.panelChanged(selectionEvent);
				}
				notifying = false;
			}
		} catch (Exception e) {
			Log.logger.error(strings[41] + e.getMessage()); 
		}
		notifying = false;
	}

   

	/**
	 * Static setter: the value is seen by every panel through getUnit.
	 */
	public static void setUnit(String unit) {
		TransformPanel.currentUnit = unit;
	}

	public static String getUnit() {
		return TransformPanel.currentUnit;
	}

}
