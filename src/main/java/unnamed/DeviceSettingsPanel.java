/*
 * Builds a Swing settings panel with up to three titled groups: an OpenCL device chooser, demo
 * launch buttons and, behind a feature flag, collision calibration controls. The constructor takes
 * the shared settings, OpenCL context and measurement singletons, then fills the device list
 * before the other groups are built, because each group disables itself when that list is empty.
 * Picking a device goes through the OpenCL context and restarts the processing pipeline on
 * success. Collision edits reach Measurements only when Apply is pressed. Layout constraints and
 * message keys come from the static `strings` table, which is filled before any instance exists.
 */
package unnamed;

import bench.OpenClContext;

import com.jogamp.opencl.CLDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class DeviceSettingsPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	
	OpenClContext clManager;
	AppSettings settings;
	Measurements calibration;

	/**
	 * Index-aligned with the combo box entries, so the listener can map a selected index straight
	 * back to its device.
	 */
	private transient List<CLDevice> devices;
	
	public DeviceSettingsPanel() {
		super(new MigLayout(strings[8], strings[0], strings[13]));

		settings = AppSettings.getInstance();
		clManager = OpenClContext.getInstance();
		calibration = Measurements.getInstance();

		// Must run first: buildDemoPanel and buildCollisionPanel call devices.isEmpty() and would
		// fail if the list were still null.
		populateDeviceBox();
		
		buildDemoPanel();
		buildCollisionPanel();
	}

	private void populateDeviceBox() {
		// Without OpenCL an empty list is used, so the panels are disabled below and the
		// unavailable context is never asked for devices.
		devices = clManager.isAvailable() ? clManager.getDevices() : new ArrayList<>();
		Vector<String> comboDevices = new Vector<String>();
		// Stays -1 when the context's selected device is not in the list, and setSelectedIndex(-1)
		// then leaves the box with no selection. The match uses ==, so only the same object
		// returned by getDevices counts.
		int selected = -1;
		for (int i = 0; i < devices.size(); i++) {
			comboDevices.add(devices.get(i).getName());
			if (devices.get(i) == clManager.getSelectedDevice()) {
				selected = i;
			}
		}

		JPanel pGpu = new JPanel();
		pGpu.setBorder(new TitledBorder(null, strings[39], TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		pGpu.setLayout(new MigLayout("", strings[29], strings[13]));
		add(pGpu, strings[47]);

		JLabel labelDevice = new JLabel(Messages.getString(strings[32]) + "");
		pGpu.add(labelDevice, strings[31]);

		final JComboBox deviceBox = new JComboBox(comboDevices);
		pGpu.add(deviceBox, strings[23]);
		// Called before the listener is attached, so setting the initial selection does not
		// trigger a device switch or a pipeline restart.
		deviceBox.setSelectedIndex(selected);

		deviceBox.addActionListener((e) -> {
			if (!clManager.isAvailable()) {
				return;
			}

			int index = deviceBox.getSelectedIndex();
			// Ignores the -1 of a cleared selection and any index beyond the captured list.
			if (index < 0 || index >= devices.size()) {
				return;
			}

			AppContext4 appContext = AppContext4.getInstance();
			// On success the pipeline restarts so work moves to the new device. On failure a
			// warning dialog is shown, parented to the main frame.
			boolean result = clManager.selectDevice(devices.get(index));
			if (result) {
				appContext.getProcessor().getPipeline().restart();
				return;
			}

			JFrame main = appContext.getFrame();
			JOptionPane.showMessageDialog(main, strings[22], strings[5],
					JOptionPane.WARNING_MESSAGE);
		});

		// Disables every child of the group, not just the combo box.
		if (devices.isEmpty()) {
			ComponentUtil.setEnabledRecursive(pGpu, false);
		}
	}

	/**
	 * Creates GUI buttons that run demos
	 */
	@SuppressWarnings("serial")
	private void buildDemoPanel() {
		JPanel pDemo = new JPanel();
		pDemo.setBorder(new TitledBorder(null, Messages.getString(strings[16]), TitledBorder.LEADING,
				TitledBorder.TOP, null, null));
		add(pDemo, strings[4]);
		pDemo.setLayout(new MigLayout("", strings[11], strings[1]));

		JLabel labelPatchEditor = new JLabel(Messages.getString(strings[24]) + "");
		pDemo.add(labelPatchEditor, strings[36]);

		// demo and edit buttons
		JButton btnDemoPatchEdit = new JButton(
				Messages.getString(strings[35]) + strings[27]);
		pDemo.add(btnDemoPatchEdit, strings[42]);
		// Each demo opens as a modal dialog owned by the window that holds this panel.
		btnDemoPatchEdit.addActionListener((e) -> EffectDialog.showModal(
				SwingUtilities.getWindowAncestor(this), DemoMode.DEMO_PATCH, true));

		JButton btnLoadHqFlatten = new JButton(
				Messages.getString(strings[14]) + strings[37]);
		pDemo.add(btnLoadHqFlatten, strings[45]);
		btnLoadHqFlatten.addActionListener((e) -> EffectDialog.showModal(
				SwingUtilities.getWindowAncestor(this), DemoMode.DEMO_HQ_FLATTEN, true));

		// A single flag gates the patch, HQ flatten and virtual demo buttons.
		boolean demoeditEnabled = FeatureFlag.DEMOL_EDIT.isEnabled();
		btnDemoPatchEdit.setEnabled(demoeditEnabled);
		btnLoadHqFlatten.setEnabled(demoeditEnabled);

		JLabel labelVirtualVision = new JLabel(Messages.getString(strings[6]) + "");
		pDemo.add(labelVirtualVision, strings[10]);

		JButton btnDemoVirtualEffect = new JButton(
				Messages.getString(strings[38]) + strings[37]);
		btnDemoVirtualEffect.setEnabled(demoeditEnabled);
		pDemo.add(btnDemoVirtualEffect, strings[12]);
		btnDemoVirtualEffect.addActionListener((e) -> EffectDialog.showModal(
				SwingUtilities.getWindowAncestor(this), DemoMode.VIRTUAL, false));

		JLabel labelComputerVision = new JLabel(
				Messages.getString(strings[43]) + "");
		pDemo.add(labelComputerVision, strings[26]);

		JButton btnDemoComputerVision = new JButton(
				Messages.getString(strings[40]) + strings[37]);
		pDemo.add(btnDemoComputerVision, strings[33]);
		btnDemoComputerVision.addActionListener((e) -> EffectDialog.showModal(
				SwingUtilities.getWindowAncestor(this), DemoMode.AUGMENT, false));

		// The computer-vision label and button are disabled here whatever the flag says.
		labelComputerVision.setEnabled(false);
		btnDemoComputerVision.setEnabled(false);

		if (devices.isEmpty()) {
			ComponentUtil.setEnabledRecursive(pDemo, false);
		}
	}

	/**
	 * Creates the collision calibration controls
	 */
	private void buildCollisionPanel() {
		// Returns before anything is created, so no collision group is added while the flag is
		// off.
		if (!FeatureFlag.COLLISION.isEnabled()) {
			return;
		}

		JPanel pCollision = new JPanel();
		pCollision.setBorder(new TitledBorder(null, Messages.getString(strings[25]),
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		add(pCollision, strings[9]);
		pCollision.setLayout(new MigLayout("", strings[41], strings[28]));

		final JCheckBox previewVideo = new JCheckBox(
				Messages.getString(strings[20]));
		previewVideo.setSelected(true);
		// The checkbox is fixed as checked and disabled, so the user can only read it.
		previewVideo.setEnabled(false);
		pCollision.add(previewVideo, strings[19]);

		final JButton calibrate = new JButton(
				Messages.getString(strings[30]) + strings[7]);
		pCollision.add(calibrate, strings[2]);

		final LabeledControl cameraDistance = new LabeledControl(
				Messages.getString(strings[44]) + strings[46],
				0, 150, 30);
		pCollision.add(cameraDistance, strings[31]);

		final LabeledControl motorDistance = new LabeledControl(
				Messages.getString(strings[15]) + strings[34],
				0, 150, 30);
		pCollision.add(motorDistance, strings[17]);

		final JButton maximizeButton = new JButton(
				Messages.getString(strings[21]));
		pCollision.add(maximizeButton, strings[18]);

		final JButton apply = new JButton(
				Messages.getString(strings[3]));
		pCollision.add(apply, strings[18]);
		// Apply starts disabled. The value listeners enable it after any edit, and its handler
		// disables it again, so it is enabled only while changes are pending.
		apply.setEnabled(false);
		
		if (devices.isEmpty()) {
			ComponentUtil.setEnabledRecursive(pCollision, false);
		}
		
		// With no Measurements instance the controls stay visible but get no listeners, so the
		// buttons do nothing.
		if (calibration == null) {
			return;
		}

		apply.addActionListener((e) -> {
			// camera distance, centimetres to metres
			int camera = cameraDistance.getValue();
			// For example, a value of 30 means 30 cm, which becomes 0.3 m.
			float camDist = new Conversion<>(LengthUnit.CENTIMETER,
					camera).to(LengthUnit.METRE).floatValue();
			calibration.setCameraDistance(camDist, false);

			// motor distance, millimetres to metres
			int motor = motorDistance.getValue();
			// For example, a value of 30 means 30 mm, which becomes 0.03 m.
			float distance = new Conversion<>(LengthUnit.MILLIMETER,
					motor).to(LengthUnit.METRE).floatValue();
			calibration.setBaseDistance(distance, null, true);

			apply.setEnabled(false);
		});

		maximizeButton.addActionListener((e) -> {
			calibration.maximize();
		});

		calibrate.addActionListener((e) -> {
			calibration.calibrate(true);
		});

		cameraDistance.addValueListener((e) -> apply.setEnabled(true));
		motorDistance.addValueListener((e) -> apply.setEnabled(true));
	}

	// decodes the string table
	static {
		
		// Fills 48 slots. Each pass reads `chunk` characters, XORs each one with mask ^ n, where n
		// cycles through seven keys, and interns the result. The character right after a chunk
		// gives the next chunk's length, and the p++ at the top of the loop steps past it. When
		// the first source runs out, the loop switches once to a second source with chunk 5 and
		// mask 93, then stops.
		String[] buffer = new String[48];
		
		int index = 0;
		
		String s = "";
		int length = "".length();
		int chunk = 6;
		int p = -1;
		int mask = 110;
		boolean secondTable = false;
		for (; length > 0;) {
			p++;
			
			char[] charBuffer = s.substring(p, p + chunk).toCharArray();
			
			int k = 0;
			do {
				int n;
				switch (k % 7) {
				case 0: n = 23; break;
				case 1: n = 4; break;
				case 2: n = 41; break;
				case 3: n = 53; break;
				case 4: n = 89; break;
				case 5: n = 89; break;
				default: n = 74; break;
				}
				
				charBuffer[k] = (char) (charBuffer[k] ^ (mask ^ n));
				k++;
			} while (k < charBuffer.length);
			
			buffer[index++] = new String(charBuffer).intern();
			
			if ((p += chunk) < length) {
				chunk = s.charAt(p);
				continue;
			}
			
			if (secondTable) {
				break;
			}
			
			s = "";
			length = "".length();
			chunk = 5;
			p = -1;
			mask = 93;
			secondTable = true;
		}
		
		strings = buffer;
	}
	/**
	 * Assigned once by the static initializer above. The constructor and builders index it from 0
	 * to 47.
	 */
	private static final String[] strings;
}
