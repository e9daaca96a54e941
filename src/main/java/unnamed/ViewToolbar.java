/*
 * Builds a Swing toolbar of square buttons for working a Curve view. Each button is made through
 * ButtonFactory2 from entries of the static labels table and gets its own mouse adapter, which
 * receives this toolbar; the toolbar's own listener methods are empty. The constructor stores
 * axis, model and view, then builds the button panel, whose 3D-only part depends on the view's
 * mode, and a separate border panel that callers fetch through getBorderPanel. refreshButtons and
 * setProjection later sync button selection, enabling and tooltips with the view's lock state,
 * App3 access and projection. setExpanded switches visibility between this toolbar and the border
 * panel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ViewToolbar extends Container implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener, ComponentListener, ItemListener, ActionListener {

	/**
	 * The constructor always overwrites this default with its argument before the button panel's
	 * BoxLayout reads it.
	 */
	private int axis = BoxLayout.X_AXIS;  // horizontal layout
	private AppContext3 model;
	Curve view;
	/**
	 * Side length in pixels of each square button and of the toolbar's startup preferred size.
	 */
	private int buttonSize = 30;
	/**
	 * Incremented once per button made in buildButtonPanel: 7 in any mode and 14 in 3D mode,
	 * counted whether or not the toggle and lock buttons are added to the panel.
	 */
	private int buttonCount = 0;
	private JPanel buttonPanel;
	private JPanel borderPanel;
	private boolean expanded = true;
	JButton toggleButton;
	/**
	 * Assigned only in 3D mode, so it stays null otherwise; setProjection checks for that.
	 */
	private JButton orthographicButton;
	private JButton clearButton;
	/**
	 * A non-null value here or in secondSelection marks the clear button selected in
	 * refreshButtons.
	 */
	private SelectionModel firstSelection;
	private JButton lockButton;
	private Orientation secondSelection;

	/**
	 * Selects the orthographic button only for ORTHOGRAPHIC and deselects it for any other
	 * projection; does nothing when the button was never built.
	 */
	public void setProjection(final ProjectionType proj) {
		if (orthographicButton != null) {
			orthographicButton.setSelected(proj == ProjectionType.ORTHOGRAPHIC);
		}
	}

	public int getButtonSize() {
		return buttonSize;
	}

	public JPanel getBorderPanel() {
		return borderPanel;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public Component getView() {
		return view;
	}


	/**
	 * The fields must be set before buildButtonPanel and buildBorderPanel run, since those read
	 * axis, buttonSize and the view. The labels table is ready here because the static initializer
	 * runs when the class is initialised, before any constructor. Only the button panel is added
	 * to this container; the border panel is left for callers to place.
	 */
	public ViewToolbar(int axis, AppContext3 model, Curve view) {
		this.axis = axis;
		this.model = model;
		this.view = view;
		setLayout(new java.awt.BorderLayout());
		buttonPanel = buildButtonPanel();
		borderPanel = buildBorderPanel();
		add(this.buttonPanel, labels[6]);
		setBackground(null);

		setPreferredSize(new Dimension(buttonSize, buttonSize)); // set startup size
		setVisible(true);
	}

	public JPanel buildButtonPanel() {
		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, axis));

		String group = labels[39];
		JButton b;
		List e;
		
		// Every button follows the same steps: wrap one label entry in a list, create it with the
		// shared group, a tooltip message and buttonSize, count it, fix its preferred size to a
		// square, add it to the panel and attach a listener.
		e = ButtonFactory2.asList(new String [] { labels[27] });
		b = ButtonFactory2.createButton(Messages.DEFAULT, e, group, "", null, new Messages(labels[7]), buttonSize);
		buttonCount++;
		b.setPreferredSize(new Dimension(buttonSize, buttonSize));
		p.add(b);
		// This first button calls setExpanded(true) on action and also sends its mouse events to a
		// ViewRefreshListener.
		b.addActionListener(event -> setExpanded(true));
		b.addMouseListener(new ViewRefreshListener(this));
		
		e = ButtonFactory2.asList(new String [] { labels[13] });
		b = ButtonFactory2.createButton(Messages.DEFAULT, e, group, "", null, new Messages(labels[21]), buttonSize);
		buttonCount++;
		b.setPreferredSize(new Dimension(buttonSize, buttonSize));
		p.add(b);
		// Each move button gets its own adapter bound to one MoveDirection, built by
		// createMoveListener.
		b.addMouseListener(createMoveListener(MoveDirection.MOVE_LEFT));
		
		e = ButtonFactory2.asList(new String [] { labels[18] });
		b = ButtonFactory2.createButton(Messages.DEFAULT, e, group, "", null, new Messages(labels[10]), buttonSize);
		buttonCount++;
		b.setPreferredSize(new Dimension(buttonSize, buttonSize));
		p.add(b);
		b.addMouseListener(createMoveListener(MoveDirection.MOVE_UP));
	
		e = ButtonFactory2.asList(new String [] { labels[25] });
		b = ButtonFactory2.createButton(Messages.DEFAULT, e, group, "", null, new Messages(labels[11]), buttonSize);
		buttonCount++;
		b.setPreferredSize(new Dimension(buttonSize, buttonSize));
		p.add(b);
		b.addMouseListener(createMoveListener(MoveDirection.MOVE_DOWN));
			
		e = ButtonFactory2.asList(new String [] { labels[2] });
		b = ButtonFactory2.createButton(Messages.DEFAULT, e, group, "", null, new Messages(labels[12]), buttonSize);
		buttonCount++;
		b.setPreferredSize(new Dimension(buttonSize, buttonSize));
		p.add(b);
		b.addMouseListener(createMoveListener(MoveDirection.MOVE_RIGHT));
		
		e = ButtonFactory2.asList(new String [] { labels[36] });
		b = ButtonFactory2.createButton(Messages.DEFAULT, e, group, "", null, new Messages(labels[14]), buttonSize);
		buttonCount++;
		b.setPreferredSize(new Dimension(buttonSize, buttonSize));
		p.add(b);
		b.addMouseListener(createMoveListener(MoveDirection.MOVE_FORWARD));
		
		e = ButtonFactory2.asList(new String [] { labels[3] });
		b = ButtonFactory2.createButton(Messages.DEFAULT, e, group, "", null, new Messages(labels[26]), buttonSize);
		buttonCount++;
		b.setPreferredSize(new Dimension(buttonSize, buttonSize));
		p.add(b);
		b.addMouseListener(createMoveListener(MoveDirection.MOVE_BACKWARD));
	
		// The remaining buttons exist only when the view is in 3D mode.
		if (this.view.getViewMode() == ViewMode.VIEW3D) {
			
			e = ButtonFactory2.asList(new String [] { labels[20] });
			b = ButtonFactory2.createButton(Messages.DEFAULT, e, group, "", null, new Messages(labels[37]), buttonSize);
			buttonCount++;
			b.setPreferredSize(new Dimension(buttonSize, buttonSize));
			p.add(b);
			b.addMouseListener(new FaceToggleListener(this));

			e = ButtonFactory2.asList(new String [] { labels[24] });
			b = ButtonFactory2.createButton(Messages.DEFAULT, e, group, "", null, new Messages(labels[0]), buttonSize);
			buttonCount++;
			b.setPreferredSize(new Dimension(buttonSize, buttonSize));
			p.add(b);
			b.addMouseListener(createFaceListener(FaceDirection.FRONT));
			
			e = ButtonFactory2.asList(new String [] { labels[22] });
			b = ButtonFactory2.createButton(Messages.DEFAULT, e, group, "", null, new Messages(labels[31]), buttonSize);
			buttonCount++;
			b.setPreferredSize(new Dimension(buttonSize, buttonSize));
			p.add(b);
			b.addMouseListener(createFaceListener(FaceDirection.RIGHT));
			
			e = ButtonFactory2.asList(new String [] { labels[38] });
			b = ButtonFactory2.createButton(Messages.DEFAULT, e, group, "", null, new Messages(labels[29]), buttonSize);
			buttonCount++;
			b.setPreferredSize(new Dimension(buttonSize, buttonSize));
			p.add(b);
			b.addMouseListener(createFaceListener(FaceDirection.UP));
			
			e = ButtonFactory2.asList(new String [] { labels[30] });
			orthographicButton = ButtonFactory2.createButton(Messages.DEFAULT, e, group, "", null, new Messages(labels[19]), buttonSize);
			buttonCount++;
			orthographicButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
			p.add(orthographicButton);
			orthographicButton.addMouseListener(new OrthographicToggleListener(this));

			// The toggle and lock buttons take two label entries each, unlike the single-entry
			// buttons above.
			e = ButtonFactory2.asList(labels[35], labels[15]);
			toggleButton = ButtonFactory2.createButton(Messages.DEFAULT, e, group, "", null, new Messages(labels[40]), buttonSize);
			toggleButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
			buttonCount++;
			if (view instanceof Curve) {
				final Curve persp = view;
				final App3 app = App3.getInstance();
				// Access is read once here and handed to the listener, so the listener keeps the
				// build-time value; the button starts selected only when access is granted and the
				// view is locked.
				boolean enabled = app.hasAccess(false);
				toggleButton.setSelected(enabled && persp.isLocked());
				p.add(toggleButton);
				toggleButton.addMouseListener(new ToggleStateListener(this, app, persp, enabled));
			}

			lockButton = new JButton();
			e = ButtonFactory2.asList(labels[8], labels[16]);
			// The lock button uses its own group entry rather than the shared group.
			lockButton = ButtonFactory2.createButton(Messages.DEFAULT, e, labels[9], "", null, new Messages(labels[1]), buttonSize);
			buttonCount++;
			lockButton.setPreferredSize(new Dimension(buttonSize, buttonSize));
			
			
			
			// The lock button is added, with its listener, only for a PerspectiveView, though it
			// was counted above in every 3D case.
			if (view instanceof PerspectiveView) {
				PerspectiveView persp = (PerspectiveView) view;
				p.add(lockButton);

				lockButton.addMouseListener(new LockListener(this, persp));
			}
		}

		// Brings the new buttons in line with the current state before the panel is returned.
		refreshButtons();
		return p;
	}

	private MouseAdapter createMoveListener(MoveDirection move) {
		return new MoveMouseAdapter(this, move);
	}

	private MouseAdapter createFaceListener(FaceDirection face) {
		return new FaceMouseAdapter(this, face);
	}
		
	/**
	 * Returns with no changes when model is null. For a PerspectiveView the toggle button is
	 * selected only when hasAccess(true) holds and the view is locked, and it is enabled per
	 * hasAccess(false). The lock button mirrors isRotationLocked.
	 */
	public void refreshButtons () {
		final Checks2[] r = Curve.getChecks();
		if (model == null) return;

		final App3 app = App3.getInstance();
		final Account account = app.getSelected();
		
		final boolean disable = app.hasAccess(false);
		boolean hasAccess = app.hasAccess(true);
		if (this.view instanceof PerspectiveView) {
			final PerspectiveView persp = (PerspectiveView) this.view;
			boolean locked = persp.isLocked();
			toggleButton.setSelected(hasAccess && locked);
			toggleButton.setEnabled(disable);
			String toolTip = locked ? labels[4] : labels[32];
			// An account with no user overrides the lock-based tooltip chosen above.
			if (account.getUser() == null) {
				toolTip = labels[28];
			}
			// The message is formatted with an empty argument array, so only the text itself is
			// used.
			toggleButton.setToolTipText(Messages.format(toolTip, new Object[0]));

			if (clearButton != null) {
				clearButton.setSelected(firstSelection != null || secondSelection != null);
				clearButton.setEnabled(true);
			}
			final boolean lockRotation = persp.isRotationLocked();
			lockButton.setSelected(lockRotation);
			String lockRotationToolTip = lockRotation ? labels[23] : labels[33];
			lockButton.setToolTipText(Messages.format(lockRotationToolTip, new Object[0]));
			// A non-null result from Curve.getChecks() ends the method here and skips the reset
			// below.
			if (r != null) {
				return;
			}
		}
		// Reached for a view that is not a PerspectiveView, or when the checks result is null.
		if (clearButton != null) {
			clearButton.setEnabled(false);
			lockButton.setSelected(false);
		}
	}

	/**
	 * A BorderLayout panel holding one button, added without a constraint so it takes the centre,
	 * framed by a 4-pixel matte border. Mouse events on the panel and on its button go to
	 * listeners bound to this toolbar.
	 */
	private JPanel buildBorderPanel () {
		final JPanel panel = new JPanel();
		final String type = labels[17];
		panel.addMouseListener(new PanelMouseListener(this));
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createMatteBorder(4, 4, 4, 4, view.getBorderColor()));	// border colour taken from the view
		final List e = ButtonFactory2.asList(new String [] { labels[5] });
		final JButton b = ButtonFactory2.createButton(Messages.DEFAULT, e, type, "", null, new Messages(labels[34]), buttonSize);
		panel.add(b);
		panel.setVisible(true);
		b.addMouseListener(new BorderMouseListener(this));
		return panel;
	}

	/**
	 * With true, hides this toolbar and shows the border panel, stopping there when
	 * Curve.getChecks() is non-null. Otherwise, and always with false, it goes on to show the
	 * toolbar, hide the border panel and refresh the buttons.
	 */
	public void setExpanded (final boolean isExpanded) {
		final Checks2[] r = Curve.getChecks();
		this.expanded = isExpanded;
		if (this.expanded) {
			setVisible(false);
			borderPanel.setVisible(true);
			if (r != null) {
				return;
			}
		}
		setVisible(true);
		borderPanel.setVisible(false);
		refreshButtons();
	}

	public int getButtonCount() {return buttonCount;}

	public int getAxis() {return axis;}

	/**
	 * Table of 41 strings indexed throughout the class for button entries, groups, tooltips and
	 * the layout constraint; filled once by the static initializer below.
	 */
	private static final String [] labels;
	static {
		// two encoded blocks, each a run of chunks prefixed by their length
		String [] decoded = new String [41];
		int count = 0;
		String data = "";
		int length = data.length();
		int chunkLength = 19;
		int offset = -1;
		int key = 51;
		boolean secondBlock = false;
		// The first chunk starts at position 0 with the starting chunkLength. Each later chunk is
		// preceded by one character that gives its length, which offset++ steps over.
		while (length > 0) {
			offset++;
			char [] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles through seven values by character position, so positions 0 and 7
				// share the first mask.
				switch (index % 7) {
					case 0:
						mask = 123;
						break;
					case 1:
						mask = 38;
						break;
					case 2:
						mask = 41;
						break;
					case 3:
						mask = 2;
						break;
					case 4:
						mask = 111;
						break;
					case 5:
						mask = 17;
						break;
					default:
						mask = 76;
						break;
				}
				// Each character is XORed with the block key combined with the position mask.
				chars [index] = (char) (chars [index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interned so equal entries share one String instance.
			decoded [count++] = new String(chars).intern();
			if ((offset += chunkLength) < length) {
				chunkLength = data.charAt(offset);
				continue;
			}
			// When the first block runs out, the second is set up with its own starting chunk
			// length and key; finishing the second block ends the loop.
			if (secondBlock) break;
			data = "";
			length = data.length();
			chunkLength = 17;
			offset = -1;
			key = 47;
			secondBlock = true;
		}
		labels = decoded;
	}

	/**
	 * The listener interfaces are implemented with empty bodies, and this class never registers
	 * the toolbar as a listener. Button behaviour comes from the adapters attached in
	 * buildButtonPanel and buildBorderPanel.
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) {
	}

	@Override
	public void componentHidden(ComponentEvent arg0) {
	}

	@Override
	public void componentMoved(ComponentEvent arg0) {
	}

	@Override
	public void componentResized(ComponentEvent arg0) {
	}

	@Override
	public void componentShown(ComponentEvent arg0) {
	}

	@Override
	public void itemStateChanged(ItemEvent arg0) {
	}

	@Override
	public void keyPressed(KeyEvent arg0) {
	}

	@Override
	public void keyReleased(KeyEvent arg0) {
	}

	@Override
	public void keyTyped(KeyEvent arg0) {
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent arg0) {
	}

	@Override
	public void mouseDragged(MouseEvent arg0) {
	}

	@Override
	public void mouseMoved(MouseEvent arg0) {
	}

	@Override
	public void mouseClicked(MouseEvent arg0) {
	}

	@Override
	public void mouseEntered(MouseEvent arg0) {
	}

	@Override
	public void mouseExited(MouseEvent arg0) {
	}

	/**
	 * Like the other handlers here, this does nothing. Presses on the buttons go to their own
	 * attached listeners.
	 */
	@Override
	public void mousePressed(MouseEvent arg0) {
	}

	@Override
	public void mouseReleased(MouseEvent arg0) {
	}
	
}
