/*
 * Builds a Swing strip of three toggle buttons, each paired with a read-only text field whose font
 * and border mirror the toggle's state, plus a combo box of file formats and a button that opens a
 * list dialog. Clicks go through applyToggleChange, which writes the choice into the shared
 * FilterSettings singleton and restyles the matching field, while refreshState copies that
 * singleton's state back onto the buttons. Both paths disable a toggle whenever the other two are
 * selected, and a lock in the settings clears and disables all three. Layout rules, labels and
 * font names come from a string table built in the static initializer, which also sets the static
 * flag that several methods branch on.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class ToggleButtonPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private static final Color redColor;
    private static final Color greenColor;
    private static final Color blueColor;
    private static final Color grayColor;
    private static final Border focusBorder;
    private static final Border emptyBorder;
    private static final Font plainFont;
    private static final Font boldFont;

    /**
     * Stays null until a constructor or setOwner supplies it; while null, refreshState and
     * applyToggleChange return without doing anything.
     */
    private AppContext4 owner = null;
    private FilterHandler handler = AppContext.getFilterHandler();
    private JToggleButton firstToggle;
    private JToggleButton secondToggle;
    private JToggleButton thirdToggle;
    /**
     * Package-private rather than private, so other classes in the package can reach the combo
     * directly.
     */
    JComboBox<FileFormat> comboBox;
    private JButton actionButton;
    private JPanel comboPanel;
    private JTextField firstField;
    private JTextField secondField;
    private JTextField thirdField;
    private JPanel togglePanel;
    /**
     * Non-null only while showInfoDialog is running, so reloadModel reloads the dialog only in
     * that window.
     */
    private ItemListDialog2 dialog;
    /**
     * Static, so one value is shared by every panel; the static initializer sets it to true and
     * setEnabledFlag changes it for all instances at once.
     */
    private static boolean enabledFlag;

    public FilterHandler getHandler() {
        return handler;
    }

    public void setHandler(FilterHandler handler) {
        this.handler = handler;
    }

    public JToggleButton getFirstToggle() {
        return firstToggle;
    }

    public JToggleButton getSecondToggle() {
        return secondToggle;
    }

    public JToggleButton getThirdToggle() {
        return thirdToggle;
    }

    public void setOwner(AppContext4 owner) {
        this.owner = owner;
    }

    public JTextField getFirstField() {
        return firstField;
    }

    public JTextField getSecondField() {
        return secondField;
    }

    public JTextField getThirdField() {
        return thirdField;
    }

    /**
     * Flips the selection only when the button is enabled, so a toggle disabled by the lock or by
     * the other two being on stays as it is. setSelected fires no ActionEvent, so
     * applyToggleChange does not run and neither settings nor field styling change here.
     */
    public void toggleFirst() {
        if (this.firstToggle.isEnabled()) {
            this.firstToggle.setSelected(!this.firstToggle.isSelected());
        }
    }

    public void toggleSecond() {
        if (this.secondToggle.isEnabled()) {
            this.secondToggle.setSelected(!this.secondToggle.isSelected());
        }
    }

    public void toggleThird() {
        if (this.thirdToggle.isEnabled()) {
            this.thirdToggle.setSelected(!this.thirdToggle.isSelected());
        }
    }

    public void setFirstText(String text) {
        this.firstToggle.setText(text);
    }

    public void setSecondText(String text) {
        this.secondToggle.setText(text);
    }

    public void setThirdText(String text) {
        this.thirdToggle.setText(text);
    }

    /**
     * Any exception during construction is logged and the constructor still returns, leaving every
     * component not yet created as null.
     */
    public ToggleButtonPanel(AppContext4 owner) {
        this.owner = owner;

        try {
            setLayout(new MigLayout(stringTable[23], stringTable[32], stringTable[13]));
            // The panel asks for 465 by 48 pixels; MigLayout may still size it differently within
            // its constraints.
            setPreferredSize(new Dimension(465, 48));

            togglePanel = new JPanel();
            togglePanel.setLayout(new MigLayout(stringTable[17], stringTable[33], stringTable[27]));

            String subdirName = stringTable[10];
            List resourceNames = ButtonFactory2.getResourceNames(stringTable[18], stringTable[15]);
            Messages messages = Messages.DEFAULT;
            Messages buttonMessages = new Messages(stringTable[7], "");
            firstToggle = ButtonFactory2.createToggleButton(messages, resourceNames, subdirName, buttonMessages, 20, true);
            // Each listener passes its own button so applyToggleChange can tell which of the three
            // was clicked.
            firstToggle.addActionListener((ActionEvent e) -> applyToggleChange(this.firstToggle));
            togglePanel.add(firstToggle, stringTable[8]);

            resourceNames = ButtonFactory2.getResourceNames(stringTable[6], stringTable[11]);
            buttonMessages = new Messages(stringTable[26], "");
            secondToggle = ButtonFactory2.createToggleButton(messages, resourceNames, subdirName, buttonMessages, 20, true);
            secondToggle.addActionListener((ActionEvent e) -> applyToggleChange(this.secondToggle));
            togglePanel.add(secondToggle, stringTable[5]);

            resourceNames = ButtonFactory2.getResourceNames(stringTable[20], stringTable[22]);
            buttonMessages = new Messages(stringTable[26], "");
            thirdToggle = ButtonFactory2.createToggleButton(messages, resourceNames, subdirName, buttonMessages, 20, true);
            thirdToggle.addActionListener((ActionEvent e) -> applyToggleChange(this.thirdToggle));
            togglePanel.add(thirdToggle, stringTable[1]);

            comboPanel = new JPanel();
            add(comboPanel, stringTable[4]);
            comboPanel.setLayout(new MigLayout("", stringTable[21], stringTable[9]));

            String resourceName = stringTable[12];
            actionButton = new JButton();
            actionButton.addActionListener((ActionEvent e) -> showInfoDialog());
            actionButton.setIcon(IconLoader2.loadIcon(resourceName, stringTable[29], 20));
            actionButton.setSelectedIcon(IconLoader2.loadIcon(resourceName, stringTable[3], 20));
            actionButton.setRolloverIcon(IconLoader2.loadIcon(resourceName, stringTable[34], 20));
            comboPanel.add(this.actionButton, stringTable[2]);

            comboBox = new JComboBox<>();
            comboBox.setEditable(false);
            comboPanel.add(comboBox, stringTable[0]);

            // The custom renderer decides how each FileFormat is drawn, both in the list and in
            // the closed combo.
            comboBox.setRenderer(new ItemRenderer());

            String text = stringTable[14];
            firstField = new JTextField(text);
            styleField(firstField);
            togglePanel.add(firstField, stringTable[24]);

            secondField = new JTextField(text);
            styleField(secondField);
            togglePanel.add(secondField, stringTable[25]);

            thirdField = new JTextField(text);
            styleField(thirdField);
            togglePanel.add(thirdField, stringTable[16]);

            // The fields are display-only; their bold font and coloured border are the only signal
            // of each toggle's state.
            firstField.setEditable(false);
            secondField.setEditable(false);
            thirdField.setEditable(false);

            add(togglePanel, stringTable[28]);
        } catch (Exception ex) {
            Log.logger.error(ex);
        }
    }

    private void showInfoDialog() {
        // The command frame of the owner's main window becomes the dialog's parent, so owner must
        // be set before the action button is clicked.
        CommandFrame commandFrame = this.owner.getMainWindow().getCommandFrame();
        String title = Messages.getString(stringTable[30], new Object[0]);
        this.dialog = new ItemListDialog2(commandFrame, title, true);
        this.dialog.show();
        this.dialog = null;
    }

    /**
     * Gives a field the unselected look: plain 11-point font, right-aligned text and a one-pixel
     * gray border inside an empty one, the same look styleFieldState restores when a toggle is
     * off.
     */
    private void styleField(JTextField field) {
        field.setFont(plainFont);
        field.setHorizontalAlignment(SwingConstants.RIGHT);
        field.setMargin(new Insets(20, 0, 0, 30));
        field.setBorder(new CompoundBorder(emptyBorder, focusBorder));
    }

    /**
     * Pulls the three selections from FilterSettings and rebuilds the enable states from them;
     * unlike applyToggleChange, a locked state is only shown on the buttons and not written back
     * to the settings.
     */
    public void refreshState() {
        if (this.owner == null) {
            return;
        }
        FilterSettings settings = FilterSettings.getInstance();
        if (settings.isLocked()) {
            this.firstToggle.setSelected(false);
            this.secondToggle.setSelected(false);
            this.thirdToggle.setSelected(false);
            this.firstToggle.setEnabled(false);
            this.secondToggle.setEnabled(false);
            this.thirdToggle.setEnabled(false);
            return;
        }
        this.firstToggle.setSelected(settings.isFirstSelected());
        this.secondToggle.setSelected(settings.isSecondSelected());
        this.thirdToggle.setSelected(settings.isThirdSelected());
        styleFieldState(this.firstField, this.firstToggle.isSelected(), redColor);
        styleFieldState(this.secondField, this.secondToggle.isSelected(), greenColor);
        styleFieldState(this.thirdField, this.thirdToggle.isSelected(), blueColor);
        // Each toggle is enabled unless both others are selected; with first and second on, third
        // is disabled while first and second stay enabled so either can be turned off.
        this.firstToggle.setEnabled(!this.secondToggle.isSelected() || !this.thirdToggle.isSelected());
        this.secondToggle.setEnabled(!this.firstToggle.isSelected() || !this.thirdToggle.isSelected());
        this.thirdToggle.setEnabled(!this.firstToggle.isSelected() || !this.secondToggle.isSelected());
    }

    /**
     * Handles a click: with the settings locked, all three buttons and all three stored selections
     * are forced to false; otherwise the clicked button's new state is stored, its field is
     * restyled and the other two toggles' enable states are recomputed.
     */
    private void applyToggleChange(JToggleButton button) {
        boolean flagCleared = isEnabledFlag();
        if (this.owner == null) {
            return;
        }
        FilterSettings settings = FilterSettings.getInstance();
        // Beyond clearing the buttons, this branch also writes false to all three settings, so a
        // lock reached through a click wipes the stored choice.
        if (settings.isLocked()) {
            this.firstToggle.setSelected(false);
            this.secondToggle.setSelected(false);
            this.thirdToggle.setSelected(false);
            this.firstToggle.setEnabled(false);
            this.secondToggle.setEnabled(false);
            this.thirdToggle.setEnabled(false);
            settings.setFirstSelected(false);
            settings.setSecondSelected(false);
            settings.setThirdSelected(false);
            return;
        }
        if (button == this.firstToggle) {
            // Uses the clicked button's new state; for example, turning first on while second is
            // already on disables third, and second stays enabled because third is off.
            this.thirdToggle.setEnabled(!this.firstToggle.isSelected() || !this.secondToggle.isSelected());
            this.secondToggle.setEnabled(!this.firstToggle.isSelected() || !this.thirdToggle.isSelected());
            settings.setFirstSelected(this.firstToggle.isSelected());
            styleFieldState(this.firstField, this.firstToggle.isSelected(), redColor);
            // With the flag set, handling stops after the matching branch; the button can equal
            // only one of the three fields in any case.
            if (flagCleared) {
                return;
            }
        }
        if (button == this.secondToggle) {
            this.thirdToggle.setEnabled(!this.secondToggle.isSelected() || !this.firstToggle.isSelected());
            this.firstToggle.setEnabled(!this.secondToggle.isSelected() || !this.thirdToggle.isSelected());
            settings.setSecondSelected(this.secondToggle.isSelected());
            styleFieldState(this.secondField, this.secondToggle.isSelected(), greenColor);
            if (flagCleared) {
                return;
            }
        }
        if (button == this.thirdToggle) {
            this.firstToggle.setEnabled(!this.thirdToggle.isSelected() || !this.secondToggle.isSelected());
            this.secondToggle.setEnabled(!this.thirdToggle.isSelected() || !this.firstToggle.isSelected());
            settings.setThirdSelected(this.thirdToggle.isSelected());
            styleFieldState(this.thirdField, this.thirdToggle.isSelected(), blueColor);
        }
    }

    /**
     * Applies the selected look, bold 11-point font with a two-pixel border in the given colour,
     * when selected is true. The early return on the flag is what keeps that look; with the flag
     * false the method goes on and restores the plain font and gray border.
     */
    private void styleFieldState(JTextField field, boolean selected, Color color) {
        boolean skipSwitch = isEnabledFlag();
        if (selected) {
            field.setFont(boldFont);
            field.setBorder(new CompoundBorder(emptyBorder, BorderFactory.createMatteBorder(2, 2, 2, 2, color)));
            if (skipSwitch) {
                return;
            }
        }
        field.setFont(plainFont);
        field.setBorder(new CompoundBorder(emptyBorder, focusBorder));
    }

    /**
     * Attaches the selection listener, fills the combo with the formats and picks a starting item.
     * Each call adds another ComboSelectionListener, so calling it twice would notify two
     * listeners per selection.
     */
    public void bindModel(AppContext3 context) {
        boolean flagCleared = isFlagCleared();
        this.comboBox.addActionListener(new ComboSelectionListener(this));
        boolean dataFlag = flagCleared;
        FileFormat[] formats = App2.getFormats(true);
        FileFormat[] formatsCopy = formats;
        this.comboBox.setModel(new DefaultComboBoxModel<>(formatsCopy));
        ProjectSettings settings = App2.getInstance().getCurrentFormat();
        int selectedIndex = 0;
        // When there is no current format, selection falls back to index 0.
        if (settings != null) {
            int index = 0;
            // Picks the last preferred item
            boolean checkBound = !dataFlag;
            // The loop alternates a bound check and an item check; with the flag set it starts
            // with the bound check. For items A (preferred), B, C (preferred), index runs 0, 1, 2
            // and selectedIndex ends as 2.
            while (true) {
                if (checkBound) {
                    if (index >= this.comboBox.getItemCount()) {
                        break;
                    }
                    checkBound = false;
                } else {
                    if (this.comboBox.getItemAt(index).isPreferred()) {
                        selectedIndex = index;
                    }
                    index++;
                    checkBound = true;
                }
            }
        }
        this.comboBox.setSelectedIndex(selectedIndex);
    }

    /**
     * Replacing the model drops the current selection, so selectCurrentItem is called afterwards
     * to find the current format again in the new items.
     */
    public void reloadModel() {
        FileFormat[] formats = App2.getFormats(true);
        FileFormat[] formatsCopy = formats;
        this.comboBox.setModel(new DefaultComboBoxModel<>(formatsCopy));
        if (this.dialog != null) {
            this.dialog.reload();
        }
        selectCurrentItem();
    }

    /**
     * Scans the combo for the item the current format matches by isSameAs and selects it. For
     * items X, Y, Z with Y current and X selected, the match at i = 1 sets index 1; if Y were
     * already selected the method would return without touching the combo.
     */
    public void selectCurrentItem() {
        boolean dataFlag = isEnabledFlag();
        FileFormat format = App2.getInstance().getCurrentFormat();
        boolean localDataFlag = dataFlag;
        int selectedIndex = this.comboBox.getSelectedIndex();
        int i = 0;
        boolean checkBound = localDataFlag;
        while (true) {
            if (!checkBound) {
                FileFormat itemAt = this.comboBox.getItemAt(i);
                // A null current format matches nothing, so the scan runs to the end and the
                // selection stays as it is.
                if (format != null && format.isSameAs(itemAt)) {
                    if (selectedIndex == i) {
                        return;
                    }
                    this.comboBox.setSelectedIndex(i);
                    // With the flag set the first match ends the scan; otherwise later matches can
                    // each set the selection in turn.
                    if (localDataFlag) {
                        return;
                    }
                }
                i++;
                checkBound = true;
                continue;
            }
            if (i >= this.comboBox.getItemCount()) {
                return;
            }
            checkBound = false;
        }
    }

    public static void setEnabledFlag(boolean enabled) {
        enabledFlag = enabled;
    }

    public static boolean isEnabledFlag() {
        return enabledFlag;
    }

    /**
     * Returns the negation of the shared flag.
     */
    public static boolean isFlagCleared() {
        if (!isEnabledFlag()) {
            return true;
        }
        return false;
    }

    /**
     * Holds the layout constraints, labels, resource names and font names the panel reads by
     * index; it is filled once in the static initializer below.
     */
    private static final String[] stringTable;

    // Decodes the string table, then sets up the shared colours, borders and fonts
    static {
        // Room for 35 entries, matching the highest index read by the constructor, 34.
        String[] sTableRefactored = new String[0x23];
        String bufferRefactored = "";

        // Length of the first chunk in each encoded buffer
        final char INIT_CHAR_RESET = 28;
        final char INIT_CHAR_JUMP = 75;

        // Starts at -1 because the loop increments it before each read, which also steps past the
        // character that stores the next chunk's length.
        int indexRefactored = -1;
        char opCharPrimary = INIT_CHAR_RESET;
        int cachedBufferLength = bufferRefactored.length();
        int targetArrayIndex = 0;
        // XOR base of the buffer being decoded
        int decryptorSeed = 100;
        boolean secondBuffer = false;

        // Runs before anything else in the initializer, so the flag is true before any instance of
        // the class exists.
        setEnabledFlag(true);

        while (cachedBufferLength > 0) {
            indexRefactored++;
            // Cuts a chunk whose length is held in opCharPrimary, starting just after the length
            // character.
            String activeSubstring = bufferRefactored.substring(indexRefactored, indexRefactored + opCharPrimary);
            char[] tempCharArray = activeSubstring.toCharArray();
            int currentLoopIndex = 0;

            // Decryption
            do {
                int key;
                // The key depends on the position within the chunk modulo 7, so the mask repeats
                // every seven characters and starts over with each chunk.
                switch (currentLoopIndex % 7) {
                    case 0:
                        key = 0x18;
                        break;
                    case 1:
                        key = 0x10;
                        break;
                    case 2:
                        key = 0xF;
                        break;
                    case 3:
                        key = 0x3A;
                        break;
                    case 4:
                        key = 0x7A;
                        break;
                    case 5:
                        key = 0x10;
                        break;
                    default:
                        key = 0x2B;
                        break;
                }
                // XOR with the same mask is its own inverse, so each character is restored by
                // applying the seed-and-key mask once.
                tempCharArray[currentLoopIndex] = (char) (tempCharArray[currentLoopIndex] ^ (decryptorSeed ^ key));
                currentLoopIndex++;
            } while (currentLoopIndex < tempCharArray.length);

            // targetArrayIndex keeps counting across both buffers, so the second buffer's strings
            // follow the first buffer's in the table.
            sTableRefactored[targetArrayIndex++] = new String(tempCharArray).intern();

            indexRefactored += opCharPrimary;
            if (indexRefactored < cachedBufferLength) {
                // The character right after a chunk gives the length of the next one.
                opCharPrimary = bufferRefactored.charAt(indexRefactored);
                continue;
            }
            // Decoding ends once the second buffer is used up; after the first one the loop
            // switches buffers instead.
            if (secondBuffer) {
                break;
            }

            // Move on to the second buffer
            bufferRefactored = "";
            cachedBufferLength = bufferRefactored.length();
            opCharPrimary = INIT_CHAR_JUMP;
            indexRefactored = -1;
            // The second buffer uses a different seed but the same seven-key cycle.
            decryptorSeed = 68;
            secondBuffer = true;
        }

        stringTable = sTableRefactored;

        redColor = Color.RED;
        greenColor = Color.GREEN;
        blueColor = Color.BLUE;
        grayColor = Color.GRAY;
        // Shared by all panels as the inner border of unselected fields, drawn one pixel wide in
        // gray.
        focusBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, grayColor);
        emptyBorder = new EmptyBorder(0, 0, 0, 0);
        // Style 0 is Font.PLAIN and 1 is Font.BOLD, both 11 points, used for the unselected and
        // selected field looks.
        plainFont = new Font(stringTable[19], 0, 11);
        boldFont = new Font(stringTable[31], 1, 11);
    }
}
