/*
 * Builds a dock panel of tool buttons: an item-creation toggle, an action button, a dock toggle,
 * an option toggle and an extra-mode toggle, each shown or hidden by feature flags, touch-screen
 * mode and play-mode settings. Every icon list, tooltip and listener key comes from the label
 * table filled once by the static block. The constructor calls initialize, which first sets
 * item-create mode in the context and then runs the builders in order. Later calls (toggleItem,
 * toggleOption, setDockSelected, updateExtraToggle, refreshDockState) change the stored buttons,
 * and removeAll clears those references so the null-checked methods then do nothing.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class ViewOptionsPanel extends BaseDockPanel {

	private static final long serialVersionUID = 1L;
	JToggleButton itemToggle = null;
	@Deprecated
	JButton leftDividerButton = null;
	@Deprecated
	JButton rightDividerButton = null;
	private JButton actionButton = null; 
	private JToggleButton dockToggle = null;
	private JToggleButton optionToggle = null;
	private JToggleButton extraToggle = null;
	private JButton spareButton = null;
	/**
	 * Filled once by the static block with 34 entries; the code below reads indexes 0 to 33.
	 */
	private static final String[] labels;
	// Decodes the label table: two encoded blocks, each a sequence of length-prefixed parts
	static {
		String[] result = new String[34];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// Only the first part of a block has a fixed length; each later part's length is read from
		// the character just after the previous part.
		char partLength = 18;
		int pos = -1;
		int key = 120;
		boolean secondBlock = false;
		while (dataLength > 0) {
			// The pre-increment steps past the length character; from the starting value of -1 it
			// lands on index 0 for the first part.
			pos++;
			String str = data.substring(pos, pos + partLength);
			char[] arr = str.toCharArray();
			int k = 0;
			do {
				int mask;
				// The mask depends on the position within the part, repeating every 7 characters;
				// for example, k = 8 gives 8 % 7 = 1 and mask 56.
				switch (k % 7) {
					case 0:
						mask = 50;
						break;
					case 1:
						mask = 56;
						break;
					case 2:
						mask = 56;
						break;
					case 3:
						mask = 86;
						break;
					case 4:
						mask = 29;
						break;
					case 5:
						mask = 118;
						break;
					default:
						mask = 94;
						break;
				}
				arr[k] = (char)(arr[k] ^ (key ^ mask));
				k++;
			} while (k < arr.length);
			result[count++] = new String(arr).intern();
			pos += partLength;
			// While data remains, the next part's length is read here; at the end of the first
			// block the second block is loaded with its own key and first length, and the loop
			// stops when the second block ends.
			if (pos < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (secondBlock)
				break;
			data = "";
			dataLength = data.length();
			partLength = 16;
			pos = -1;
			key = 7;
			secondBlock = true;
		}
		labels = result;
	}
	
	ViewOptionsPanel(AppContext5 ctx, int orientation) {
        super(ctx, orientation);
		initialize();
	}
	
	/***************************************************
	 * @see unnamed.BaseDockPanel#initialize()
	 ***************************************************/  
	@Override
	public final boolean initialize() {
		// Item-create mode is set in the context before any button exists.
		getContext().executeCommand(Command.SET_ITEM_CREATE_MODE_CLASS, null);
		try {
        	buildItemToggle();
        	buildActionButton();
			addDockToggle();
			buildOptionToggle();
			buildExtraToggle();

		} catch (Exception e) {
	        Log.LOGGER.debug(Log.getStackTrace(e));
	        Log.LOGGER.error(e.getLocalizedMessage());
	        return false;
		}

		return true;
	}
	
	private void buildItemToggle() {
		List A = ButtonFactory2.iconList(labels[12], labels[22], labels[17], labels[14]);
		Messages l1 = Messages.NONE;
		Messages t1 = new Messages(labels[20]);
		// In touch-screen mode the button shows a text label, the same message serves as its
		// tooltip, and touchFont is applied below.
		if (FeatureFlag.TOUCH_SCREEN.isEnabled()) {
			l1 = new Messages(labels[15]);
			t1 = l1;
		}		
		itemToggle = ButtonFactory2.createToggleButton(l1, A, getButtonSize(), "", null, t1, getButtonHandler());
		if (FeatureFlag.TOUCH_SCREEN.isEnabled()) 
			itemToggle.setFont(touchFont);
		// The listener gets the split pane, a key from the label table, and both messages for this
		// toggle.
		itemToggle.addItemListener(new ItemToggleListener(this, getSplitPane(), labels[0], itemToggle, l1, t1));		
		add(itemToggle);				
	}
		
	private void buildActionButton() {
		Messages labelA = Messages.NONE;
		Messages tipA = new Messages(labels[27]);
		if (FeatureFlag.TOUCH_SCREEN.isEnabled()) {
			labelA = new Messages(labels[6]);
			tipA = labelA;
		}
		List AA = ButtonFactory2.iconList(labels[32], labels[8], labels[19]);		
		actionButton = ButtonFactory2.createButton(labelA, AA, getButtonSize(), "", null, tipA, getButtonHandler());

		if (FeatureFlag.TOUCH_SCREEN.isEnabled()) 
			actionButton.setFont(touchFont);
		ActionListener aAct = new ToggleAction(this, App.getFrame(), labels[11], actionButton);
		actionButton.addActionListener(aAct);
		add(actionButton);
	}
	
	/**
	 * The dock toggle is never added in touch-screen mode or when view3D is off; an existing
	 * toggle is reused, and applyView runs only when view3D is on.
	 */
	private void addDockToggle() { 
		if (FeatureFlag.TOUCH_SCREEN.isEnabled()) 
			return;
		if (FeatureFlag.view3D.isEnabled()) {
			if (null == dockToggle)
				buildDockToggle();
			// buildDockToggle leaves the field null when the current kernel is unavailable, so
			// nothing is added then.
			if (null != dockToggle)
				add(dockToggle);
		} else
			return;
		App.applyView(App.getView());
	}
	
	private void buildOptionToggle() {
		if (FeatureFlag.TOUCH_SCREEN.isEnabled()) return;
		List AO = ButtonFactory2.iconList(labels[33], labels[7], labels[16]);
		optionToggle = ButtonFactory2.createToggleButton(Messages.NONE, AO, getButtonSize(), "", null, new Messages(labels[31]), getButtonHandler());
		// The toggle is created even when hidden, so optionToggle is non-null and toggleOption
		// still flips it although it is not in the panel.
		if (shouldShowOption()) {
			optionToggle.addActionListener(event -> App.toggleOptions());
			add(optionToggle);
		}
	}
	
	private boolean isOptionAvailable() {
		// In distribution mode without a license, the MSCREATOR flag no longer counts toward
		// availability.
		if (Distribution.getMode().equals(EdfMode.DISTRIB) && 
			!App.getSession().hasLicense()) return FeatureFlag.anyEnabled(FeatureFlag.TOUCH_SCREEN, FeatureFlag.SMART_ONLY);
		return FeatureFlag.anyEnabled(FeatureFlag.TOUCH_SCREEN, FeatureFlag.MSCREATOR, FeatureFlag.SMART_ONLY);
	}

	private void buildExtraToggle() {		
		if (isOptionAvailable()) {
			Messages t1 = new Messages(labels[18]);
			// Created whenever options are available but added only when extras are enabled;
			// updateExtraToggle syncs it in either case.
			extraToggle = ButtonFactory2.createToggleButton(null, ButtonFactory2.iconList(labels[3], labels[24], labels[4]), 
					getButtonSize(), "", null, t1, getButtonHandler());
			if (PlayMode.extrasEnabled) {
				extraToggle.addActionListener(event -> App.getSession().toggleExtraMode());
				add(extraToggle);
			}
		}
	}

	public void updateExtraToggle() {
		if (null != extraToggle)
			extraToggle.setSelected(getContext().isExtraModeActive());
	}
	
	@Override
	public void removeAll() {
		// Clearing the references after the components are removed makes the null-checked update
		// methods skip them.
		super.removeAll();
		itemToggle = null;
		leftDividerButton = null;
		rightDividerButton = null;
		actionButton = null;
		dockToggle = null;
		optionToggle = null;
		extraToggle = null;
	}
	

	private boolean shouldShowOption() {
		return PlayMode.optionsEnabled && !FeatureFlag.TOUCH_SCREEN.isEnabled();
	}
	
	
	/***************************************************
	 * @return the option toggle
	 ***************************************************/
	@Deprecated
	public JToggleButton getOptionToggle() {
		return optionToggle;
	}

	public void setupDividers() {
		final int guard[] = getFlags();
		// The cast requires a BasicSplitPaneUI; divider children 0 and 1 must be JButtons, and the
		// left one is shown while the right one is hidden.
		BasicSplitPaneUI bui = (BasicSplitPaneUI) getSplitPane().getUI();
		leftDividerButton = (JButton) bui.getDivider().getComponent(0);
		leftDividerButton.setVisible(true);
		leftDividerButton.setToolTipText(Messages2.get(labels[5]));
		ActionListener dividerAction = new LeftDividerAction(this, App.getFrame(), labels[10], leftDividerButton);
		leftDividerButton.addActionListener(dividerAction);
		java.awt.event.MouseListener rollAction = new IconRolloverListener(this);
		leftDividerButton.addMouseListener(rollAction);
		
		rightDividerButton = (JButton) bui.getDivider().getComponent(1);
		rightDividerButton.setVisible(false);
        rightDividerButton.setToolTipText(Messages2.get(labels[26]));
        dividerAction = new RightDividerAction(this, App.getFrame(), labels[11], rightDividerButton);
        rightDividerButton.addActionListener(dividerAction);
		rollAction = new SelectedIconRolloverListener(this);
		rightDividerButton.addMouseListener(rollAction);
		// With no Checks2 instance, the flags are replaced by a fresh array of four zeros.
		if (Checks2.getInstance() == null)
			setFlags(new int[4]);
	}
			
	public void buildDockToggle() {
		// Reset first so that an unavailable kernel leaves no toggle behind.
		dockToggle = null;
		if (Checks.isUnavailable(App.getCurrentKernel()))
			return;
		ClKernel dc = App.getKernel(0);
		
		List AD = ButtonFactory2.iconList(labels[2], labels[1], labels[30]);
		Messages td = new Messages(getContext().getQuality() == Quality.VERY_LOW ? labels[13] : labels[21]);
		dockToggle = ButtonFactory2.createToggleButton(Messages.NONE, AD, getButtonSize(), "", null, td, getButtonHandler());
		if (null == dockToggle) return;
		// The starting selection shows whether kernel 0 currently has a dock parent.
		dockToggle.setSelected(dc.getDockParent() != null);
		dockToggle.addActionListener(event -> {
			final int guard[] = getFlags();
			if (dockToggle.isSelected()) {
				dc.dock();
				dockToggle.setToolTipText(Messages2.get(labels[28]));
				if (guard == null)
					return;
			}
			dockToggle.setToolTipText(Messages2.get(labels[29]));
			dc.undock();
		});
	}
	
	/**
	 * Does nothing until a dock toggle has been built.
	 */
	public void setDockSelected(boolean tf) {
		if (null != dockToggle)
			dockToggle.setSelected(tf);
		return;
	}
	
	public void toggleOption() {
		final int guard[] = getFlags();
		if (optionToggle != null) {
			// The selection is flipped in code, and the tooltip is then picked from the new state.
			optionToggle.setSelected(!optionToggle.isSelected());			
			if (optionToggle.isSelected()) {
				optionToggle.setToolTipText(Messages2.get(labels[23]));
				if (guard == null)
					return;
			}
			optionToggle.setToolTipText(Messages2.get(labels[25]));
		}
	}
	
	public void toggleItem() {
		final int guard[] = getFlags();
		// Inverts the selection, then setItemMode passes the new state on to App.
		itemToggle.setSelected(!itemToggle.isSelected());
		final boolean state = itemToggle.isSelected();
		if (state) {
			itemToggle.setToolTipText(Messages2.get(labels[9]));
			if (guard != null)
				itemToggle.setToolTipText(Messages2.get(labels[5]));
		} else {
			// When deselected, the tooltip is the same one setupDividers gives the left divider
			// button.
			itemToggle.setToolTipText(Messages2.get(labels[5]));
		}
		setItemMode(state);
	}
	
	/**
	 * @param itemMode
	 *            the itemMode to set in the app context
	 */
	private void setItemMode(final boolean itemMode) {
		App.setItemCreateMode(itemMode);
	}
	
	@Override
	public boolean refreshDockState() {
		// At VERY_LOW quality the toggle is updated as not available; the method returns true in
		// every case.
		final boolean ok = getContext().getQuality() != Quality.VERY_LOW;
		if (dockToggle != null)
			updateToggle(dockToggle, getContext().getDockState(), ok);
		return true;
	}
	

}
