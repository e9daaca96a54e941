/*
 * Shows the selected item's properties and checks in a Swing panel, rebuilding the whole table of
 * rows whenever the selection or the model changes. The constructor loads six status icons,
 * registers the panel as a change listener on the shared site and on the model, and calls rebuild;
 * setCurrentNode, refresh and onChange all lead back to rebuild. rebuild clears contentPanel, sets
 * the status icon fields from the current node, picks one group of header rows by the node's type
 * name, then appends a five-column value table through createTypeRows and addValueRow. For some
 * linked items it also appends a four-column status table through addStatusRows and addStatusRow.
 * Every label text, layout constraint, attribute key and type name is read by index from the
 * STRINGS table, which the static initializer fills once.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import net.miginfocom.swing.MigLayout;

public class StatusPanel extends JPanel implements SelectionListener {
    /**
     * Assigned in the static initializer from slot 4 of the table, after the table itself is
     * built.
     */
    private static final String COMPANY;
    private ImageIcon iconUnknown;
    private ImageIcon iconGreen;
    private ImageIcon iconYellow;
    private ImageIcon iconRed;
    private ImageIcon iconActive;
    private ImageIcon iconInactive;
    /**
     * Acts as the "no icon" marker: rebuild stores it when a node is not valid, and addStatusRow
     * and addValueRow leave the check cell without an icon when a status maps to it.
     */
    private ImageIcon iconBlank = null;
    /**
     * Receives every row this class builds; rebuild empties it and gives it a fresh layout before
     * adding anything.
     */
    private JPanel contentPanel = new JPanel();
    /**
     * Null means nothing is selected; rebuild then stops after clearing the panel, and the row
     * builders that read it assume it is non-null.
     */
    private Element2 currentNode = null;
    /**
     * Its style sheet is the target of addStyleRules.
     */
    private HTMLEditorKit htmlKit = new HTMLEditorKit();
    /**
     * When null, rebuild returns at once without touching the panel, so a panel built without a
     * model never shows rows.
     */
    private Options model = null;
    /**
     * These five icon fields keep their values between rebuilds; rebuild overwrites one only when
     * the node reports a state it recognizes, so unrecognized states keep whatever icon the
     * previous build left.
     */
    private ImageIcon mainStatusIcon;
    private ImageIcon fileStatusIcon;
    private ImageIcon modeStatusIcon;
    private ImageIcon stateStatusIcon;
    private ImageIcon otherStatusIcon;
    /**
     * Chosen by rebuild from the model's mode and shown as a row only by addFileRows.
     */
    private String headerText;
    /**
     * Indices into this table are fixed; each slot holds one decoded chunk, in the order the
     * chunks appear across both data blocks.
     */
    private static final String[] STRINGS;

    static {
        // decodes the string table from two length-prefixed blocks
        String[] table = new String[171];
        // Next free slot in the table; each decoded chunk takes exactly one slot, so the n-th
        // chunk read becomes entry n-1.
        int count = 0;
        String data = "";
        int dataLength = data.length();
        // The length of the first chunk is fixed here at 28; every later length is the char stored
        // just before its chunk.
        int chunkLength = '\u001c';
        // Starting at -1 lets the increment at the top of the loop land on 0 for the first chunk;
        // for later chunks the same increment steps over the length char.
        int position = -1;
        // XOR key for the first block; the second block switches to 38.
        int key = 95;
        boolean lastBlock = false;
        // Runs only while the current block has chars; dataLength is reloaded when the second
        // block is taken up.
        while (dataLength > 0) {
            position++;
            // substring throws StringIndexOutOfBoundsException if a length prefix reaches past the
            // end of the block.
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask depends on the char's position within its chunk, cycling with period 7,
                // and restarts for every chunk because index starts again at 0.
                switch (index % 7) {
                    case 0:
                        mask = 33;
                        break;
                    case 1:
                        mask = 17;
                        break;
                    case 2:
                        mask = 11;
                        break;
                    case 3:
                        mask = 37;
                        break;
                    case 4:
                        mask = 126;
                        break;
                    case 5:
                        mask = 53;
                        break;
                    default:
                        mask = 68;
                        break;
                }
                // Each char is XORed with key ^ mask. For index 8 in the first block: 8 % 7 = 1,
                // mask 17, and 95 ^ 17 = 78, so that char is XORed with 78. Because XOR undoes
                // itself, the same routine encodes and decodes.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes identical entries share one String instance.
            table[count++] = new String(chars).intern();
            position += chunkLength;
            // If data remains after the chunk, the char at position is the next chunk's length and
            // the loop continues with the same key.
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // Running out of data a second time ends the loop, so the second block is read at most
            // once.
            if (lastBlock) {
                break;
            }
            // Switching blocks resets position to -1, sets the first chunk length to 10 and
            // changes the key to 38 before the loop runs again.
            lastBlock = true;
            data = "";
            dataLength = data.length();
            chunkLength = '\n';
            position = -1;
            key = 38;
        }
        STRINGS = table;
        COMPANY = STRINGS[4];
    }

    /**
     * Registration happens before the icons are loaded and before the layout exists, so any change
     * event delivered in that window calls rebuild against the field-initialized contentPanel.
     */
    public StatusPanel(String desc, ProjectContext context, Options model) {
        super();
        this.mainStatusIcon = this.iconRed;
        this.fileStatusIcon = this.iconRed;
        this.modeStatusIcon = this.iconUnknown;
        this.stateStatusIcon = this.iconUnknown;
        this.otherStatusIcon = this.iconUnknown;
        this.model = model;
        // The panel always listens to the shared site, and listens to the model only when one was
        // given.
        App.getSharedSite().addModelChangeListener(this);
        if (this.model != null) {
            this.model.addModelChangeListener(this);
        }
        // All six icons share one format string and a size of 16.
        String format = STRINGS[56];
        // One try wraps all six loads, so the first failure skips the loads after it and leaves
        // those icon fields null. For example, if loading iconGreen throws, iconYellow, iconRed
        // and iconInactive stay null. Only the exception message is logged.
        try {
            this.iconActive = IconLoader.load(format, STRINGS[79], 16);
            this.iconUnknown = IconLoader.load(format, STRINGS[34], 16);
            this.iconGreen = IconLoader.load(format, STRINGS[62], 16);
            this.iconYellow = IconLoader.load(format, STRINGS[63], 16);
            this.iconRed = IconLoader.load(format, STRINGS[130], 16);
            this.iconInactive = IconLoader.load(format, STRINGS[72], 16);
        } catch (Exception e) {
            Log.logger.error(new StringBuilder(STRINGS[105]).append(e.getMessage()).toString());
        }
        // The outer layout holds a single child, contentPanel, and all rows go inside that child.
        this.setLayout(new MigLayout(STRINGS[154]));
        this.add(this.contentPanel, STRINGS[132]);
        // With no node selected, the first rebuild below only clears the panel, installs the
        // layout and sets headerText.
        this.currentNode = null;
        // The listener is handed this panel; what it does on resize lives in ResizeListener.
        this.addComponentListener(new ResizeListener(this));
        try {
            // A failure in the first build is logged rather than thrown, so construction still
            // completes.
            this.rebuild();
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }
    }

    /**
     * Public entry point for callers that cannot reach rebuild, which is package-private and
     * final.
     */
    public void refresh() {
        this.rebuild();
    }

    /**
     * Passing null leaves an empty panel after the rebuild; any node rebuilds every row. As with
     * all Swing mutation, call this on the event dispatch thread.
     */
    public void setCurrentNode(Element2 node) {
        this.currentNode = node;
        this.rebuild();
    }

    /**
     * Adds identifier and group rows, up to two optional attribute rows, then four icon rows. The
     * outer try logs any exception from the node or from the row helpers, so a failure partway
     * through leaves only the rows added before it.
     */
    private void addSummaryRows() {
        try {
            try {
                this.addRow(STRINGS[87], this.currentNode.getIdentifier());
                this.addRow(STRINGS[23], this.currentNode.getGroup());
                // getAttribute is called once to test for presence and again to read the value,
                // which is then turned into text with toString.
                if (this.currentNode.getAttribute(STRINGS[101]) != null) {
                    this.addRow(Messages.get(STRINGS[127], new Object[0]), this.currentNode.getAttribute(STRINGS[101]).toString());
                }
            } catch (Exception e) {
                throw e;
            }
            try {
                if (this.currentNode.getAttribute(STRINGS[76]) != null) {
                    this.addRow(Messages.get(STRINGS[17], new Object[0]), this.currentNode.getAttribute(STRINGS[76]).toString(), 2, true);
                }
            } catch (Exception e) {
                throw e;
            }
            // These icon rows read the fields rebuild sets before it dispatches on the type name,
            // so the icons must be computed first.
            this.addIconRow(Messages.get(STRINGS[30], new Object[0]), this.mainStatusIcon);
            this.addIconRow(Messages.get(STRINGS[74], new Object[0]), this.fileStatusIcon);
            this.addIconRow(Messages.get(STRINGS[0], new Object[0]), this.modeStatusIcon);
            // The last row gets height 2 and the flag that addIconRow turns into an extra layout
            // constraint.
            this.addIconRow(Messages.get(STRINGS[60], new Object[0]), this.stateStatusIcon, 2, true);
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }
    }

    /**
     * Has no exception handling of its own and needs currentNode to be non-null; the constructor
     * catches what it throws, but refresh, setCurrentNode and onChange pass it on.
     */
    private void addCompactRows() {
        this.addRow(STRINGS[78], this.currentNode.getIdentifier());
        this.addRow(STRINGS[69], this.currentNode.getGroup());
        if (this.currentNode.getAttribute(STRINGS[28]) != null) {
            this.addRow(Messages.get(STRINGS[108], new Object[0]), this.currentNode.getAttribute(STRINGS[101]).toString());
        }
        if (this.currentNode.getAttribute(STRINGS[144]) != null) {
            this.addRow(Messages.get(STRINGS[22], new Object[0]), this.currentNode.getAttribute(STRINGS[76]).toString(), 2, true);
        }
        // Shows only the main and state icons; the second one carries the extra constraint flag.
        this.addIconRow(Messages.get(STRINGS[145], new Object[0]), this.mainStatusIcon);
        this.addIconRow(Messages.get(STRINGS[117], new Object[0]), this.stateStatusIcon, true);
    }

    /**
     * Uses the same identity, group and attribute rows as addSummaryRows but without a try, and
     * ends with the main, state and other icons.
     */
    private void addDetailRows() {
        this.addRow(STRINGS[87], this.currentNode.getIdentifier());
        this.addRow(STRINGS[23], this.currentNode.getGroup());
        if (this.currentNode.getAttribute(STRINGS[101]) != null) {
            this.addRow(Messages.get(STRINGS[127], new Object[0]), this.currentNode.getAttribute(STRINGS[101]).toString());
        }
        if (this.currentNode.getAttribute(STRINGS[76]) != null) {
            this.addRow(Messages.get(STRINGS[17], new Object[0]), this.currentNode.getAttribute(STRINGS[76]).toString(), 2, true);
        }
        this.addIconRow(Messages.get(STRINGS[30], new Object[0]), this.mainStatusIcon);
        this.addIconRow(Messages.get(STRINGS[60], new Object[0]), this.stateStatusIcon, true);
        // otherStatusIcon comes from the flag state rebuild reads with getFlagState.
        this.addIconRow(Messages.get(STRINGS[142], new Object[0]), this.otherStatusIcon, true);
    }

    /**
     * Identical to addDetailRows except for the label key of the last icon row.
     */
    private void addExtraRows() {
        this.addRow(STRINGS[87], this.currentNode.getIdentifier());
        this.addRow(STRINGS[23], this.currentNode.getGroup());
        if (this.currentNode.getAttribute(STRINGS[101]) != null) {
            this.addRow(Messages.get(STRINGS[127], new Object[0]), this.currentNode.getAttribute(STRINGS[101]).toString());
        }
        if (this.currentNode.getAttribute(STRINGS[76]) != null) {
            this.addRow(Messages.get(STRINGS[17], new Object[0]), this.currentNode.getAttribute(STRINGS[76]).toString(), 2, true);
        }
        this.addIconRow(Messages.get(STRINGS[30], new Object[0]), this.mainStatusIcon);
        this.addIconRow(Messages.get(STRINGS[60], new Object[0]), this.stateStatusIcon, true);
        this.addIconRow(Messages.get(STRINGS[96], new Object[0]), this.otherStatusIcon, true);
    }

    /**
     * Rows for file-like types: identity, group, three optional string attributes, the header
     * text, then three icon rows.
     */
    private void addFileRows() {
        this.addRow(STRINGS[87], this.currentNode.getIdentifier());
        this.addRow(STRINGS[23], this.currentNode.getGroup());
        if (this.currentNode.getAttribute(STRINGS[21]) != null) {
            // The attribute value is cast to String, so a value of any other type throws
            // ClassCastException out of this method.
            this.addRow(Messages.get(STRINGS[161], new Object[0]), (String) this.currentNode.getAttribute(STRINGS[111]));
        }
        if (this.currentNode.getAttribute(STRINGS[10]) != null) {
            this.addRow(Messages.get(STRINGS[140], new Object[0]), (String) this.currentNode.getAttribute(STRINGS[138]));
        }
        if (this.currentNode.getAttribute(STRINGS[135]) != null) {
            this.addRow(Messages.get(STRINGS[43], new Object[0]), (String) this.currentNode.getAttribute(STRINGS[11]), true);
        }
        // headerText reflects the model's mode at this rebuild; a null value is shown as an empty
        // cell by addRow.
        this.addRow(Messages.get(STRINGS[120], new Object[0]), this.headerText);
        this.addIconRow(Messages.get(STRINGS[30], new Object[0]), this.mainStatusIcon);
        // Height 2 with no extra flag; the row below has both.
        this.addIconRow(Messages.get(STRINGS[112], new Object[0]), this.fileStatusIcon, 2);
        this.addIconRow(Messages.get(STRINGS[60], new Object[0]), this.stateStatusIcon, 2, true);
    }

    /**
     * Adds two cells to contentPanel: a right-aligned bold label bordered on top, left and bottom,
     * and a value cell bordered on top, right and bottom, so the pair reads as one boxed row. The
     * value cell's constraint is STRINGS[84], then STRINGS[158] if the flag is set, then
     * STRINGS[89] followed by the height if it is positive. With height 2 and the flag set, that
     * gives STRINGS[84] + STRINGS[158] + STRINGS[89] + "2". Exceptions are logged, not thrown.
     */
    private void addRow(String label, String value, int height, boolean instruction) {
        try {
            JLabel labelLabel = new JLabel("");
            JLabel valueLabel = new JLabel("");
            String options = "";
            // A null value becomes empty, so the cell shows just the leading space added below.
            if (value == null) {
                value = "";
            }
            labelLabel.setText(label);
            labelLabel.setOpaque(true);
            labelLabel.setBackground(new Color(240, 240, 240));
            labelLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
            // 4 is SwingConstants.RIGHT, which pushes label text against the value cell.
            labelLabel.setHorizontalAlignment(4);
            this.makeBold(labelLabel);
            this.contentPanel.add(labelLabel, STRINGS[139]);
            // The leading space keeps the value text off the cell's left edge.
            valueLabel.setText(new StringBuilder(" ").append(value).toString());
            valueLabel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));
            valueLabel.setOpaque(true);
            valueLabel.setBackground(new Color(240, 240, 240));
            if (instruction) {
                options = new StringBuilder(String.valueOf(options)).append(STRINGS[158]).toString();
            }
            // A height of 0 or less adds no height constraint.
            if (height > 0) {
                options = new StringBuilder(String.valueOf(options)).append(STRINGS[89]).append(height).toString();
            }
            this.contentPanel.add(valueLabel, new StringBuilder(STRINGS[84]).append(options).toString());
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }
    }

    /**
     * Plain row: no height constraint and no flag.
     */
    private void addRow(String label, String value) {
        try {
            this.addRow(label, value, 0, false);
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }
    }

    /**
     * Row with the flag set but no height.
     */
    private void addRow(String label, String value, boolean instruction) {
        this.addRow(label, value, 0, instruction);
    }

    /**
     * Like addRow, but the second cell shows an icon, and both cells are tinted by which icon
     * instance was passed. Here the height part is added before the flag part, the reverse of
     * addRow.
     */
    private void addIconRow(String label, ImageIcon i, int height, boolean instruction) {
        JLabel name = new JLabel();
        JLabel icon = new JLabel();
        String options = "";
        name.setText(label);
        name.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
        name.setHorizontalAlignment(4);
        name.setOpaque(true);

        // Grey 240 is the default tint, the same as addRow, and is used for null, blank, active,
        // inactive and unknown icons.
        Color tc = new Color(240, 240, 240);
        this.makeBold(name);
        this.contentPanel.add(name, STRINGS[65]);
        icon.setIcon(i);
        icon.setOpaque(true);
        // The comparisons use reference identity, so only the exact instances loaded in the
        // constructor change the tint. The checks run red, then green, then yellow, and a later
        // match replaces an earlier one.
        if (i == this.iconRed) {
            tc = new Color(255, 220, 220);
        }
        if (i == this.iconGreen) {
            tc = new Color(230, 255, 230);
        }
        if (i == this.iconYellow) {
            tc = new Color(255, 255, 230);
        }

        // Both cells get the same tint, so a red, green or yellow status colours the whole row.
        name.setBackground(tc);
        icon.setBackground(tc);
        icon.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));
        // The height constraint is appended before the flag constraint; their order follows the
        // string built here.
        if (height > 0) {
            options = new StringBuilder(String.valueOf(options)).append(STRINGS[137]).append(height).toString();
        }
        if (instruction) {
            options = new StringBuilder(String.valueOf(options)).append(STRINGS[91]).toString();
        }
        // The icon cell's constraint starts with STRINGS[12], followed by any options built above.
        this.contentPanel.add(icon, new StringBuilder(STRINGS[12]).append(options).toString());
    }

    /**
     * No height and no flag.
     */
    private void addIconRow(String label, ImageIcon i) {
        this.addIconRow(label, i, 0, false);
    }

    /**
     * Flag only, no height.
     */
    private void addIconRow(String label, ImageIcon i, boolean instruction) {
        this.addIconRow(label, i, 0, instruction);
    }

    /**
     * Height only, no flag.
     */
    private void addIconRow(String label, ImageIcon i, int height) {
        this.addIconRow(label, i, height, false);
    }

    /**
     * Adds each CSS rule string to the HTML kit's style sheet in array order. A null array throws
     * NullPointerException.
     */
    public void addStyleRules(String[] rules) {
        StyleSheet styles = this.htmlKit.getStyleSheet();
        String[] stringCheck = ResourceBundleReader.getEntries();
        int index = 0;
        // without the check entries the first rule is added before the bounds test
        if (stringCheck == null) {
            styles.addRule(rules[index]);
            index++;
        }
        // Adds each remaining rule in turn; with an empty array and non-null entries, nothing is
        // added.
        while (index < rules.length) {
            styles.addRule(rules[index]);
            index++;
        }
    }

    /**
     * Adds five bold header cells to contentPanel, then one five-cell row per item that applies to
     * the current node, all through addValueRow with the given mode and state. The order of the
     * checks below fixes the order of the rows. The method returns contentPanel.
     */
    private JPanel createTypeRows(int mode, int state) {
        JLabel typeHeader = new JLabel();
        JLabel termsHeader = new JLabel();
        JLabel vectorHeader = new JLabel();
        JLabel nodeHeader = new JLabel();
        JLabel partHeader = new JLabel();

        // Fonts derive from a fresh label's default font, so the headers follow the look-and-feel
        // default.
        Font headerFont = typeHeader.getFont();
        this.styleHeader(typeHeader, headerFont, STRINGS[32]);
        this.styleHeader(termsHeader, headerFont, STRINGS[98]);
        this.styleHeader(vectorHeader, headerFont, STRINGS[13]);
        this.styleHeader(nodeHeader, headerFont, STRINGS[44]);
        this.styleHeader(partHeader, headerFont, STRINGS[164]);

        // The first and last header cells get their own constraints and the middle three share
        // one, which frames the five-column row.
        this.contentPanel.add(typeHeader, STRINGS[133]);
        this.contentPanel.add(termsHeader, STRINGS[80]);
        this.contentPanel.add(vectorHeader, STRINGS[80]);
        this.contentPanel.add(nodeHeader, STRINGS[80]);
        this.contentPanel.add(partHeader, STRINGS[110]);

        // rebuild checks for a node before calling this, so this guard matters only for other
        // callers; they get headers and no rows.
        if (this.currentNode == null) {
            return this.contentPanel;
        }
        // The type name is used only for the case-insensitive match further down.
        String type = this.currentNode.getTypeName();

        if (ItemResolver.isApplicable(STRINGS[61], this.currentNode)) {
            // addValueRow returns the same pane it was given, so this assignment keeps
            // contentPanel as the same object.
            this.contentPanel = this.addValueRow(STRINGS[115], mode, state, this.contentPanel);
        }
        if (ItemResolver.isApplicable(STRINGS[121], this.currentNode)) {
            this.contentPanel = this.addValueRow(STRINGS[169], mode, state, this.contentPanel);
        }
        if (ItemResolver.isApplicable(STRINGS[136], this.currentNode)) {
            this.contentPanel = this.addValueRow(STRINGS[159], mode, state, this.contentPanel);
        }
        if (ItemResolver.isApplicable(STRINGS[119], this.currentNode)) {
            this.contentPanel = this.addValueRow(STRINGS[125], mode, state, this.contentPanel);
        }
        if (ItemResolver.isApplicable(STRINGS[45], this.currentNode)) {
            this.contentPanel = this.addValueRow(STRINGS[93], mode, state, this.contentPanel);
        }
        if (ItemResolver.isApplicable(STRINGS[67], this.currentNode)) {
            this.contentPanel = this.addValueRow(STRINGS[116], mode, state, this.contentPanel);
        }
        if (ItemResolver.isApplicable(STRINGS[170], this.currentNode)) {
            this.contentPanel = this.addValueRow(STRINGS[49], mode, state, this.contentPanel);
        }
        if (ItemResolver.isApplicable(STRINGS[97], this.currentNode)) {
            this.contentPanel = this.addValueRow(STRINGS[77], mode, state, this.contentPanel);
        }
        if (ItemResolver.isApplicable(STRINGS[68], this.currentNode)) {
            this.contentPanel = this.addValueRow(STRINGS[46], mode, state, this.contentPanel);
        }
        if (ItemResolver.isApplicable(STRINGS[1], this.currentNode)) {
            this.contentPanel = this.addValueRow(STRINGS[52], mode, state, this.contentPanel);
        }
        if (ItemResolver.isApplicable(STRINGS[157], this.currentNode)) {
            this.contentPanel = this.addValueRow(STRINGS[146], mode, state, this.contentPanel);
        }
        if (ItemResolver.isApplicable(STRINGS[123], this.currentNode)) {
            this.contentPanel = this.addValueRow(STRINGS[155], mode, state, this.contentPanel);
        }
        if (ItemResolver.isApplicable(STRINGS[35], this.currentNode)) {
            this.contentPanel = this.addValueRow(STRINGS[5], mode, state, this.contentPanel);
        }
        if (ItemResolver.isApplicable(STRINGS[102], this.currentNode)) {
            this.contentPanel = this.addValueRow(STRINGS[131], mode, state, this.contentPanel);
        }
        if (ItemResolver.isApplicable(STRINGS[128], this.currentNode)) {
            this.contentPanel = this.addValueRow(STRINGS[109], mode, state, this.contentPanel);
        }
        if (ItemResolver.isApplicable(STRINGS[126], this.currentNode)) {
            this.contentPanel = this.addValueRow(STRINGS[2], mode, state, this.contentPanel);
        }
        if (ItemResolver.isApplicable(STRINGS[160], this.currentNode)) {
            this.contentPanel = this.addValueRow(STRINGS[150], mode, state, this.contentPanel);
        }
        // These two rows depend on the type name, matched case-insensitively against either key,
        // rather than on ItemResolver.
        if (type.equalsIgnoreCase(STRINGS[9]) || type.equalsIgnoreCase(STRINGS[106])) {
            this.contentPanel = this.addValueRow(STRINGS[166], mode, state, this.contentPanel);
            this.contentPanel = this.addValueRow(STRINGS[42], mode, state, this.contentPanel);
        }
        if (ItemResolver.isApplicable(STRINGS[141], this.currentNode)) {
            this.contentPanel = this.addValueRow(STRINGS[16], mode, state, this.contentPanel);
        }
        if (ItemResolver.isApplicable(STRINGS[103], this.currentNode)) {
            this.contentPanel = this.addValueRow(STRINGS[85], mode, state, this.contentPanel);
        }
        if (ItemResolver.isApplicable(STRINGS[167], this.currentNode)) {
            this.contentPanel = this.addValueRow(STRINGS[6], mode, state, this.contentPanel);
        }
        if (ItemResolver.isApplicable(STRINGS[25], this.currentNode)) {
            this.contentPanel = this.addValueRow(STRINGS[95], mode, state, this.contentPanel);
        }
        return this.contentPanel;
    }

    /**
     * Styles a header cell: localized text looked up with the key passed as font, centered, grey
     * line border, white background. The style is XORed with 1 (Font.BOLD), which toggles bold: a
     * plain base font (0) becomes bold (1), but an already bold base becomes plain.
     */
    private void styleHeader(JLabel header, Font headerFont, String font) {
        header.setText(Messages.get(font, new Object[0]));
        // 0 is SwingConstants.CENTER.
        header.setHorizontalAlignment(0);
        header.setBorder(BorderFactory.createLineBorder(Color.gray));
        header.setOpaque(true);
        header.setBackground(Color.white);
        header.setFont(headerFont.deriveFont(headerFont.getStyle() ^ 1));
    }

    /**
     * Adds the status table header row to contentPanel, then one status row per applicable item to
     * pane. rebuild passes contentPanel as pane, so headers and rows land in the same panel.
     */
    private JPanel addStatusRows(JPanel pane) {
        JLabel name = new JLabel();
        JLabel note = new JLabel();
        JLabel data = new JLabel();
        JLabel header = new JLabel();
        JLabel data2 = new JLabel();

        // Header fonts derive from a fresh label's default font, as in createTypeRows.
        Font headerFont = name.getFont();
        this.styleHeader(name, headerFont, STRINGS[163]);
        this.styleHeader(note, headerFont, STRINGS[151]);
        this.styleHeader(data, headerFont, STRINGS[26]);
        this.styleHeader(header, headerFont, STRINGS[113]);
        this.styleHeader(data2, headerFont, STRINGS[18]);

        // The header cells added here form a four-column row, matching the four cells addStatusRow
        // adds per row.
        this.contentPanel.add(name, STRINGS[80]);
        this.contentPanel.add(note, STRINGS[50]);
        this.contentPanel.add(header, STRINGS[80]);
        this.contentPanel.add(data2, STRINGS[99]);

        // Without a node only the headers are added.
        if (this.currentNode == null) {
            return pane;
        }
        this.currentNode.getGroup();

        // Each check is independent and their order sets the row order.
        if (ItemResolver.isApplicable(STRINGS[47], this.currentNode)) {
            this.addStatusRow(pane, STRINGS[81]);
        }
        if (ItemResolver.isApplicable(STRINGS[29], this.currentNode)) {
            this.addStatusRow(pane, STRINGS[153]);
        }
        if (ItemResolver.isApplicable(STRINGS[7], this.currentNode)) {
            this.addStatusRow(pane, STRINGS[31]);
        }
        int catNumber = 1;
        if (ItemResolver.isApplicable(STRINGS[162], this.currentNode)) {
            this.addStatusRow(pane, STRINGS[149]);
        }
        if (ItemResolver.isApplicable(STRINGS[33], this.currentNode)) {
            this.addStatusRow(pane, STRINGS[14]);
        }
        if (ItemResolver.isApplicable(STRINGS[147], this.currentNode)) {
            this.addStatusRow(pane, STRINGS[51]);
        }
        return pane;
    }

    /**
     * Adds one four-cell row (name, note, formatted value, status icon) for a recognized status
     * type. Unknown types, or a null node, return pane unchanged with nothing added.
     */
    private JPanel addStatusRow(JPanel pane, String type) {
        if (this.currentNode == null) {
            return pane;
        }
        // Every type uses these same fixed values, 1 and -1, in its status query.
        int terms = 1;
        int vectors = -1;
        // Localized prefix placed in front of any non-empty note.
        String VECTORS = Messages.get(STRINGS[19], new Object[0]);
        String text;
        String notes;
        String value;
        int status;
        // The hash only picks the case; equals then confirms the exact string, because different
        // strings can share a hash. A mismatch returns with no row added.
        switch (type.hashCode()) {
            case -1303520506: {
                if (!type.equals(STRINGS[149])) {
                    return pane;
                }
                text = STRINGS[83];
                // This note source is shared by three of the six status types.
                String langChecker = ItemResolver.getCommonNote();
                // A note "x" gives VECTORS + "x"; a null or empty note gives an empty cell. The
                // empty-string test comes first, so a null note still safely reaches the null
                // check.
                notes = !"".equals(langChecker) && langChecker != null
                        ? new StringBuilder(String.valueOf(VECTORS)).append(langChecker).append("").toString() : "";
                // The value query passes -1, -1 and a row of flags; only the last flag differs
                // between cases, being false for the STRINGS[14] type.
                value = this.currentNode.formatValue(Env.query(type, -1, -1, false, false, false, false, true));
                // The status uses a separate query built from terms and vectors, and getStatus
                // turns it into the 1, 0 or other code used for the icon.
                status = this.currentNode.getStatus(Env.query(type, terms, vectors));
                break;
            }
            case -172990407: {
                if (!type.equals(STRINGS[81])) {
                    return pane;
                }
                text = STRINGS[57];
                String langChecker = ItemResolver.getPrimaryNote();
                notes = !"".equals(langChecker) && langChecker != null
                        ? new StringBuilder(String.valueOf(VECTORS)).append(langChecker).append("").toString() : "";
                value = this.currentNode.formatValue(Env.query(type, -1, -1, false, false, false, false, true));
                status = this.currentNode.getStatus(Env.query(type, terms, vectors));
                break;
            }
            case -105785488: {
                if (!type.equals(STRINGS[14])) {
                    return pane;
                }
                text = STRINGS[143];
                String langChecker = ItemResolver.getSecondaryNote();
                notes = !"".equals(langChecker) && langChecker != null
                        ? new StringBuilder(String.valueOf(VECTORS)).append(langChecker).append("").toString() : "";
                // The only case whose value query passes false as the last flag.
                value = this.currentNode.formatValue(Env.query(type, -1, -1, false, false, false, false, false));
                status = this.currentNode.getStatus(Env.query(type, terms, vectors));
                break;
            }
            case 162147447: {
                if (!type.equals(STRINGS[153])) {
                    return pane;
                }
                text = STRINGS[3];
                String langChecker = ItemResolver.getCommonNote();
                notes = !"".equals(langChecker) && langChecker != null
                        ? new StringBuilder(String.valueOf(VECTORS)).append(langChecker).append("").toString() : "";
                value = this.currentNode.formatValue(Env.query(type, -1, -1, false, false, false, false, true));
                status = this.currentNode.getStatus(Env.query(type, terms, vectors));
                break;
            }
            case 553127678: {
                if (!type.equals(STRINGS[51])) {
                    return pane;
                }
                text = STRINGS[36];
                String langChecker = ItemResolver.getTrailingNote();
                notes = !"".equals(langChecker) && langChecker != null
                        ? new StringBuilder(String.valueOf(VECTORS)).append(langChecker).append("").toString() : "";
                value = this.currentNode.formatValue(Env.query(type, -1, -1, false, false, false, false, true));
                status = this.currentNode.getStatus(Env.query(type, terms, vectors));
                break;
            }
            case 1204876936: {
                if (!type.equals(STRINGS[31])) {
                    return pane;
                }
                text = STRINGS[27];
                String langChecker = ItemResolver.getCommonNote();
                notes = !"".equals(langChecker) && langChecker != null
                        ? new StringBuilder(String.valueOf(VECTORS)).append(langChecker).append("").toString() : "";
                value = this.currentNode.formatValue(Env.query(type, -1, -1, false, false, false, false, true));
                status = this.currentNode.getStatus(Env.query(type, terms, vectors));
                break;
            }
            default:
                return pane;
        }
        // status 1 shows green, 0 red, anything else no icon
        ImageIcon icon = status == 1 ? this.iconGreen : status == 0 ? this.iconRed : this.iconBlank;
        //setup labels
        JLabel tag = this.createLabel(text, true);
        // Name, notes, value and check cells; the first three share constraint STRINGS[80] and the
        // last uses STRINGS[99].
        pane.add(tag, STRINGS[80]);
        pane.add(this.createLabel(notes, false), STRINGS[24]);
        pane.add(this.createLabel(value, false), STRINGS[80]);
        // The check cell always exists so the row keeps four cells, and it gets an icon only for
        // status 1 or 0.
        JLabel check = this.createLabel("", false);
        //condition for icon styling
        if (icon != this.iconBlank) {
            check.setIcon(icon);
        }
        pane.add(check, STRINGS[99]);
        return pane;
    }

    /**
     * Adds one five-cell row (label, tag, vector, check value, status icon) for a value type,
     * computing each cell from queries on the current node with the given mode and state. Unlike
     * addStatusRow, it still adds a row when the type matches no case. It needs currentNode to be
     * non-null for every recognized type.
     */
    public JPanel addValueRow(String type, int mode, int state, JPanel pane) {
        String tagData = null;
        String vectorData = null;
        String checkData = null;
        // -1 stays when no case matches, giving a row with no icon.
        int test = -1;
        String text = null;
        // Localized prefix placed in front of any non-empty descriptor text.
        String VECTORS = Messages.get(STRINGS[39], new Object[0]);
        // The hash picks the case and equals confirms it. A mismatch only breaks out of the
        // switch, so an unrecognized type still adds a row of five cells whose texts are null and
        // empty on screen.
        switch (type.hashCode()) {
            case -1575937732: {
                if (!type.equals(STRINGS[88])) {
                    break;
                }
                text = STRINGS[20];
                String formatted = this.currentNode.formatValue(Env.query(type, mode, state, true, false, false, false, true));
                // tagData is the formatted value (fourth query flag true), then STRINGS[75], then
                // the unit name. vectorData uses the same query with that flag false.
                tagData = new StringBuilder(String.valueOf(formatted)).append(STRINGS[75]).append(ItemResolver.getUnitName()).append("").toString();
                vectorData = this.currentNode.formatValue(Env.query(type, mode, state, false, false, false, false, true));
                // The check column reads a different key, STRINGS[92], with the same mode and
                // state, while the status still comes from type.
                checkData = this.currentNode.formatValue(Env.query(STRINGS[92], mode, state, false, false, false, false, true));
                test = this.currentNode.getStatus(Env.query(type, mode, state));
                break;
            }
            case -1575937731: {
                if (!type.equals(STRINGS[58])) {
                    break;
                }
                text = STRINGS[40];
                String formatted = this.currentNode.formatValue(Env.query(type, mode, state, true, false, false, false, true));
                tagData = new StringBuilder(String.valueOf(formatted)).append(STRINGS[75]).append(ItemResolver.getUnitName()).append("").toString();
                vectorData = this.currentNode.formatValue(Env.query(type, mode, state, false, false, false, false, true));
                checkData = this.currentNode.formatValue(Env.query(STRINGS[134], mode, state, false, false, false, false, true));
                test = this.currentNode.getStatus(Env.query(type, mode, state));
                break;
            }
            case -140825662: {
                if (!type.equals(STRINGS[150])) {
                    break;
                }
                // The label here is localized through Messages, whereas several cases below show
                // the raw table string.
                text = Messages.get(STRINGS[37], new Object[0]);
                String seismic = ItemResolver.getLimitNote();
                tagData = !"".equals(seismic) && seismic != null
                        ? new StringBuilder(String.valueOf(VECTORS)).append(seismic).append("").toString() : "";
                // Descriptor-style rows put a single space in the vector column so that cell is
                // never empty.
                vectorData = " ";
                // The limit and range rows pass false as the last query flag, unlike the
                // descriptor rows.
                checkData = this.currentNode.formatValue(Env.query(type, mode, state, false, false, false, false, false));
                test = this.currentNode.getStatus(Env.query(type, mode, state));
                break;
            }
            case -70627923: {
                if (!type.equals(STRINGS[2])) {
                    break;
                }
                text = Messages.get(STRINGS[124], new Object[0]);
                String seismic = ItemResolver.getRangeNote();
                tagData = !"".equals(seismic) && seismic != null
                        ? new StringBuilder(String.valueOf(VECTORS)).append(seismic).append("").toString() : "";
                vectorData = " ";
                checkData = this.currentNode.formatValue(Env.query(type, mode, state, false, false, false, false, false));
                test = this.currentNode.getStatus(Env.query(type, mode, state));
                break;
            }
            case 68371: {
                if (!type.equals(STRINGS[146])) {
                    break;
                }
                text = STRINGS[146];
                // This case describes the node's secondary code; most descriptor cases use the
                // primary code.
                String manufactType = ItemResolver.describeSecondaryCode(this.currentNode.getSecondaryCode());
                tagData = !"".equals(manufactType) && manufactType != null
                        ? new StringBuilder(String.valueOf(VECTORS)).append(manufactType).append("").toString() : "";
                vectorData = " ";
                checkData = this.currentNode.formatValue(Env.query(type, mode, state, false, false, false, false, true));
                test = this.currentNode.getStatus(Env.query(type, mode, state));
                break;
            }
            case 68378: {
                if (!type.equals(STRINGS[77])) {
                    break;
                }
                text = STRINGS[77];
                String manufactType = ItemResolver.describePrimaryCode(this.currentNode.getPrimaryCode());
                tagData = !"".equals(manufactType) && manufactType != null
                        ? new StringBuilder(String.valueOf(VECTORS)).append(manufactType).append("").toString() : "";
                vectorData = " ";
                checkData = this.currentNode.formatValue(Env.query(type, mode, state, false, false, false, false, true));
                test = this.currentNode.getStatus(Env.query(type, mode, state));
                break;
            }
            case 68379: {
                if (!type.equals(STRINGS[46])) {
                    break;
                }
                text = STRINGS[46];
                String manufactType = ItemResolver.describePrimaryCode(this.currentNode.getPrimaryCode());
                tagData = !"".equals(manufactType) && manufactType != null
                        ? new StringBuilder(String.valueOf(VECTORS)).append(manufactType).append("").toString() : "";
                vectorData = " ";
                checkData = this.currentNode.formatValue(Env.query(type, mode, state, false, false, false, false, true));
                test = this.currentNode.getStatus(Env.query(type, mode, state));
                break;
            }
            case 2107613: {
                if (!type.equals(STRINGS[109])) {
                    break;
                }
                text = STRINGS[109];
                String manufactType = ItemResolver.describeSecondaryCode(this.currentNode.getSecondaryCode());
                tagData = !"".equals(manufactType) && manufactType != null
                        ? new StringBuilder(String.valueOf(VECTORS)).append(manufactType).append("").toString() : "";
                vectorData = " ";
                checkData = this.currentNode.formatValue(Env.query(type, mode, state, false, false, false, false, true));
                test = this.currentNode.getStatus(Env.query(type, mode, state));
                break;
            }
            case 2107620: {
                if (!type.equals(STRINGS[155])) {
                    break;
                }
                text = STRINGS[155];
                String manufactType = ItemResolver.describePrimaryCode(this.currentNode.getPrimaryCode());
                tagData = !"".equals(manufactType) && manufactType != null
                        ? new StringBuilder(String.valueOf(VECTORS)).append(manufactType).append("").toString() : "";
                vectorData = " ";
                checkData = this.currentNode.formatValue(Env.query(type, mode, state, false, false, false, false, true));
                test = this.currentNode.getStatus(Env.query(type, mode, state));
                break;
            }
            case 2107621: {
                if (!type.equals(STRINGS[5])) {
                    break;
                }
                text = STRINGS[5];
                String manufactType = ItemResolver.describePrimaryCode(this.currentNode.getPrimaryCode());
                tagData = !"".equals(manufactType) && manufactType != null
                        ? new StringBuilder(String.valueOf(VECTORS)).append(manufactType).append("").toString() : "";
                vectorData = " ";
                checkData = this.currentNode.formatValue(Env.query(type, mode, state, false, false, false, false, true));
                test = this.currentNode.getStatus(Env.query(type, mode, state));
                break;
            }
            case 2119804: {
                if (!type.equals(STRINGS[52])) {
                    break;
                }
                text = Messages.get(STRINGS[15], new Object[0]);
                String manufactType = ItemResolver.describePrimaryCode(this.currentNode.getPrimaryCode());
                tagData = !"".equals(manufactType) && manufactType != null
                        ? new StringBuilder(String.valueOf(VECTORS)).append(manufactType).append("").toString() : "";
                vectorData = " ";
                checkData = this.currentNode.formatValue(Env.query(type, mode, state, false, false, false, false, true));
                test = this.currentNode.getStatus(Env.query(type, mode, state));
                break;
            }
            case 65336306: {
                if (!type.equals(STRINGS[131])) {
                    break;
                }
                text = STRINGS[131];
                String manufactType = ItemResolver.describePrimaryCode(this.currentNode.getPrimaryCode());
                tagData = !"".equals(manufactType) && manufactType != null
                        ? new StringBuilder(String.valueOf(VECTORS)).append(manufactType).append("").toString() : "";
                vectorData = " ";
                checkData = this.currentNode.formatValue(Env.query(type, mode, state, false, false, false, false, true));
                test = this.currentNode.getStatus(Env.query(type, mode, state));
                break;
            }
            case 149755244: {
                if (!type.equals(STRINGS[16])) {
                    break;
                }
                text = STRINGS[48];
                // The only case described through the category code.
                String manufactType = ItemResolver.describeCategoryCode(this.currentNode.getCategoryCode());
                tagData = !"".equals(manufactType) && manufactType != null
                        ? new StringBuilder(String.valueOf(VECTORS)).append(manufactType).append("").toString() : "";
                vectorData = " ";
                checkData = this.currentNode.formatValue(Env.query(type, mode, state, false, false, false, false, true));
                test = this.currentNode.getStatus(Env.query(type, mode, state));
                break;
            }
            case 307391947: {
                if (!type.equals(STRINGS[85])) {
                    break;
                }
                text = Messages.get(STRINGS[148], new Object[0]);
                // These three cases describe the node itself rather than one of its codes.
                String seismic = ItemResolver.describeItem(this.currentNode);
                tagData = !"".equals(seismic) && seismic != null
                        ? new StringBuilder(String.valueOf(VECTORS)).append(seismic).append("").toString() : "";
                vectorData = " ";
                checkData = this.currentNode.formatValue(Env.query(type, mode, state, false, false, false, false, true));
                test = this.currentNode.getStatus(Env.query(type, mode, state));
                break;
            }
            case 1129361141: {
                if (!type.equals(STRINGS[6])) {
                    break;
                }
                text = Messages.get(STRINGS[94], new Object[0]);
                String seismic = ItemResolver.describeItem(this.currentNode);
                tagData = !"".equals(seismic) && seismic != null
                        ? new StringBuilder(String.valueOf(VECTORS)).append(seismic).append("").toString() : "";
                vectorData = " ";
                checkData = this.currentNode.formatValue(Env.query(type, mode, state, false, false, false, false, true));
                test = this.currentNode.getStatus(Env.query(type, mode, state));
                break;
            }
            case 1258443860: {
                if (!type.equals(STRINGS[95])) {
                    break;
                }
                text = Messages.get(STRINGS[64], new Object[0]);
                String seismic = ItemResolver.describeItem(this.currentNode);
                tagData = !"".equals(seismic) && seismic != null
                        ? new StringBuilder(String.valueOf(VECTORS)).append(seismic).append("").toString() : "";
                vectorData = " ";
                checkData = this.currentNode.formatValue(Env.query(type, mode, state, false, false, false, false, true));
                test = this.currentNode.getStatus(Env.query(type, mode, state));
                break;
            }
            case 1866133176: {
                if (!type.equals(STRINGS[49])) {
                    break;
                }
                // An empty label leaves the first cell blank for this and the next two cases.
                text = "";
                String manufactType = ItemResolver.describeSecondaryCode(this.currentNode.getSecondaryCode());
                tagData = !"".equals(manufactType) && manufactType != null
                        ? new StringBuilder(String.valueOf(VECTORS)).append(manufactType).append("").toString() : "";
                vectorData = " ";
                // The check column reads STRINGS[122] instead of type, while the status still uses
                // type.
                checkData = this.currentNode.formatValue(Env.query(STRINGS[122], mode, state, false, false, false, false, true));
                test = this.currentNode.getStatus(Env.query(type, mode, state));
                break;
            }
            case 1866133183: {
                if (!type.equals(STRINGS[125])) {
                    break;
                }
                text = "";
                String manufactType = ItemResolver.describePrimaryCode(this.currentNode.getPrimaryCode());
                tagData = !"".equals(manufactType) && manufactType != null
                        ? new StringBuilder(String.valueOf(VECTORS)).append(manufactType).append("").toString() : "";
                vectorData = " ";
                checkData = this.currentNode.formatValue(Env.query(STRINGS[165], mode, state, false, false, false, false, true));
                test = this.currentNode.getStatus(Env.query(type, mode, state));
                break;
            }
            case 1866133184: {
                if (!type.equals(STRINGS[93])) {
                    break;
                }
                text = "";
                String manufactType = ItemResolver.describePrimaryCode(this.currentNode.getPrimaryCode());
                tagData = !"".equals(manufactType) && manufactType != null
                        ? new StringBuilder(String.valueOf(VECTORS)).append(manufactType).append("").toString() : "";
                vectorData = " ";
                checkData = this.currentNode.formatValue(Env.query(STRINGS[129], mode, state, false, false, false, false, true));
                test = this.currentNode.getStatus(Env.query(type, mode, state));
                break;
            }
            case 1866133186: {
                if (!type.equals(STRINGS[115])) {
                    break;
                }
                text = "";
                String formatted = this.currentNode.formatValue(Env.query(type, mode, state, true, false, false, false, true));
                // The tag here joins with STRINGS[104] and the node's origin for this type; the
                // next two cases join with STRINGS[75].
                tagData = new StringBuilder(String.valueOf(formatted)).append(STRINGS[104]).append(this.currentNode.getOrigin(type)).append("").toString();
                vectorData = this.currentNode.formatValue(Env.query(type, mode, state, false, false, false, false, true));
                checkData = this.currentNode.formatValue(Env.query(STRINGS[70], mode, state, false, false, false, false, true));
                test = this.currentNode.getStatus(Env.query(type, mode, state));
                break;
            }
            case 1866133187: {
                if (!type.equals(STRINGS[169])) {
                    break;
                }
                text = "";
                String formatted = this.currentNode.formatValue(Env.query(type, mode, state, true, false, false, false, true));
                tagData = new StringBuilder(String.valueOf(formatted)).append(STRINGS[75]).append(this.currentNode.getOrigin(type)).append("").toString();
                vectorData = this.currentNode.formatValue(Env.query(type, mode, state, false, false, false, false, true));
                checkData = this.currentNode.formatValue(Env.query(STRINGS[152], mode, state, false, false, false, false, true));
                test = this.currentNode.getStatus(Env.query(type, mode, state));
                break;
            }
            case 1866133188: {
                if (!type.equals(STRINGS[159])) {
                    break;
                }
                text = "";
                String formatted = this.currentNode.formatValue(Env.query(type, mode, state, true, false, false, false, true));
                tagData = new StringBuilder(String.valueOf(formatted)).append(STRINGS[75]).append(this.currentNode.getOrigin(type)).append("").toString();
                vectorData = this.currentNode.formatValue(Env.query(type, mode, state, false, false, false, false, true));
                checkData = this.currentNode.formatValue(Env.query(STRINGS[156], mode, state, false, false, false, false, true));
                test = this.currentNode.getStatus(Env.query(type, mode, state));
                break;
            }
            case 2015553911: {
                if (!type.equals(STRINGS[116])) {
                    break;
                }
                text = Messages.get(STRINGS[53], new Object[0]);
                String manufactType = ItemResolver.describePrimaryCode(this.currentNode.getPrimaryCode());
                tagData = !"".equals(manufactType) && manufactType != null
                        ? new StringBuilder(String.valueOf(VECTORS)).append(manufactType).append("").toString() : "";
                vectorData = " ";
                checkData = this.currentNode.formatValue(Env.query(STRINGS[100], mode, state, false, false, false, false, true));
                test = this.currentNode.getStatus(Env.query(type, mode, state));
                break;
            }
            default:
                break;
        }
        // status 1 shows green, 0 red, anything else no icon
        ImageIcon icon = test == 1 ? this.iconGreen : test == 0 ? this.iconRed : this.iconBlank;
        //setup labels
        JLabel tag = this.createLabel(text, true);
        // Five cells, matching the five headers from createTypeRows; every cell but the last
        // shares STRINGS[80].
        pane.add(tag, STRINGS[80]);
        pane.add(this.createLabel(tagData, false), STRINGS[80]);
        pane.add(this.createLabel(vectorData, false), STRINGS[80]);
        pane.add(this.createLabel(checkData, false), STRINGS[80]);
        JLabel check = this.createLabel("", false);
        //condition for icon styling
        if (icon != this.iconBlank) {
            check.setIcon(icon);
        }
        pane.add(check, STRINGS[99]);
        return pane;
    }

    /**
     * Makes a table cell: centered text, light grey line border, opaque white background, and bold
     * when the flag is set. A null text shows as an empty cell.
     */
    private JLabel createLabel(String vectorLabel, boolean b) {
        JLabel label = new JLabel();
        label.setText(vectorLabel);
        label.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        label.setHorizontalAlignment(0);
        if (b) {
            this.makeBold(label);
        }
        label.setOpaque(true);
        label.setBackground(Color.white);
        return label;
    }

    /**
     * ORing in 1 (Font.BOLD) makes the font bold even if it already is, unlike styleHeader's XOR,
     * which toggles bold.
     */
    private void makeBold(JLabel label) {
        Font f = label.getFont();
        label.setFont(f.deriveFont(f.getStyle() | 1));
    }

    /**
     * Rebuilds the whole panel from the model and current node: clear, re-layout, set header text,
     * set the status icon fields, add one type-specific row group, add the value table, then add
     * the status table if there is a matching linked item.
     */
    final void rebuild() {
        // Only tested for null. When getEntries returns a non-null value, each status block and
        // each row group below stops after its own step; when it returns null, control runs on
        // into the later steps.
        String[] stringCheck = ResourceBundleReader.getEntries();
        //return if there is no model
        if (this.model == null) {
            return;
        }
        //remove all existing components, update the GUI
        this.contentPanel.removeAll();
        this.contentPanel.revalidate();
        this.contentPanel.repaint();
        // A fresh layout each time keeps row and column state from the previous build from
        // carrying over.
        this.contentPanel.setLayout(new MigLayout(STRINGS[59], STRINGS[38], STRINGS[118]));
        int mode = this.model.getMode();
        // Mode 2 selects STRINGS[90] and every other mode STRINGS[8]; the result is shown only by
        // addFileRows.
        this.headerText = mode == 2 ? STRINGS[90] : STRINGS[8];
        //If there is no node, return
        if (this.currentNode == null) {
            return;
        }
        String nodeName = this.currentNode.getTypeName();
        // An invalid node gets iconBlank, which addIconRow shows as a grey cell with no icon.
        this.mainStatusIcon = this.currentNode.isValid(mode) ? this.iconGreen : this.iconBlank;
        int fileState = this.currentNode.getFileState();
        // fileState 1 sets the active icon, then a mode state of 1 gives yellow and 0 gives red,
        // while any other mode state leaves modeStatusIcon as it was. fileState 0 sets the
        // inactive icon. Any other fileState leaves both icons from the previous build.
        fileStatus: {
            if (fileState == 1) {
                this.fileStatusIcon = this.iconActive;
                if (this.currentNode.getModeState() == 1) {
                    this.modeStatusIcon = this.iconYellow;
                    if (stringCheck != null) {
                        break fileStatus;
                    }
                }
                // A mode state other than 0 stops here, so a mode state of 1 with null entries
                // keeps yellow.
                if (this.currentNode.getModeState() != 0) {
                    break fileStatus;
                }
                this.modeStatusIcon = this.iconRed;
                if (stringCheck != null) {
                    break fileStatus;
                }
            }
            // Reached for fileState 0, and for fileState 1 when entries are null, where the test
            // fails and nothing changes.
            if (fileState == 0) {
                this.fileStatusIcon = this.iconInactive;
            }
        }
        // 1 gives green and 0 gives red; any other record state keeps the previous
        // stateStatusIcon.
        int recordState = this.currentNode.getRecordState(mode);
        recordStatus: {
            if (recordState == 1) {
                this.stateStatusIcon = this.iconGreen;
                if (stringCheck != null) {
                    break recordStatus;
                }
            }
            if (recordState == 0) {
                this.stateStatusIcon = this.iconRed;
            }
        }
        // A flag state of 1 gives green only while getEntries returns non-null; every other path
        // ends with red.
        int flagState = this.currentNode.getFlagState(STRINGS[114]);
        otherStatus: {
            if (flagState == 1) {
                this.otherStatusIcon = this.iconGreen;
                if (stringCheck != null) {
                    break otherStatus;
                }
            }
            this.otherStatusIcon = this.iconRed;
        }
        // each recognized type enters the row chain at its own step
        rows: {
            unknownType: {
                extraRows: {
                    detailRows: {
                        fileRowsAgain: {
                            fileRows: {
                                // Each type name breaks out to the label just after the group it
                                // starts with. For example, the STRINGS[55] type breaks
                                // detailRows, so the next statement run is addDetailRows, and with
                                // non-null entries the next break leaves rows for the type table.
                                // A hash match whose equals check fails goes to the placeholder
                                // row.
                                switch (nodeName.hashCode()) {
                                    case -1846435544:
                                        if (!nodeName.equals(STRINGS[55])) {
                                            break unknownType;
                                        }
                                        break detailRows;
                                    case -1812257982:
                                        if (!nodeName.equals(STRINGS[71])) {
                                            break unknownType;
                                        }
                                        break fileRowsAgain;
                                    case -1103457724:
                                        if (!nodeName.equals(STRINGS[82])) {
                                            break unknownType;
                                        }
                                        break extraRows;
                                    case 2507666:
                                        if (!nodeName.equals(STRINGS[41])) {
                                            break unknownType;
                                        }
                                        // A plain break leaves only the switch, so this type
                                        // starts at addCompactRows.
                                        break;
                                    case 93087508:
                                        if (!nodeName.equals(STRINGS[66])) {
                                            break unknownType;
                                        }
                                        // The summary type adds its own rows first; with null
                                        // entries it then continues into the compact rows below.
                                        this.addSummaryRows();
                                        if (stringCheck == null) {
                                            break;
                                        }
                                        break rows;
                                    case 1347703757:
                                        if (!nodeName.equals(STRINGS[73])) {
                                            break unknownType;
                                        }
                                        // fileRows and fileRowsAgain both lead to addFileRows, at
                                        // different steps of the chain.
                                        break fileRows;
                                    default:
                                        // Unrecognized type names skip every group and get only
                                        // the placeholder row.
                                        break unknownType;
                                }
                                // With null entries, this and each later group continue into the
                                // next one instead of leaving rows.
                                this.addCompactRows();
                                if (stringCheck != null) {
                                    break rows;
                                }
                            }
                            this.addFileRows();
                            if (stringCheck != null) {
                                break rows;
                            }
                        }
                        this.addFileRows();
                        if (stringCheck != null) {
                            break rows;
                        }
                    }
                    this.addDetailRows();
                    if (stringCheck != null) {
                        break rows;
                    }
                }
                this.addExtraRows();
                if (stringCheck != null) {
                    break rows;
                }
            }
            // Placeholder row for unrecognized types: an empty label beside a localized message.
            this.addRow("", Messages.get(STRINGS[86], new Object[0]));
        }
        // The value table follows for every node that reached this point, always with state -1.
        this.createTypeRows(mode, -1);
        // The status table is added only when the linked item is a DerivedInfoNode whose group
        // equals STRINGS[54].
        Element2 derivedInfoNode = ItemResolver.getLinkedItem(this.currentNode);
        if (derivedInfoNode != null && derivedInfoNode instanceof DerivedInfoNode) {
            if (STRINGS[54].equals(derivedInfoNode.getGroup())) {
                // The row text is the current node's label, the STRINGS[168] separator, then the
                // linked item's label.
                this.addRow(Messages.get(STRINGS[107], new Object[0]),
                        new StringBuilder(String.valueOf(this.currentNode.getLabel())).append(STRINGS[168]).append(derivedInfoNode.getLabel()).toString(), true);
                // Status rows go into contentPanel after the value table.
                this.addStatusRows(this.contentPanel);
            }
        }
    }

    /**
     * Property edits (names, group, comments, hyperlink, end of create mode) trigger one rebuild.
     * Structure and matrix changes rebuild only when the event is not intermediate, and
     * intermediate ones are ignored. All other event types are ignored.
     */
    @Override
    public void onChange(ChangeEvent2 changeEvent) {
        // Read before the switch; only its nullness matters, in the structure branch.
        String[] stringCheck = ResourceBundleReader.getEntries();
        switch (changeEvent.getType()) {
            case SRC_LOCATOR_NAME_MODIFIED:
            case NAME_MODIFIED:
            case ITEM_GROUP_MODIFIED:
            case COMMENTS_MODIFIED:
            case HYPERLINK_MODIFIED:
            case CREATE_MODE_TERMINATED:
                break;
            case STRUCTURE_MODIFIED:
            case MATRIX_MODIFIED:
                // Skipping intermediate events avoids rebuilding the panel for every step of a
                // change still in progress.
                if (!changeEvent.isIntermediate()) {
                    this.rebuild();
                    // With null entries this breaks out to the rebuild at the end, so the panel is
                    // built a second time for the same event.
                    if (stringCheck == null) {
                        break;
                    }
                }
                // Intermediate structural events and, with non-null entries, already handled ones
                // return here without a further rebuild.
                return;
            default:
                return;
        }
        // Reached by the property-edit cases, and by the structure case when entries are null.
        this.rebuild();
    }
}
