/*
 * Builds a Swing panel of radio buttons that pick the item create mode, which is then applied
 * through the application context. The constructor reads compact mode from the context and calls
 * build. In compact mode build creates a fixed set of grouped buttons through addRadioButton;
 * otherwise it loads button definitions from application settings into four parallel lists.
 * Clicking a grouped button compares the selected item's current create mode with the button's
 * code before asking the context to apply it. setCommand and updateSelection do the same for
 * list-based buttons by matching action commands, and all labels and commands come from a static
 * string table filled when the class loads.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class RadioButtonPanel extends BaseDockPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * When true, build creates a button group and the fixed button set; otherwise it loads the
	 * buttons from settings. The constructor sets it from the context before build runs.
	 */
	protected boolean compact = false;

	// group for the buttons created by addRadioButton
	@Nullable
    private ButtonGroup buttonGroup = null;
    
    // the default selected button
    private JRadioButton defaultButton;
    
    // button elements
    @Deprecated
    private List<JRadioButton> buttons = new ArrayList<JRadioButton>();
    
    /**
     * Parallel to buttons: index i in keys, codes and extras describes the button at index i,
     * because loadButtons appends to all four lists in the same step.
     */
    @Deprecated
    private List<String> keys = new ArrayList<String>();

    /**
     * Create-mode code for each list-based button; -1 when the settings entry gave none. trySelect
     * reads it by the button's index.
     */
    @Deprecated
    private List<Integer> codes = new ArrayList<Integer>();
    
    /**
     * Extra argument for each list-based button; empty when the settings entry gave none.
     */
    @Deprecated
    private List<String> extras = new ArrayList<String>();

    // the current command based on radio button selections
    public String selectedCommand = strings[48];

    public boolean isCompact() {
		return compact;
	}

	/**
	 * compact has to be read before build, because build branches on it. The layout is set after
	 * the buttons have been added.
	 */
	RadioButtonPanel(AppContext5 ctx, int id) {
		super(ctx, id);
        compact = getContext().isCompactMode();
        this.build();
        setLayout(new WrapFlowLayout(FlowLayout.LEFT));
	}

	/**
	 * Always returns true, including when loading fails: any exception is logged and swallowed.
	 * The create-mode class command is sent in both modes before any buttons exist.
	 */
	@Override
    public final boolean build() {

	   // create the button group for all buttons
       if (compact) {
           buttonGroup = new ButtonGroup();
       }

        // update the item create mode class
	    getContext().executeCommand(Command.SET_ITEM_CREATE_MODE_CLASS, null);
       
        // add the radio buttons
	    try {
	        if (isCompact()) {
	            App.logger.info(strings[23]);
	            this.createButtons();
	            return true;
	        }
            this.loadButtons();
            
        } catch (Exception e) {
            App.logger.error(strings[31]);
            App.logger.error(e.getLocalizedMessage());
        }

		return true;

    }
	
	/**
	 * Each settings entry becomes one button whose selection runs through the shared
	 * defaultListener rather than through applySelection.
	 */
	@Deprecated
    private void loadButtons() {

        // loop through all button properties and create the buttons
        Iterator<String> iter = ((List<String>) AppSettings.getInstance().getValue(strings[11])).iterator();
        
        while (iter.hasNext()) {
            
            // parse the button properties
            String[] values = (iter.next()).split("");
            // Entries that split into fewer than four values are skipped. The values are key,
            // command, icon group, tooltip, then an optional code and an optional extra.
            if ((values == null) || (values.length < 4)) {
                continue;
            }

            // get values from the string 
            String key = values[0].trim();
            String command = values[1].trim();
            String group = values[2].trim();
            Messages tip = new Messages(null, values[3].trim());

            // invalid command code if not specified
            int code = -1;
            // A fifth value must parse as an int; if it doesn't, the whole entry is dropped, not
            // just its code.
            if (values.length >= 5) {
                try {
                    code = Integer.parseInt(values[4].trim());
                    
                } catch (Exception e) {
                    continue;
                }
            }

            String extra = "";
            // A sixth value becomes the extra; otherwise the extra stays empty.
            if (values.length >= 6) {
                extra = values[5].trim();
            }

            // create the button object
            List<String> varigant = ButtonFactory2.createIconList(group, group + strings[41], group + strings[20]);
            JRadioButton rb = ButtonFactory2.createRadioButton(Messages.DEFAULT, varigant
            	, getButtonSize(), command, null, tip, getButtonStyle());

            // set the default action listener for the button
            rb.addActionListener(defaultListener);

            // select the button if it corresponds to the default command
            rb.setSelected(command.equals(strings[48]));
            
            // add the button and command to their respective lists
            buttons.add(rb);
            // Entries are recorded even when the button is not added to the panel, so list indices
            // still line up with codes and extras.
            keys.add(key);
            codes.add(code);
            extras.add(extra);

            // add the button to the panel
            if ( (code != 3425) || FeatureFlag.RFTAG.isEnabled()) {
                // A button with code 3425 is placed on the panel only when the RFTAG feature flag
                // is on. All other codes are always placed.
                add(rb);
            }
            
        }//while
        
    }

	/**
	 * The group is replaced before the components are cleared, so later addRadioButton calls join
	 * a fresh group instead of the removed buttons' group.
	 */
	@Override
    public void removeAll() {
        buttonGroup = new ButtonGroup();
        super.removeAll();
    }

    /**
     * The call order sets the left-to-right order on the panel. createDefaultButton must run
     * before selectDefault, which dereferences defaultButton.
     */
    private void createButtons() {

        // create all of the various buttons
        this.createDefaultButton();
        this.selectDefault();
        this.addSimpleOption();
        this.addLowOption();
        this.addMediumOption();
        this.addHighOption();
        this.addOrientationOption();
        this.addAlignOption();
        this.addSpacingOption();
        this.addMarginOption();
        this.addStyleOption();
        this.addShapeOption();
        this.addColorOption();
        this.addTintOption();
        this.addGridOption();
        this.addBorderOption();
        this.addOutlineOption();
        this.addFontOption();
        this.addSizeOption();
        this.addExtraOption();

    }

    /**
     * The default button uses code 0, so applySelection never skips it as already active.
     */
    public void createDefaultButton() {
        defaultButton = this.addRadioButton(strings[18], strings[48], 0);
    }

    public void addSimpleOption() {

        if (!compact) {
            this.addRadioButton(strings[49], strings[1],
                3202);
        }
        
    }

    public void addLowOption() {

        if (!compact) {
            this.addRadioButton(strings[50], strings[43], 3204);
        }
        
    }

    public void addMediumOption() {

        if (!compact) {
            this.addRadioButton(strings[45], strings[39], 3203);
        }
        
    }

    /**
     * Unlike most options, this one has no compact guard.
     */
    public void addHighOption() {
        this.addRadioButton(strings[47], strings[40], 3201);
    }


    /**
     * Added in every mode. It shares code 3105 with the align, spacing and margin options, which
     * differ only in their extra argument.
     */
    public void addOrientationOption() {
        this.addRadioButton(strings[16], strings[33], 3105, strings[35]);
    }

    public void addAlignOption() {

        if (!compact) {
            this.addRadioButton(strings[21], strings[26], 3105);
        }

    }

    public void addSpacingOption() {

        if (!compact) {
            this.addRadioButton(strings[54], strings[53], 3105, strings[32]);
        }
        
    }

    public void addMarginOption() {

        if (!compact) {
            this.addRadioButton(strings[22], strings[46], 3105, strings[13]);
        }
        
    }
    
    public void addStyleOption() {

        if (!compact) {
            this.addRadioButton(strings[37], strings[14], 3306);
        }
        
    }
    
    public void addShapeOption() {

        if (!compact && FeatureFlag.VolumeObjectCreation.isEnabled()) {
            this.addRadioButton(strings[6], strings[3], 3430, strings[52]);
        }
        
    }
    
    public void addColorOption() {

        if (!compact) {
            this.addRadioButton(strings[27], strings[2], 3430, strings[0]);
        }
        
    }
    
    public void addTintOption() {

        if (!compact) {
            this.addRadioButton(strings[60], strings[15], 3430, strings[8]);
        }
        
    }
    
    public void addGridOption() {

        if (!compact && FeatureFlag.VolumeObjectCreation.isEnabled()) {
            this.addRadioButton(strings[55], strings[30], 3408);
        }
        
    }
    
    public void addBorderOption() {

        if (!compact) {
            this.addRadioButton(strings[38], strings[7], 3424, strings[19]);
        }
        
    }
    
    public void addOutlineOption() {

        if (!compact && FeatureFlag.RFTAG.isEnabled()) {
            this.addRadioButton(strings[57], strings[58], 3425,
                strings[36]);
        }
        
    }
    
    /**
     * Added in every mode, with code 1005.
     */
    public void addFontOption() {
        this.addRadioButton(strings[42], strings[4], 1005);
    }
    
    public void addSizeOption() {

        // Needs both non-compact mode and extended mode from the context.
        if (!compact && getContext().isExtendedMode()) {
            this.addRadioButton(strings[28], strings[59], 3408, strings[29]);
        }
        
    }
    
    public void addExtraOption() {

        // Depends only on extended mode, not on compact.
        if (getContext().isExtendedMode()) {
            this.addRadioButton(strings[17], strings[5], 1002);
        }
        
    }
    
    /**
     * Requires createDefaultButton to have run first; otherwise defaultButton is still null.
     */
    public void selectDefault() {
        defaultButton.setSelected(true);
    }

	/**
	 * Same as the four-argument form with a null extra.
	 */
	@NonNull
    public JRadioButton addRadioButton(@NonNull String key, @NonNull String command, final int code) {
	    return addRadioButton(key, command, code, null);
	}
	
	/**
	 * Builds the icon list from the key and two suffixes, and the tooltip from a prefix plus the
	 * command. The listener captures code and extra, so each button always applies its own values.
	 */
	@NonNull
	public JRadioButton addRadioButton(@NonNull String key, @NonNull String command, final int code, @Nullable final String extra) {
        
        // create the button object
	    Messages tip = new Messages(strings[56] + command);
        List<String> varigant = ButtonFactory2.createIconList(key, key + strings[25], key + strings[51]);
	    JRadioButton rb = ButtonFactory2.createRadioButton(Messages.DEFAULT, varigant
	    	, getButtonSize(), command, null, tip, getButtonStyle());

	    // apply the button's create mode when it is chosen
        rb.addActionListener(e -> {
            // The create mode is read at click time, not when the button is built; -1 stands for
            // no selected item.
            Item2 s = getContext().getSelectedItem();
            int before = (s != null) ? s.getCreateMode() : -1;
            this.applySelection(before, code, extra);
        });

        // add to the button group and to the panel
        buttonGroup.add(rb);
        // Grouping makes selecting one button deselect the others in the group; the button is then
        // appended to the flow layout.
        add(rb);

        return rb;
        
    }

	/**
	 * In compact mode only refresh runs. Otherwise each list-based button's visibility and enabled
	 * state are set together from feature flags or extended mode.
	 */
	@Override
    public boolean updateButtons() {

        if (compact) {
            this.refresh();
            return true;
        }

        // update properties of all buttons
        Iterator<JRadioButton> iterB = buttons.iterator();
        while (iterB.hasNext()) {
            JRadioButton button = iterB.next();
            final String command = button.getActionCommand();
            
            boolean visible = true;
            
            // The prefix checks run in sequence, so when a command matches several prefixes the
            // last matching check decides visibility.
            if (command.startsWith(strings[44])) {
            	visible = FeatureFlag.CloudSegmentation.isEnabled();
            }
            if (command.startsWith(strings[34])) {
            	visible = FeatureFlag.VolumeObjectCreation.isEnabled();
            }
            if (command.startsWith(strings[12])) {
            	visible = FeatureFlag.VolumeObjectCreation.isEnabled();
            }
            if (command.startsWith(strings[9])) {
            	visible = FeatureFlag.VolumeObjectCreation.isEnabled();
            }
            if (command.startsWith(strings[61])) {
            	visible = getContext().isExtendedMode();
            }
            if (command.startsWith(strings[10])) {
            	visible = getContext().isExtendedMode();
            }
            button.setVisible(visible);
            button.setEnabled(visible);
            
        }

        return true;
        
    }
	
    /**
     * Sets which button is selected based on a command string
     * @param cmd the command string for the selected button
     */
    @Deprecated
    public void setCommand(String cmd) {
        
        // before is captured once, before any button changes, so every matching button is compared
        // with the same starting create mode.
        Item2 s = getContext().getSelectedItem();
        int before = (s != null) ? s.getCreateMode() : -1;
    
        // select the button corresponding to the command
        for (int i=0; i < buttons.size(); i++) {
            JRadioButton b = (JRadioButton) buttons.get(i);
            if (cmd.equals(b.getActionCommand())) {
                // If applying fails or the mode is already active, cmd falls back to the default
                // command. Any later buttons in the loop are then compared with that default
                // instead.
                if (!trySelect(before, i, b)) {
                    cmd = strings[48];
                }
            }
        }

        // Runs even when no button matched, so the selection and enabled states are refreshed for
        // whatever cmd ends as.
        this.updateSelection(cmd);

        // selectedCommand keeps the last non-default command; the default command and null leave
        // it unchanged.
        if ((cmd != null) && !cmd.equals(strings[48])) {
            selectedCommand = cmd;
        }
        
    }
    
    /**
     * Relies on i indexing codes and extras in step with buttons. It selects b before knowing
     * whether applying succeeds.
     */
    @Deprecated
    public boolean trySelect(int before, int i, JRadioButton b) {
    	
        b.setSelected(true);
        return applySelection(before, codes.get(i), extras.get(i));
        
    }
    
    /**
     * Skips only a positive code that is already active: before 3202 with code 3202 returns false,
     * while code 0 with before 0 still reaches applyCreateMode.
     */
    public boolean applySelection(int before, int code, String extra) {
    	
        // nothing to apply if this code is already active
        if ((code > 0) && (code == before)) return false;

        return getContext().applyCreateMode(code, extra);
        
    }
    
    /**
     * Updates which button is selected based on a command string
     * @param cmd the command string for the selected command
     */
    public void updateSelection(String cmd) {
        
        // In compact mode the only effect is reselecting the default button when cmd equals one
        // particular table entry.
        boolean isQuick = false;
        boolean isSegChosen = false;
        boolean isImportDialog = false;
        
        if (compact) {
            if (strings[24].equals(cmd)) {
                this.selectDefault();
            }
            return;
        }
        
        // TRANSLATE maps to case 1 and marks the quick state, ROTATE maps to case 2 and marks the
        // segmentation state. Either is set only while an import dialog exists; DEFAULT and any
        // unmapped mode change nothing.
        FilterSettings settings = FilterSettings.getInstance();
        isImportDialog = App2.getImportDialog() != null;
        if (settings != null) {
            switch (getSwitchMap()[settings.transformMode.ordinal()]) {
                case 1:
                    isQuick = isImportDialog;
                    break;
                case 2:
                    isSegChosen = isImportDialog;
                    break;
                default:
                    break;
            }
        }
        
        // do nothing if command is null
        if (cmd == null) return;
        
        // all buttons stay enabled only for the default command when nothing restricts it
        boolean autoSelect = (getContext().isViewLocked() == false) 
            && (isSegChosen == false) && (isQuick == false) 
            && cmd.equals(strings[48]);
        
        // Only the button whose command equals cmd stays selected. With cmd as the default and
        // nothing locked, every button stays enabled; otherwise only the default and chosen
        // buttons are enabled.
        Iterator<JRadioButton> iterB = buttons.iterator();
        while (iterB.hasNext()) {
            
            JRadioButton b = (JRadioButton) iterB.next();
            b.setSelected(b.getActionCommand().equals(cmd));
            // The default-command button is always enabled, so the user can always return to it.
            if (b.getActionCommand().equals(strings[48])) {
                b.setEnabled(true);
            } else {
                b.setEnabled(autoSelect || b.getActionCommand().equals(cmd));
            }
            
        }//while
        
    }

    /**
     * Makes the select button the only one selected
     */
    @Deprecated
    public void clearSelection() {
        
        // The default-command button is selected, and every other button is deselected and
        // enabled. The default button's enabled state is left as it was.
        Iterator<JRadioButton> iterB = buttons.iterator();
        while (iterB.hasNext()) {
            
            JRadioButton b = iterB.next();
            if (b.getActionCommand().equals(strings[48])) {
                b.setSelected(true);
            } else {
                b.setSelected(false);
                b.setEnabled(true);
            }
            
        }//while
        
    }

    // maps TransformMode ordinals to switch cases, built once and cached
    static int[] getSwitchMap(){
        // The first call builds the map and later calls return the cached array. Two threads
        // racing may each build one, and the arrays they build are identical.
        int[] cached = switchMapCache;
        if (cached != null) {
            return cached;
        }
        // Slots left at 0 fall into the default branch of the switch in updateSelection.
        int[] map = new int[TransformMode.values().length];
        // Each assignment is guarded separately, so an enum constant missing at run time
        // (NoSuchFieldError) leaves only its own slot at 0.
        try {
            map[TransformMode.DEFAULT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[TransformMode.ROTATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[TransformMode.TRANSLATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        switchMapCache = map;
        return map;
    }

	static {
	    // Fills a 62-entry table from two encoded strings. Each string is cut into chunks, each
	    // chunk is decoded character by character, and each result is interned.
	    String[] table = new String[62];
	    int count = 0;
	    String data = "";
	    int length = data.length();
	    char chunkLength = '\u0018';
	    int pos = -1;
	    // The first block is decoded with key 20 and begins with a 24-character chunk. The second
	    // block uses key 70 and begins with a 9-character chunk.
	    int key = 20;
	    boolean second = false;
	    // each chunk is prefixed by its length; the first block uses key 20, the second key 70
	    while (length > 0) {
	        pos++;
	        // pos is incremented first, so the length character in front of each later chunk is
	        // skipped. For the first chunk it moves pos from -1 to 0.
	        char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
	        int index = 0;
	        do {
	            int mask;
	            switch (index % 7) {
	                case 0:
	                    mask = 64;
	                    break;
	                case 1:
	                    mask = 119;
	                    break;
	                case 2:
	                    mask = 14;
	                    break;
	                case 3:
	                    mask = 126;
	                    break;
	                case 4:
	                    mask = 21;
	                    break;
	                case 5:
	                    mask = 62;
	                    break;
	                default:
	                    mask = 1;
	                    break;
	            }
	            // Each character is XORed with the block key combined with one of seven masks
	            // chosen by the character's position modulo 7.
	            chars[index] = (char) (chars[index] ^ (key ^ mask));
	            index++;
	        } while (index < chars.length);
	        table[count++] = new String(chars).intern();
	        // While data remains, the next character gives the next chunk's length. When a block
	        // runs out, decoding moves to the second block once and then stops.
	        if ((pos += chunkLength) < length) {
	            chunkLength = data.charAt(pos);
	            continue;
	        }
	        if (second) {
	            break;
	        }
	        second = true;
	        data = "";
	        length = data.length();
	        chunkLength = '\t';
	        pos = -1;
	        key = 70;
	    }
	    strings = table;
  }
	
	/**
	 * Assigned only by the static block above; selectedCommand and every button label and command
	 * index into it.
	 */
	private static final String[] strings;
	/**
	 * Volatile, so a map cached by one thread is visible to the others.
	 */
	private static volatile int[] switchMapCache;
	
}
