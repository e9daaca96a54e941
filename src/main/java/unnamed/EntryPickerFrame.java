/*
 * A window that shows the entries already linked to one entry and lets the user pick further
 * entries from the same folder. The constructor takes the entry's parent folder, has buildForm
 * fill a combo box and a name-to-entry map with the folder's other entries, and then lists the
 * existing links in a table. The add button appends the chosen entry to the table and to the
 * selected list. The OK button links the combo box's current choice to the entry in both
 * directions. All visible text and layout constraints are read from the STRINGS table, which the
 * static initializer fills when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

/**
 * Window for selecting entries linked to an entry.
 */
public class EntryPickerFrame extends JFrame implements KeyHandler, MouseListener {

    private JPanel contentPanel;
    /**
     * Created in the constructor after buildForm has run; the add button's listener reads this
     * field only when clicked, so the later creation causes no problem.
     */
    DefaultTableModel tableModel;
    JTable table;
    Project3 host;
    /**
     * The entry whose links are being edited; it is never offered as a choice in its own combo
     * box.
     */
    private Account2 current;
    /**
     * The current entry's parent, cast to Folder; its entries are the candidates for linking.
     */
    Folder group;
    /**
     * Entries shown in the table, in row order: the existing links first, then each one added with
     * the add button; duplicates are not rejected.
     */
    ArrayList<Account2> selected = new ArrayList<>();

    /**
     * Returns the live list rather than a copy, so a caller sees additions made after the call.
     */
    public ArrayList<Account2> getSelected() {
        return selected;
    }

    /**
     * Maps each candidate's name to its entry so the combo box's string choice can be resolved;
     * when two entries share a name, the one iterated last wins.
     */
    private HashMap<String, Account2> entriesByName = new HashMap<>();
    private JTextField nameField;
    private JComboBox choiceBox;
    private static final String[] STRINGS;

