/*
 * Builds an always-on-top Swing window whose sliders move, rotate and time-seek the target of one
 * scene node. The constructor lays out nested MigLayout panels, adds one slider for each enabled
 * and visible axis limit, and adds a time slider when the scene has a timeline. It then calls
 * resetSliders, which centres the sliders and calls refresh. refresh builds a transform from the
 * shared offset, angle and center fields, applies it to the target, and passes it down the node's
 * children through propagateTransform. Layout constraints and label texts come from the static
 * strings table, which is filled when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import geometry.Matrix3;
import geometry.Matrix4;
import geometry.Point32;
import geometry.Vector3;
import net.miginfocom.swing.MigLayout;

public class ControlFrame extends JFrame {
	private JPanel mainPanel;
	private JPanel groupPanel;
	private JPanel buttonPanel = null;
	private JPanel sliderPanel;
	private JPanel timePanel;
	Category3 target = null;
	Project3 host = null;
	Account2 scene = null;
	Vector3 offset = new Vector3();
	/**
	 * Starting position for each axis, set by addSlider from the midpoint of the matching limit.
	 */
	double posX = 0;
	double posY = 0;
	double posZ = 0;
	/**
	 * Pivot of the rotation built in refresh.
	 */
	Vector3 center = GeometryUtil.defaultCenter();
	double angle = 0;
	/**
	 * Starting scale values, also set by addSlider when a limit's name matches the scale entries
	 * of the table.
	 */
	double scaleX = 0;
	double scaleY = 0;
	double scaleZ = 0;
	private JSlider xSlider;
	private JSlider ySlider;
	private JSlider zSlider;
	private JSlider rollSlider;
	private JSlider pitchSlider;
	private JSlider yawSlider;
	private JSlider timeSlider;

	public ControlFrame(final MainWindow4 services, Account2 scene) {
		// With no scene the frame keeps its default settings, gets no content pane and is not
		// configured.
		if (scene == null) return;
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setBounds(100, 100, 700, 300);
		this.setPreferredSize(new Dimension(700, 700));
		mainPanel = new JPanel();
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(mainPanel);
		mainPanel.setLayout(new MigLayout("", strings[7], strings[14]));
		setAlwaysOnTop(true);
		this.host = services.getDispatcher();
		this.scene = scene;
		this.target = this.scene.getTarget();
		// Without a target the constructor stops here, so the slider fields stay null and
		// resetSliders is never called.
		if (this.target == null) return;
		if (this.scene == null) return;
		groupPanel = new JPanel();
		groupPanel.setLayout(new MigLayout("", strings[8], strings[5]));
		mainPanel.add(groupPanel, strings[30]);
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("", strings[8], strings[17]));
		TitledBorder titled;
		EtchedBorder etched;
		etched = new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null);
		titled = new TitledBorder(etched, strings[0], TitledBorder.CENTER,
				TitledBorder.TOP, null, null);
		buttonPanel.setBorder(titled);
		groupPanel.add(buttonPanel, strings[30]);
		JLabel idLabel = new JLabel(strings[4]);
		buttonPanel.add(idLabel, strings[20]);
		String name = target.getName();
		JLabel nameLabel = new JLabel(name);
		buttonPanel.add(nameLabel, strings[32]);
		JButton applyButton = new JButton(strings[25]);
		// Applies an identity matrix to the target using its own properties. An Item2 target is
		// then detached and reattached to the scene's active group. If there is no active group,
		// the handler returns after the detach and the item stays detached.
		applyButton.addActionListener(e -> {
			Matrix4 m = new Matrix4();
			m.setIdentity();
			String shared = ProjectFrame.getSharedText();
			target.applyTransform(m, target.getProperties(), true, true, true, true);
			if (target instanceof Item2) {
				host.getScene().detach((Removable) target);
				if (host.getScene().getActiveGroup() == null) return;
				host.getScene().attachItem((Item2) target, host.getScene().getActiveGroup(), null);
				if (shared == null) return;
			}
			if (target instanceof EntryRef && host.getScene().getActiveGroup() != null) {
				host.getScene().attachEntry((EntryRef) target, host.getScene().getActiveGroup());
			}
		});
		buttonPanel.add(applyButton, strings[21]);
		JButton resetButton = new JButton(strings[9]);
		resetButton.addActionListener(e -> resetSliders());
		buttonPanel.add(resetButton, strings[28]);
		sliderPanel = new JPanel();
		sliderPanel.setLayout(new MigLayout("", strings[8], strings[17]));
		etched = new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null);
		titled = new TitledBorder(etched, strings[27], TitledBorder.CENTER, TitledBorder.TOP, null, null);
		sliderPanel.setBorder(titled);
		groupPanel.add(sliderPanel, strings[16]);
		//Pull the spec for the current item and display it
		Limits xSpec = this.scene.getLimits().x;
		Limits ySpec = this.scene.getLimits().y;
		Limits zSpec = this.scene.getLimits().z;
		Limits rollSpec = this.scene.getLimits().roll;// roll
		Limits pitchSpec = this.scene.getLimits().pitch;// pitch
		Limits yawSpec = this.scene.getLimits().yaw;// yaw
		// One counter is shared by all addSlider calls, so each shown slider gets its own row and
		// hidden axes take none. For example, if y is hidden, z goes in row 1.
		Counter counter = new Counter(0);
		xSlider = addSlider(xSpec, counter);
		ySlider = addSlider(ySpec, counter);
		zSlider = addSlider(zSpec, counter);
		rollSlider = addSlider(rollSpec, counter);
		pitchSlider = addSlider(pitchSpec, counter);
		yawSlider = addSlider(yawSpec, counter);
		timePanel = new JPanel();
		timePanel.setLayout(new MigLayout("", strings[8], strings[17]));
		etched = new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null);
		titled = new TitledBorder(etched, strings[1], TitledBorder.CENTER, TitledBorder.TOP, null, null);
		timePanel.setBorder(titled);
		groupPanel.add(timePanel, strings[22]);
		// Before the time slider is created, the scene's base properties are applied to the scene.
		if (this.scene.getTimeline() != null) {
			Properties2 baseSpec = this.scene.getBaseProperties();
			this.scene.applyProperties(baseSpec);
			timeSlider = createTimeSlider();
		}
		this.scene.update();
		if (this.scene.getTimeline() != null) {
			this.scene.updateTimeline();
		}
		// Runs last, so the first refresh sees every slider that was created.
		resetSliders();
	}

	private void resetSliders() {
		offset.set(0.0f, 0.0f, 0.0f);
		angle = 0;
		// Integer midpoint of the range; for example, min -100 and max 50 give -25. Setting a
		// value can fire the slider's change listener.
		if (xSlider != null) xSlider.setValue((xSlider.getMaximum() + xSlider.getMinimum()) / 2);
		if (ySlider != null) ySlider.setValue((ySlider.getMaximum() + ySlider.getMinimum()) / 2);
		if (zSlider != null) zSlider.setValue((zSlider.getMaximum() + zSlider.getMinimum()) / 2);
		if (rollSlider != null) rollSlider.setValue(((rollSlider.getMaximum() + rollSlider.getMinimum()) / 2));
		if (pitchSlider != null) pitchSlider.setValue(((pitchSlider.getMaximum() + pitchSlider.getMinimum()) / 2));
		if (yawSlider != null)
			yawSlider.setValue(((yawSlider.getMaximum() + yawSlider.getMinimum()) / 2));
		if (timeSlider != null)
			timeSlider.setValue(0);
		// Applies the transform starting from the scene's base properties rather than the target's
		// current ones.
		refresh(true, true);
	}    

	private JSlider createTimeSlider() {
		JSlider slider = null;
		String[] strings = ControlFrame.strings;
		JLabel nameLabel = new JLabel(strings[26]);
		timePanel.add(nameLabel, strings[12]);
		long timeStart = scene.getStartTime().getTimeInMillis();

		long timeEnd = scene.getEndTime().getTimeInMillis();
		// The span is in whole seconds. For example, 90 000 ms gives a maximum of 90 and ticks
		// every 9. A span under ten seconds gives a tick spacing of 0.
		long scale = (timeEnd - timeStart) / 1000;
		slider = new JSlider(JSlider.HORIZONTAL, 0, (int) scale, 0);
		slider.addChangeListener(new SliderSeekListener(this, timeStart));
		slider.setMajorTickSpacing((int) scale / 10);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		timePanel.add(slider, strings[29]);
		return slider;
	}

	private JSlider addSlider(Limits limits, Counter rowIndex) {
		String shared = ProjectFrame.getSharedText();
		JSlider slider = null;
		// Hidden or disabled limits return null; resetSliders skips null sliders.
		if (limits.enabled && limits.visible) {
			JLabel nameLabel = new JLabel(limits.name);
			sliderPanel.add(nameLabel, strings[3] + rowIndex.get() + strings[2]);
			// The cast applies to the sum before the integer division, so min 0.0 and max 5.0 give
			// 2.
			int value = (int) (limits.min + limits.max) / 2;
			slider = new JSlider(JSlider.HORIZONTAL, (int) limits.min, (int) limits.max, value);
			// Record the starting value of the matching axis
			assign: {
				if (limits.name.equals(strings[19])) {
					this.posX = value;
					if (shared == null) break assign;
				}
				if (limits.name.equals(strings[18])) {
					this.posY = value;
					if (shared == null) break assign;
				}
				if (limits.name.equals(strings[11])) {
					this.posZ = value;
					if (shared == null) break assign;
				}
				if (limits.name.equals(strings[23])) {
					this.scaleX = value;
					if (shared == null) break assign;
				}
				if (limits.name.equals(strings[31])) {
					this.scaleY = value;
					if (shared == null) break assign;
				}
				if (limits.name.equals(strings[10])) {
					this.scaleZ = value;
				}
			}
			// The listener gets this frame, the starting value and the limits.
			slider.addChangeListener(new ValueChangeListener(this, value, limits));
			slider.setMajorTickSpacing((int) limits.tickSpacing);
			slider.setPaintTicks(true);
			slider.setPaintLabels(true);
			sliderPanel.add(slider, strings[6]
					+ rowIndex.get() + strings[15]);
			// The counter advances only when a slider was added.
			rowIndex.setCount(rowIndex.get() + 1);
		}
	    return slider;	    
	}
	
	private void refresh(boolean apply, boolean usep0) {
		Account appCamera = App2.getInstance().getCamera();
		// The offset and a unit scale are converted through the application camera. Absolute
		// values keep a flipped camera axis from turning into a negative scale.
		Vector3 absTranslate = appCamera.toAbsolute(offset, true);
		Vector3 absScale = appCamera.toAbsolute(new Vector3(1.0, 1.0, 1.0), true);
		absScale.x = Math.abs(absScale.x);
		absScale.y = Math.abs(absScale.y);
		absScale.z = Math.abs(absScale.z);
		Matrix3 rotate = new Matrix3();
		rotate.setIdentity();
		Matrix4 m0 = Presets.createTransform(absTranslate.x, absTranslate.y, absTranslate.z,
				angle, center.x, center.y, center.z,
				rotate.m03,
				rotate.m13,
				rotate.m23,
				absScale.x, absScale.y, absScale.z);
		Properties2 m1;
		//Apply this parent's transform to the target and record the result for propagation
		if (usep0) {
			m1 = scene.getBaseProperties();
		} else {
			m1 = target.getProperties();
		}
		//Update the accumulated transform with the current value
		target.applyTransform(m0, m1, true, true, apply, true);
		//Propagate the transform to children
		Matrix4 m = new Matrix4(FormHelper.extractSpec(m1, target));
		propagateTransform(scene, m0, m, apply);
	}

	/**
	 * Propagate transform: this method will generate a new transform for
	 * each successive child object and enact the transform.
	 *
	 * @param parent the object whose children are transformed
	 * @param local the transform applied to the parent
	 * @param matrix the parent's own transform
	 * @param usep0 passed on when applying the transform
	 */
	private void propagateTransform(Account2 parent, Matrix4 local, Matrix4 matrix, boolean usep0) {
		String shared = ProjectFrame.getSharedText();
		ArrayList<Account2> children = parent.getChildren();
		// A node without children ends the recursion.
		if (children == null || children.size() <= 0) return;
		Orientation parentAltitude = parent.getTarget().getOrientation();
		Matrix4 newTransform = new Matrix4();
		Iterator<Account2> iterator = children.iterator();
		boolean skipCheck = shared != null;
		while (skipCheck || iterator.hasNext()) {
			skipCheck = false;
			Account2 node = iterator.next();
			// Each child node's first record is cast to RecordRow, and its moved flag decides the
			// special handling below.
			RecordRow row = (RecordRow) node.getRecords().get(0);
			boolean moved = row.isMoved();
			Category3 child = node.getTarget();
			if (moved) {
				Point32 position = child.getOrientation().getPosition();
				// A child that has moved away from its parent is left alone
				if (parentAltitude.distanceTo(position.x, position.y, position.z) > 0.1 && shared == null) {
					continue;
				}
				if (row.isMoved()) {
					// Answering yes clears the moved flag. Either way the child is still
					// transformed below.
					if (JOptionPane.showConfirmDialog(this,
							strings[13],
							strings[24], JOptionPane.YES_NO_OPTION)
							== JOptionPane.YES_OPTION) {
						row.setMoved(false);
					}
				}
			}
			newTransform.setIdentity();
			Properties2 b = child.getProperties();
			Matrix4 childTransform = new Matrix4(FormHelper.extractSpec(b, child));
			// Builds matrix times local times the inverse of matrix, which expresses local
			// relative to the parent's matrix.
			newTransform.mul(matrix);
			newTransform.mul(local);
			Matrix4 oldHelper = new Matrix4(matrix);
			oldHelper.invert();
			if (oldHelper != null) {
				newTransform.mul(oldHelper);
			}
			// The recursion happens before the child's own transform is multiplied in.
			// Grandchildren therefore get the combined transform, while matrix stays the parent's
			// matrix.
			propagateTransform(node, newTransform, matrix, usep0);
			newTransform.mul(childTransform);
			// The child gets the combined transform followed by its own spec, applied to its
			// current properties.
			child.applyTransform(newTransform, b, false, true, usep0, true);
		}
	}

	/**
	 * Table of layout constraints, titles and axis names, indexed by position throughout the
	 * class.
	 */
	private static final String[] strings;
	
	static {
		// Decodes the text blocks of each input in order into the table and interns each result.
		// Each character is XORed with the key XORed with one of seven constants, chosen by the
		// character's position mod 7.
		String[] decoded = new String[33];
		int count = 0;
		String input = "";
		int ends = input.length();
		int size = 21;
		int index0 = -1;
		int key = 36;
		boolean lastBlock = false;
		for (; ends > 0;) {
			index0++;
			char[] fields = input.substring(index0, index0 + size).toCharArray();
			int fieldsIndex = 0;
			do {
				int j;
				switch (fieldsIndex % 7) {
				case 0:
					j = 71;
					break;
				case 1:
					j = 104;
					break;
				case 2:
					j = 87;
					break;
				case 3:
					j = 114;
					break;
				case 4:
					j = 88;
					break;
				case 5:
					j = 5;
					break;
				default:
					j = 98;
					break;
				}
				fields[fieldsIndex] = (char) (fields[fieldsIndex] ^ (key ^ j));
				fieldsIndex++;
			} while (fieldsIndex < fields.length);
			decoded[count++] = new String(fields).intern();
			index0 += size;
			if (index0 < ends) {
				// The character just past a block gives the length of the next block.
				size = input.charAt(index0);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// The second block is decoded with another key
			input = "";
			ends = input.length();
			size = 10;
			index0 = -1;
			key = 64;
			lastBlock = true;
		}
		strings = decoded;
	}
	
}
