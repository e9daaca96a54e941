package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import geometry.Vector3;

public class ModeToolBar {
    Options controller;
    private JToolBar toolBar;
    private JRadioButton firstModeRadio = null;
    private JRadioButton secondModeRadio = null;
    private JRadioButton thirdModeRadio = null;
    private JRadioButton fourthModeRadio = null;
    private JRadioButton leftAlignRadio = null;
    private JRadioButton centerAlignRadio = null;
    private JRadioButton rightAlignRadio = null;
    private JRadioButton lineWrapRadio = null;
    private JRadioButton keepFormatRadio = null;
    private JRadioButton showRulerRadio = null;
    private JButton primaryButton = null;
    private JButton secondaryButton = null;
    private JButton tertiaryButton = null;
    private JButton quaternaryButton = null;
    private JButton helpButton = null;
    private JLabel statusLabel = null;
    private ProgressDialog2 helper = new ProgressDialog2();
    private boolean built = false;
    private Clipboard clipboard = null;
    private static String[] sharedStrings;
    private static final String[] labels;

    // Decodes the label table.
    static {
        String[] decoded = new String[81];
        String[] shared = new String[2];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        ModeToolBar.setSharedStrings(shared);
        char chunkLength = '\u000e';
        int position = -1;
        outer: while (dataLength > 0) {
            int key = 7;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                int currentStage = stage;
                int stageCopy = stage;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int keyCopy = key;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int limitCopy = limit;
                        char[] bufferCopy = buffer;
                        int keyValue = keyCopy;
                        limit = limitCopy;
                        if (limitCopy <= index) {
                            String value = new String(buffer).intern();
                            int finalLimit = limit;
                            switch (currentStage) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        break;
                                    }
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0004';
                                    position = -1;
                                    break;
                            }
                            key = 117;
                            position++;
                            chunk = data.substring(position, position + chunkLength);
                            stage = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int mask = keyCopy;
                    char[] target = buffer;
                    int slot = index;
                    while (true) {
                        char[] targetCopy = target;
                        int slotCopy = slot;
                        int maskCopy = mask;
                        char original = target[slot];
                        int salt;
                        switch (index % 7) {
                            case 0:
                                salt = 104;
                                break;
                            case 1:
                                salt = 85;
                                break;
                            case 2:
                                salt = 68;
                                break;
                            case 3:
                                salt = 115;
                                break;
                            case 4:
                                salt = 20;
                                break;
                            case 5:
                                salt = 15;
                                break;
                            default:
                                salt = 97;
                                break;
                        }
                        targetCopy[slotCopy] = (char) (original ^ (maskCopy ^ salt));
                        index++;
                        if (keyCopy != 0) {
                            decoding = 1;
                            break;
                        }
                        mask = keyCopy;
                        target = buffer;
                        slot = keyCopy;
                    }
                }
            }
        }
        labels = decoded;
    }

    public JToolBar getToolBar() {
        return this.toolBar;
    }

    public ModeToolBar(Options controller) {
        this.controller = controller;
        this.toolBar = this.createToolBar();
    }

    private JToolBar createToolBar() {
        JToolBar jToolBar = new JToolBar(0);
        jToolBar.setFloatable(false);
        String iconPath = labels[30];
        int iconSize = 26;
        JToolBar jToolBar2 = new JToolBar();
        jToolBar2.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
        Messages messages = Messages.DEFAULT;
        String iconFolder = new StringBuilder(String.valueOf(iconPath)).append(labels[11]).toString();
        Messages messages2 = new Messages(labels[71]);
        JRadioButton jRadioButton = ButtonFactory2.createIconRadioButton(messages, ButtonFactory2.createIconSet(labels[22], labels[41], labels[39]), iconFolder, null, null, messages2, iconSize);
        jRadioButton.addActionListener(event -> this.applyMode(1, 1, this.controller.getSecondaryOption()));
        jToolBar2.add(jRadioButton);
        this.firstModeRadio = jRadioButton;
        messages2 = new Messages(labels[14]);
        jRadioButton = ButtonFactory2.createIconRadioButton(messages, ButtonFactory2.createIconSet(labels[51], labels[26], labels[48]), iconFolder, null, null, messages2, iconSize);
        jRadioButton.addActionListener(event -> this.applyMode(1, 2, this.controller.getSecondaryOption()));
        jRadioButton.setDisabledIcon(IconLoader2.loadIcon(iconFolder, labels[58], iconSize));
        jToolBar2.add(jRadioButton);
        this.secondModeRadio = jRadioButton;
        messages2 = new Messages(labels[1]);
        jRadioButton = ButtonFactory2.createIconRadioButton(messages, ButtonFactory2.createIconSet(labels[73], labels[69], labels[55]), iconFolder, null, null, messages2, iconSize);
        jRadioButton.addActionListener(event -> this.applyMode(2, this.controller.getPrimaryOption(), 2));
        jToolBar2.add(jRadioButton);
        this.thirdModeRadio = jRadioButton;
        messages2 = new Messages(labels[33]);
        jRadioButton = ButtonFactory2.createIconRadioButton(messages, ButtonFactory2.createIconSet(labels[31], labels[57], labels[17]), iconFolder, null, null, messages2, iconSize);
        jRadioButton.addActionListener(event -> this.applyMode(2, this.controller.getPrimaryOption(), 1));
        jToolBar2.add(jRadioButton);
        this.fourthModeRadio = jRadioButton;
        String string = labels[42];
        String noText = null;
        messages2 = new Messages(labels[74]);
        jRadioButton = ButtonFactory2.createRadioButton(messages, string, string, string, string, iconPath, noText, new WrapAction(this, ""), messages2, iconSize);
        jToolBar2.add(jRadioButton);
        this.leftAlignRadio = jRadioButton;
        this.leftAlignRadio.setSelected(true);
        String string2 = labels[78];
        string = labels[6];
        messages2 = new Messages(labels[32]);
        jRadioButton = ButtonFactory2.createRadioButton(messages, string2, string, string, string, iconPath, noText, new BoldAction(this, ""), messages2, iconSize);
        jToolBar2.add(jRadioButton);
        this.centerAlignRadio = jRadioButton;
        this.centerAlignRadio.setSelected(true);
        string = labels[53];
        messages2 = new Messages(labels[60]);
        jRadioButton = ButtonFactory2.createRadioButton(messages, string, string, string, string, iconPath, noText, new ItalicAction(this, ""), messages2, iconSize);
        jToolBar2.add(jRadioButton);
        this.rightAlignRadio = jRadioButton;
        this.rightAlignRadio.setSelected(true);
        messages2 = new Messages(labels[65]);
        jRadioButton = ButtonFactory2.createRadioButton(messages, labels[61], labels[18], labels[12], labels[62], iconPath, noText, new UnderlineAction(this, ""), messages2, iconSize);
        jToolBar2.add(jRadioButton);
        this.lineWrapRadio = jRadioButton;
        this.lineWrapRadio.setSelected(this.controller.isLineWrapSelected());
        string = labels[0];
        messages2 = new Messages(labels[29]);
        jRadioButton = ButtonFactory2.createRadioButton(messages, string, string, string, string, iconPath, noText, new StrikeAction(this, ""), messages2, iconSize);
        jToolBar2.add(jRadioButton);
        this.keepFormatRadio = jRadioButton;
        string = labels[2];
        messages2 = new Messages(labels[19]);
        jRadioButton = ButtonFactory2.createRadioButton(messages, string, string, string, string, iconPath, noText, new HighlightAction(this, ""), messages2, iconSize);
        jToolBar2.add(jRadioButton);
        this.showRulerRadio = jRadioButton;
        jToolBar.add(jToolBar2);
        jToolBar.addSeparator();
        jToolBar2 = new JToolBar();
        jToolBar2.setBorder(BorderFactory.createCompoundBorder(new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
        jToolBar2.addSeparator();
        this.controller.getOrigin();
        string = labels[24];
        messages2 = new Messages(labels[37]);
        JButton jButton = ButtonFactory2.createButton(messages, string, string, string, string, iconPath, noText, new CopyAction(this, ""), messages2, iconSize);
        jToolBar2.add(jButton);
        jToolBar2.addSeparator();
        this.primaryButton = jButton;
        this.primaryButton.setDisabledIcon(IconLoader2.loadIcon(iconPath, labels[67], iconSize));
        string = labels[70];
        messages2 = new Messages(labels[44]);
        JButton jButton2 = ButtonFactory2.createButton(messages, string, string, string, string, iconPath, noText, new PasteAction(this, ""), messages2, iconSize);
        jToolBar2.add(jButton2);
        jToolBar2.addSeparator();
        this.secondaryButton = jButton2;
        this.secondaryButton.setDisabledIcon(IconLoader2.loadIcon(iconPath, labels[15], iconSize));
        messages2 = new Messages(labels[36]);
        JButton jButton3 = ButtonFactory2.createButton(messages, labels[5], labels[27], labels[9], labels[3], iconPath, noText, new CutAction(this, ""), messages2, iconSize);
        jToolBar2.add(jButton3);
        jToolBar2.addSeparator();
        this.tertiaryButton = jButton3;
        this.tertiaryButton.setDisabledIcon(IconLoader2.loadIcon(iconPath, labels[38], iconSize));
        messages2 = new Messages(labels[63]);
        JButton jButton4 = ButtonFactory2.createButton(messages, labels[8], labels[64], labels[21], labels[49], iconPath, noText, new DeleteAction(this, ""), messages2, iconSize);
        jToolBar2.add(jButton4);
        jToolBar2.addSeparator();
        this.quaternaryButton = jButton4;
        this.quaternaryButton.setDisabledIcon(IconLoader2.loadIcon(iconPath, labels[72], iconSize));
        jToolBar.add(jToolBar2);
        string = labels[16];
        messages2 = new Messages(labels[23]);
        JButton jButton5 = ButtonFactory2.createButton(messages, string, string, string, string, iconPath, noText, new SelectAllAction(this, ""), messages2, iconSize);
        jToolBar.add(Box.createHorizontalGlue());
        jToolBar.add(jButton5);
        this.helpButton = jButton5;
        this.statusLabel = new JLabel(labels[77]);
        this.statusLabel.setFont(new Font(labels[47], 1, 14));
        this.statusLabel.setBorder(new EmptyBorder(5, 20, 5, 10));
        this.addCopyMenu(this.statusLabel, Messages.format(labels[28], new Object[0]), true);
        jToolBar.add(this.statusLabel);
        this.built = true;
        jToolBar.invalidate();
        return jToolBar;
    }

    private void addCopyMenu(JLabel jLabel, String string, boolean bl) {
        JPopupMenu jPopupMenu = new JPopupMenu();
        ModeToolBar.attachPopupMenu(jLabel, jPopupMenu);
        JMenuItem jMenuItem = new JMenuItem(string);
        jMenuItem.addActionListener(event -> {
            String text = jLabel.getText();
            if (bl) {
                if (text.contains(labels[10])) {
                    text = text.substring(text.indexOf(labels[10]) + 1);
                }
                if (text.contains("")) {
                    text = text.substring(0, text.indexOf(""));
                }
            }
            text = text.trim();
            StringSelection stringSelection = new StringSelection(text);
            this.clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            this.clipboard.setContents(stringSelection, null);
        });
        jPopupMenu.add(jMenuItem);
    }

    private static void attachPopupMenu(Component component, JPopupMenu jPopupMenu) {
        component.addMouseListener(new PopupMouseListener(jPopupMenu));
    }

    public void updateState() {
        String[] strings = ModeToolBar.getSharedStrings();
        if (!this.built) {
            return;
        }
        boolean visible = true;
        Origin origin = this.controller.getOrigin();
        this.firstModeRadio.setVisible(visible);
        this.secondModeRadio.setVisible(visible);
        this.thirdModeRadio.setVisible(visible);
        this.fourthModeRadio.setVisible(visible);
        this.leftAlignRadio.setVisible(visible);
        this.centerAlignRadio.setVisible(visible);
        this.rightAlignRadio.setVisible(visible);
        this.lineWrapRadio.setVisible(visible);
        this.keepFormatRadio.setVisible(visible);
        this.showRulerRadio.setVisible(visible);
        this.primaryButton.setVisible(visible);
        this.secondaryButton.setVisible(visible);
        this.tertiaryButton.setVisible(visible);
        this.helpButton.setVisible(visible);
        this.statusLabel.setVisible(visible);
        if (origin == null) {
            return;
        }
        Vector3 vector3 = origin.getDirection();
        boolean vertical = Math.abs(vector3.y) == 1.0;
        if (vertical) {
            this.thirdModeRadio.setToolTipText(Messages.format(labels[80], new Object[0]));
            this.fourthModeRadio.setToolTipText(Messages.format(labels[46], new Object[0]));
        }
        // Without the shared table the default tooltips are applied as well.
        if (!vertical || strings == null) {
            this.thirdModeRadio.setToolTipText(Messages.format(labels[68], new Object[0]));
            this.fourthModeRadio.setToolTipText(Messages.format(labels[75], new Object[0]));
        }
        if (this.controller.getMode() == 1) {
            String typeName = origin.getTypeName();
            if (typeName.equals(labels[50]) || typeName.equals(labels[34]) || typeName.equals(labels[52]) || typeName.equals(labels[35])) {
                this.secondModeRadio.setEnabled(false);
                if (strings == null) {
                    this.secondModeRadio.setEnabled(true);
                }
            } else {
                this.secondModeRadio.setEnabled(true);
            }
            this.firstModeRadio.setSelected(this.controller.getPrimaryOption() == 1);
            this.secondModeRadio.setSelected(this.controller.getPrimaryOption() != 1);
            if (strings == null) {
                this.thirdModeRadio.setSelected(this.controller.getSecondaryOption() == 2);
                this.fourthModeRadio.setSelected(this.controller.getSecondaryOption() == 1);
            }
        } else {
            this.thirdModeRadio.setSelected(this.controller.getSecondaryOption() == 2);
            this.fourthModeRadio.setSelected(this.controller.getSecondaryOption() == 1);
        }
        boolean toolsVisible = origin.isToolsEnabled();
        this.leftAlignRadio.setVisible(toolsVisible);
        this.centerAlignRadio.setVisible(toolsVisible);
        this.rightAlignRadio.setVisible(toolsVisible);
        this.lineWrapRadio.setVisible(toolsVisible);
        this.keepFormatRadio.setVisible(toolsVisible);
        this.showRulerRadio.setVisible(toolsVisible);
        this.secondaryButton.setVisible(toolsVisible);
        this.tertiaryButton.setVisible(toolsVisible);
        this.helpButton.setVisible(toolsVisible);
        String displayName = origin.getDisplayName();
        if (origin.getDisplayName().startsWith(labels[20])) {
            displayName = labels[43];
        }
        this.secondaryButton.setMinimumSize(new Dimension(50, 40));
        boolean permitted = origin.hasFlag((byte) 2);
        if (!permitted) {
            this.primaryButton.setEnabled(false);
            this.primaryButton.setToolTipText(Messages.format(labels[13], new Object[0]));
            this.secondaryButton.setEnabled(false);
            this.secondaryButton.setToolTipText(Messages.format(labels[59], new Object[0]));
            this.statusLabel.setText(new StringBuilder(String.valueOf(displayName)).append(labels[40]).append(origin.getTitle()).append(Messages.format(labels[54], new Object[0])).toString());
            this.statusLabel.setToolTipText(this.statusLabel.getText());
            this.statusLabel.setFont(new Font(labels[66], 2, 14));
            this.statusLabel.setForeground(Color.GRAY);
        }
        // Without the shared table the enabled state is applied as well.
        if (permitted || strings == null) {
            this.primaryButton.setEnabled(true);
            this.primaryButton.setToolTipText(Messages.format(labels[76], new Object[0]));
            this.secondaryButton.setEnabled(true);
            this.secondaryButton.setToolTipText(Messages.format(labels[56], new Object[0]));
            this.statusLabel.setText(new StringBuilder(String.valueOf(displayName)).append(labels[10]).append(origin.getTitle()).toString());
            this.statusLabel.setToolTipText(this.statusLabel.getText());
            this.statusLabel.setFont(new Font(labels[47], 1, 14));
            this.statusLabel.setForeground(Color.BLACK);
            this.secondaryButton.setMinimumSize(new Dimension(100, 40));
        }
        this.tertiaryButton.setMinimumSize(new Dimension(50, 40));
        this.tertiaryButton.setEnabled(false);
        String currentType = origin.getTypeName();
        if (origin.hasFlag((byte) 2) && origin.isAvailable()) {
            if (currentType.equals(labels[4])) {
                this.tertiaryButton.setEnabled(true);
                this.tertiaryButton.setToolTipText(Messages.format(labels[7], new Object[0]));
                this.tertiaryButton.setMinimumSize(new Dimension(100, 40));
            }
        }
    }

    public void applyMode(int mode, int primaryOption, int secondaryOption) {
        Origin origin = this.controller.getOrigin();
        if (origin != null && mode == 1) {
            String string = origin.getTypeName();
            if (string.equals(labels[4]) || string.equals(labels[79]) || string.equals(labels[45]) || string.equals(labels[25])) {
                primaryOption = 1;
            }
        }
        this.controller.setMode(mode);
        this.controller.setPrimaryOption(primaryOption);
        this.controller.setSecondaryOption(secondaryOption);
        this.controller.applyOptions();
        this.updateState();
    }

    public static void setSharedStrings(String[] stringArray) {
        sharedStrings = stringArray;
    }

    public static String[] getSharedStrings() {
        return sharedStrings;
    }

}