    public EntryPickerFrame(String title, Project3 host, Account2 me) {
        String sharedText = ProjectFrame.getSharedText();
        this.host = host;
        current = me;
        // Throws ClassCastException if the parent is not a Folder; it must be set before buildForm
        // runs below, which reads it.
        group = (Folder) current.getParent();
        setTitle(title);
        setAlwaysOnTop(true);
        setBounds(100, 100, 450, 300);

        setPreferredSize(new Dimension(700, 700));

        this.contentPanel = new JPanel();
        this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(this.contentPanel);
        this.contentPanel.setLayout(new MigLayout("", STRINGS[65], STRINGS[52]));

        JPanel centerPanel = new JPanel();
        this.contentPanel.add(centerPanel, STRINGS[68]);
        centerPanel.setLayout(new MigLayout("", STRINGS[5], STRINGS[47]));
        addWindowFocusListener(new FocusHandler(this));

        buildForm(centerPanel);

        JPanel tablePanel = new JPanel();
        JScrollPane scrollPane = new JScrollPane();
        tablePanel.setLayout(new MigLayout("", STRINGS[5], STRINGS[12]));
        tablePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), STRINGS[36], TitledBorder.CENTER, TitledBorder.TOP,
                null, null));
        tablePanel.add(scrollPane, STRINGS[60]);
        this.contentPanel.add(tablePanel, STRINGS[40]);

        Object[] heads = {
                STRINGS[20],
                STRINGS[8],
                STRINGS[42],
                STRINGS[27],
                STRINGS[9],
                STRINGS[56],
                STRINGS[62],
                STRINGS[2]

        };
        tableModel = new EntryTableModel2(this, null, heads);
        // Each existing link is added to both selected and the table, so the two start out in the
        // same order.
        if (current.getLinks().size() > 0) {
            Iterator itemIter = current.getLinks().iterator();
            if (sharedText != null) {
                Checks2.check(new String[3]);
            }
            while (itemIter.hasNext()) {
                // A link that is not an Account2 throws ClassCastException here.
                Account2 newC = (Account2) (EntryBase) itemIter.next();
                selected.add(newC);
                // The eight values follow the order of the eight column headings in heads.
                tableModel.addRow(new Object[]{
                        newC.getId(),
                        newC.getName(),
                        newC.getKind().getLabel(),
                        newC.getStatus().getText(),
                        newC.getSummary(),
                        newC.getDescription(),
                        newC.getValue(STRINGS[57]),
                        newC.getFormattedValue(STRINGS[57])
                });
            }
        }

        table = new EntryTable2(this, tableModel);

        scrollPane.setViewportView(table);
        table.addMouseListener(new MouseHandler(this));


        JPanel buttonPanel = new JPanel();
        this.contentPanel.add(buttonPanel, STRINGS[11]);

        JButton okButton = new JButton(STRINGS[1]);

        // Only the item currently shown in the combo box is linked; entries gathered in the table
        // through the add button stay only in selected.
        okButton.addActionListener(evt -> {
            String choiceText = (String) choiceBox.getSelectedItem();
            Account2 chosen = entriesByName.get(choiceText);
            if (chosen != null) {
                // The link is recorded on both sides: forward on the current entry and as a back
                // link on the chosen one.
                current.addLink(chosen);
                chosen.getBackLinks().add(current);
            }
            // The window is hidden rather than disposed, whether or not anything was linked, so it
            // can be shown again and getSelected still works.
            setVisible(false);
        });

        buttonPanel.setLayout(new MigLayout("", STRINGS[50], STRINGS[13]));
        buttonPanel.add(okButton, STRINGS[22]);

        JButton cancelButton = new JButton(STRINGS[24]);

        cancelButton.addActionListener(evt -> {
            setVisible(false);
        });

        buttonPanel.add(cancelButton, STRINGS[63]);

        // The help text for the info button comes from buildSummary.
        Messages messages = new Messages(null, buildSummary());
        JButton infoButton = ButtonFactory2.createButton(null,
                STRINGS[58], STRINGS[58], STRINGS[58], STRINGS[58],
                STRINGS[66], null, new ActionHandler(this, ""), messages, 32);
        infoButton.setSelected(false);
        buttonPanel.add(infoButton, STRINGS[51]);
    }


    /**
     * Builds one string by appending table entries in a fixed order; the three pieces around
     * STRINGS[29] are included only when that entry is non-null.
     */
    public String buildSummary() {
        String adds = STRINGS[29];
        String returns = STRINGS[39];
        returns += STRINGS[45];
        if (adds != null) {
            returns += STRINGS[49];
            returns += adds;
            returns += STRINGS[3];
        }
        returns += STRINGS[53];
        returns += STRINGS[19];
        returns += STRINGS[4];
        returns += STRINGS[17];
        returns += STRINGS[64];
        returns += STRINGS[46];
        returns += STRINGS[26];
        returns += STRINGS[33];
        returns += STRINGS[16];
        returns += STRINGS[30];
        returns += STRINGS[28];
        returns += STRINGS[33];
        returns += STRINGS[34];
        returns += STRINGS[61];
        returns += STRINGS[44];
        returns += STRINGS[33];
        returns += STRINGS[55];
        returns += STRINGS[35];
        returns += STRINGS[33];
        returns += STRINGS[31];
        returns += STRINGS[37];
        returns += STRINGS[33];
        returns += STRINGS[67];
        returns += STRINGS[21];
        return returns;
    }

    /**
     * Fills entriesByName and the combo box's names with every folder entry except the current
     * one, then builds the panel for the name and the panel for choosing and adding entries.
     */
    private void buildForm(JPanel centerPanel) {
        Object[] others = null;

        int entryCount = 0;
        String superVal = ProjectFrame.getSharedText();

        // The array has one slot fewer than the folder's entries, so this relies on the current
        // entry being in the folder; for a folder of four entries, the other three fill slots 0 to
        // 2.
        others = new String[group.getEntries().size() - 1];

        Iterator groupIter = group.getEntries().iterator();
        while (groupIter.hasNext()) {
            Account2 next = (Account2) (EntryBase) groupIter.next();
            // Compared by reference, so a different object with equal content is still offered.
            if (next != current) {
                others[entryCount++] = next.getName();
                entriesByName.put(next.getName(), next);
            }
        }

        JPanel creationPanel = new JPanel();
        creationPanel.setLayout(new MigLayout("", STRINGS[5], STRINGS[12]));
        creationPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), STRINGS[7], TitledBorder.CENTER, TitledBorder.TOP,
                null, null));
        centerPanel.add(creationPanel, STRINGS[60]);

        JLabel promptLabel = new JLabel(STRINGS[14]);
        creationPanel.add(promptLabel, STRINGS[10]);

        nameField = new JTextField();
        // The name field starts out holding the current entry's name.
        nameField.setText(current.getName());
        creationPanel.add(nameField, STRINGS[23]);
        nameField.setColumns(10);


        JPanel otherPanel = new JPanel();
        otherPanel.setLayout(new MigLayout("", STRINGS[5], STRINGS[12]));
        otherPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), STRINGS[0], TitledBorder.CENTER, TitledBorder.TOP,
                null, null));
        centerPanel.add(otherPanel, STRINGS[41]);

        JLabel pickLabel = new JLabel(STRINGS[38]);
        otherPanel.add(pickLabel, STRINGS[59]);

        // The box is filled only when there are other entries and the shared text is null;
        // otherwise it starts empty and the OK and add buttons have nothing to pick.
        if (others != null && others.length > 0 && superVal == null) {
            choiceBox = new JComboBox(others);
        } else {
            choiceBox = new JComboBox();
        }
        choiceBox.addActionListener(evt -> {
        });

        otherPanel.add(choiceBox, STRINGS[18]);

        JButton convertButton = new JButton(STRINGS[6]);
        convertButton.addActionListener(evt -> {
        });

        otherPanel.add(convertButton, STRINGS[32]);

        JButton plopButton = new JButton(STRINGS[25]);

        plopButton.addActionListener(evt -> {

            String choiceText = (String) choiceBox.getSelectedItem();
            Account2 chosen = entriesByName.get(choiceText);
            // If the lookup finds no entry, nothing is added to the list or the table.
            if (chosen == null) {
                return;
            }
            // The add button neither checks for an entry already in the table nor creates any
            // link; it only changes selected and the table.
            selected.add(chosen);

            tableModel.addRow(new Object[]{
                    chosen.getId(),
                    chosen.getName(),
                    chosen.getKind().getLabel(),
                    chosen.getStatus().getText(),
                    chosen.getSummary(),
                    chosen.getDescription(),
                    chosen.getValue(STRINGS[43]),
                    chosen.getFormattedValue(STRINGS[57])
            });
        });

        otherPanel.add(plopButton, STRINGS[54]);

        JSeparator separator = new JSeparator();
        otherPanel.add(separator, STRINGS[48]);

        JSeparator separator_1 = new JSeparator();
        otherPanel.add(separator_1, STRINGS[15]);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }


    @Override
    public boolean handleKey(KeyEvent kEvent) {
        return false;
    }

    static {
        // Sized for 69 entries, enough for every index up to 68 used above.
        String[] decoded = new String[69];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // The first chunk's length is given here instead of being read from the text, so position
        // starts at -1 and the increment at the top of the loop brings it to 0.
        char chunkLength = '\u0016';
        int position = -1;
        int key = 38;
        boolean lastPart = false;
        // Each chunk is preceded by its length; the two encoded blocks use different keys.
        while (encodedLength > 0) {
            // Steps over the length character that precedes each chunk after the first.
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with period 7 over a chunk's characters; for example, index 8
                // gives 8 % 7 = 1, so mask 77, and that character is XORed with key ^ 77.
                switch (index % 7) {
                    case 0:
                        mask = 25;
                        break;
                    case 1:
                        mask = 77;
                        break;
                    case 2:
                        mask = 87;
                        break;
                    case 3:
                        mask = 87;
                        break;
                    case 4:
                        mask = 79;
                        break;
                    case 5:
                        mask = 52;
                        break;
                    default:
                        mask = 87;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so that equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            // Moves position onto the next chunk's length character; if that is still inside the
            // text, its value becomes the next chunk length.
            position += chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            // lastPart is set once the second block starts, so the loop ends after that block
            // instead of restarting it.
            if (lastPart) {
                break;
            }
            // Switches to the second block with its own first chunk length and key, and resets
            // position to -1 as for the first block.
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\t';
            position = -1;
            key = 83;
            lastPart = true;
        }
        // The class cannot be used until this runs, because every label and layout constraint is
        // read from STRINGS.
        STRINGS = decoded;
    }
}
