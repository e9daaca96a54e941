/*
 * A Swing window for creating a new Budget or editing an existing one. It has a name field, entry
 * fields for one waypoint (position, angle, label, duration with a unit, and a note), a table of
 * the budget's samples, and Save, Cancel and description buttons. The constructor builds the whole
 * layout and loads any existing samples into the table. The Add button parses the fields, converts
 * them, appends a Waypoint to the group and a matching row to the table, then clears the fields.
 * Save stores the name, saves the group and registers or updates it in the project. All captions
 * and layout constraints come from the static strings table, which class initialisation fills
 * before any constructor reads it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import javax.swing.JOptionPane;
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

public class MainWindow3 extends JFrame implements KeyHandler, MouseListener {

  private JPanel contentPane;
  private JTextField textField;
  private Project3 project = null;
  /**
   * The budget being edited; the constructor replaces a null argument with a fresh Budget, so it
   * is non-null afterwards.
   */
  Budget group = null;

  public Project3 getProject() {
    return project;
  }

  public void setProject(Project3 project) {
    this.project = project;
  }

  /**
   * Reads through project, so it requires a project to be set before it is called.
   */
  public ArrayList<Budget> getGroups() {
    return project.getBudgets();
  }

  JTable table;

  /**
   * Maps each column header text to its column position; it is filled once in the constructor in
   * header order.
   */
  HashMap<String, Integer> indexByLabel = new HashMap<String, Integer>();
  DefaultTableModel tableModel;

  /**
   * Builds the UI through MainRunnable on the Swing event dispatch thread instead of the main
   * thread.
   */
  public static void main(String args[]) {
    EventQueue.invokeLater(new MainRunnable());
  }

  /**
   * Create the frame.
   */
  public MainWindow3(Project3 proj, Budget obj) {
    project = proj;
    // Flags are sampled here once; a null result later triggers Launcher.launch before the table
    // is built.
    int[] flags = EntryListFrame.getFlags();
    group = obj;

    this.setAlwaysOnTop(true);

    int i;
    // A new budget is numbered one past the current budget count, so with 3 existing budgets it
    // gets number 4 and its default name ends in "4"; a null list counts as 0 and gives 1.
    if (group == null) {
      String initName = strings[16] + ((getGroups() != null ? getGroups().size() : 0) + 1);
      group = new Budget(proj, (getGroups() != null ? getGroups().size() : 0) + 1, initName);
    }

    // A null obj selects the creation captions, and a non-null obj selects the editing captions;
    // the same test recurs for the Save button and its confirm dialog.
    String bannerText = obj == null ? strings[50] : strings[85];
    setTitle(bannerText + strings[7]);
    setBounds(100, 100, 450, 300);
    setPreferredSize(new Dimension(500, 700));
    contentPane = new JPanel();
    contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
    setContentPane(contentPane);
    contentPane.setLayout(new MigLayout("", strings[1], strings[37]));

    WindowFocusHandler2 focusHandler = new WindowFocusHandler2(this, proj);
    addWindowFocusListener(focusHandler);

    // The project is refreshed before the group's name and samples are read into the form, so they
    // reflect its current state.
    if (project != null) {
      project.refresh();
    }

    // Name panel.
    JPanel panelName = new JPanel();
    panelName.setLayout(new MigLayout("", strings[18], strings[64]));
    panelName.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[39],
            TitledBorder.CENTER, TitledBorder.TOP, null, null));

    // Data entry panel.
    JPanel panelEntry = new JPanel();
    panelEntry.setLayout(new MigLayout("", strings[18], strings[52]));
    panelEntry.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
            strings[54], TitledBorder.CENTER, TitledBorder.TOP, null, null));

    contentPane.add(panelName, strings[84]);
    contentPane.add(panelEntry, strings[62]);

    JLabel lblName = new JLabel(strings[8]);
    panelName.add(lblName, strings[28]);

    JTextField textFieldName = new JTextField();
    textFieldName.setText(group.getName());
    textFieldName.setColumns(10);
    panelName.add(textFieldName, strings[80]);

    JLabel lblXyz = new JLabel(strings[48]);
    panelEntry.add(lblXyz, strings[28]);

    JTextField textFieldX = new JTextField();
    textFieldX.setText("");
    textFieldX.setColumns(10);
    panelEntry.add(textFieldX, strings[71]);

    JTextField textFieldY = new JTextField();
    textFieldY.setText("");
    textFieldY.setColumns(10);
    panelEntry.add(textFieldY, strings[33]);

    JTextField textFieldZ = new JTextField();
    textFieldZ.setText("");
    textFieldZ.setColumns(10);
    panelEntry.add(textFieldZ, strings[55]);

    JLabel lblAngle = new JLabel(strings[63]);
    panelEntry.add(lblAngle, strings[40]);

    JTextField textFieldAngle = new JTextField();
    textFieldAngle.setText("");
    textFieldAngle.setColumns(10);
    panelEntry.add(textFieldAngle, strings[51]);

    String[] entryNames = { "", "", "" };
    JComboBox<String> comboBoxEntry = new JComboBox<String>(entryNames);
    panelEntry.add(comboBoxEntry, strings[42]);

    JLabel lblDuration = new JLabel(strings[43]);
    panelEntry.add(lblDuration, strings[46]);

    JTextField textFieldDuration = new JTextField();
    textFieldDuration.setText("");
    textFieldDuration.setColumns(10);
    panelEntry.add(textFieldDuration, strings[65]);

    // The unit defaults to SECONDS, and the Add handler resets it to SECONDS after every entry.
    JComboBox<AmountUnit> comboBoxUnit = new JComboBox<AmountUnit>(AmountUnit.values());
    comboBoxUnit.setSelectedItem(AmountUnit.SECONDS);
    panelEntry.add(comboBoxUnit, strings[6]);

    JLabel label = new JLabel(strings[69]);
    panelEntry.add(label, strings[34]);

    JTextField textField = new JTextField();
    textField.setText("");
    textField.setColumns(10);
    panelEntry.add(textField, strings[58]);

    JButton buttonAdd = new JButton(strings[35]);
    buttonAdd.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The row number is the current row count plus one, so rows are numbered from 1 in order
        // of addition; with 2 rows the next entry gets 3.
        int pksa = tableModel.getRowCount() + 1;
        // parseDouble throws NumberFormatException on empty or non-numeric text, which ends the
        // handler before anything is added and leaves the fields as typed.
        double xm = Double.parseDouble(textFieldX.getText());
        double ym = Double.parseDouble(textFieldY.getText());
        double zm = Double.parseDouble(textFieldZ.getText());
        // The stored waypoint holds model coordinates, while the table row keeps the values as
        // typed.
        Geometry2.Point3 pnt = ConfigBuilder.toModelPoint(xm, ym, zm);
        double degree = Double.parseDouble(textFieldAngle.getText());
        // Converts degrees to radians for storage; for example 90 becomes about 1.5707964f.
        float rad = (float) (degree * 3.141592653589793 / 180);
        String l = (String) comboBoxEntry.getSelectedItem();
        double duration = Double.parseDouble(textFieldDuration.getText());
        AmountUnit unit = (AmountUnit) comboBoxUnit.getSelectedItem();
        // The duration is converted according to the chosen unit, and the cast to long drops any
        // fractional part.
        long amount = (long) AmountUnit.convert(duration, unit);
        String note = textField.getText();

        Waypoint config = new Waypoint(pksa, obj, (float) pnt.x,
                (float) pnt.y, (float) pnt.z, rad, l, amount,
                note);
        // The sample goes into the group before its row goes into the model, so the group and the
        // table stay in the same order.
        group.addSample(config);

        Object[] row = { pksa, xm, ym, zm, degree, l,
                FormHelper.formatDuration(amount), note };
        tableModel.addRow(row);

        textFieldX.setText("");
        textFieldY.setText("");
        textFieldZ.setText("");
        textFieldAngle.setText("");
        comboBoxEntry.setSelectedItem("");
        textFieldDuration.setText("");
        comboBoxUnit.setSelectedItem(AmountUnit.SECONDS);
        textField.setText("");
      }
    });
    panelEntry.add(buttonAdd, strings[26]);

    JSeparator separator_2 = new JSeparator();
    panelEntry.add(separator_2, strings[29]);

    JSeparator separator_1 = new JSeparator();
    panelEntry.add(separator_1, strings[77]);

    JPanel panelTable = new JPanel();

    JScrollPane scrollPane = new JScrollPane();
    panelTable.setLayout(new MigLayout("", strings[18], strings[52]));
    panelTable.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
            strings[27], TitledBorder.CENTER, TitledBorder.TOP, null, null));
    panelTable.add(scrollPane, strings[17]);
    contentPane.add(panelTable, strings[23]);

    // Columns
    Object[] columns = { strings[53], strings[21], strings[86], strings[70], strings[9],
            strings[11], strings[22], strings[49] };
    if (flags == null) {
      Launcher.launch(new String[3]);
    }
    // Header texts are keys, so two equal headers would share one entry holding the later index.
    for (i = 0; i < columns.length; i++) {
      indexByLabel.put(columns[i].toString(), i);
    }

    // Table content.
    tableModel = new ObjectTableModel(this, null, columns);
    // Existing samples are shown in display coordinates, with the angle turned back into degrees;
    // for example 1.5707964 radians shows as about 90.
    if (group.getSamples().size() > 0) {
      Iterator<Waypoint> it = group.getSamples().iterator();
      while (it.hasNext()) {
        Waypoint sample = it.next();
        Geometry2.Point3 point = ConfigBuilder.toDisplayPoint(
                sample.getPosition().x, sample.getPosition().y, sample.getPosition().z);
        String l = sample.getLabel();
        double degree = (double) sample.getAngle() * 180 / 3.141592653589793;
        Object[] row = { sample.getIndex(), point.x, point.y, point.z,
                degree, l,
                FormHelper.formatDuration(sample.getDuration()),
                sample.getNote() };
        tableModel.addRow(row);
      }
    }

    // Table.
    table = new ResultTable(this, tableModel);
    scrollPane.setViewportView(table);

    // Add mouse listener.
    table.addMouseListener(new AmountEditListener(this));

    // Save and cancel buttons.
    JPanel panelButtons = new JPanel();
    contentPane.add(panelButtons, strings[19]);

    JButton buttonSave = new JButton(obj == null ? strings[82] : strings[44]);
    buttonSave.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Flags are read again at click time, so a change since construction affects how the
        // budget is registered.
        int[] flags = EntryListFrame.getFlags();
        // A budget with no samples needs confirmation. Choosing No returns with the window still
        // open, while closing the dialog yields CLOSED_OPTION, which is not NO_OPTION, so the save
        // goes ahead.
        if (group.getSamples().size() == 0) {
          String title = strings[73] + (obj == null ? strings[30] : strings[5]) + strings[13];
          int opt = JOptionPane.showConfirmDialog(MainWindow3.this, title,
                  (obj == null ? strings[14] : strings[57]) + strings[61],
                  JOptionPane.YES_NO_OPTION);
          if (opt == JOptionPane.NO_OPTION) {
            return;
          }
        }
        // The name field is copied into the group only here, so Cancel discards name edits;
        // samples added with Add are already in the group either way.
        group.setName(textFieldName.getText());
        group.save();
        // A new budget is added to the project only when the budget list exists, while an edited
        // one is always passed to updateBudget.
        if (obj == null) {
          if (getGroups() != null) {
            proj.addBudget(group);
            if (flags == null) {
              project.updateBudget(group);
            }
          }
        } else {
          project.updateBudget(group);
        }
        // The window is hidden, not disposed, so it can be shown again with its state intact.
        setVisible(false);
      }
    });
    panelButtons.setLayout(new MigLayout("", strings[72], strings[66]));
    panelButtons.add(buttonSave, strings[83]);

    JButton buttonCancel = new JButton(strings[20]);
    buttonCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setVisible(false);
      }
    });
    panelButtons.add(buttonCancel, strings[12]);

    // The description text is built once here from describe and handed to the dialog behind the
    // toggle button.
    Messages dlg = new Messages(null, this.describe());
    JButton btnDesc = ButtonFactory2.createButton(null, strings[78], strings[78], strings[78], strings[78],
            strings[79], null, new ToggleListener(this, ""), dlg, 32);
    btnDesc.setSelected(false);
    panelButtons.add(btnDesc, strings[56]);
  }

  /**
   * Builds the help text by concatenating fixed table entries in a set order; strings[32] appears
   * three times as a repeated piece.
   */
  public String describe() {
    String title = strings[90];
    String head = strings[75] + strings[81];
    if (title != null) {
      head += strings[41] + title + strings[24];
    }
    String msg = head;
    msg += strings[4];
    msg += strings[59];
    msg += strings[31];
    msg += strings[74];
    msg += strings[60];
    msg += strings[76];
    msg += strings[89];
    msg += strings[32];
    msg += strings[0];
    msg += strings[47];
    msg += strings[3];
    msg += strings[45];
    msg += strings[32];
    msg += strings[38];
    msg += strings[10];
    msg += strings[25];
    msg += strings[68];
    msg += strings[15];
    msg += strings[87];
    msg += strings[88];
    msg += strings[67];
    msg += strings[32];
    msg += strings[2];
    msg += strings[36];
    return msg;
  }

  @Override
  public boolean handleKey(KeyEvent e) {
    // Every key code returns true, including VK_CONTROL, so this handler reports each key as
    // handled.
    switch (e.getKeyCode()) {
    case KeyEvent.VK_CONTROL:
      return true;
    }
    return true;
  }

  /**
   * Captions, layout constraints and help text, indexed by position; it is assigned once by the
   * static initialiser below.
   */
  private static final String[] strings;

  // Decodes the string table.
  static {
    // There are 91 slots, which are filled in the order the entries are decoded.
    String[] decoded = new String[91];
    int count = 0;
    String encoded = "";
    int encodedLength = ""
        .length();
    // The source is read as chunks, each preceded by a character that gives the length of the
    // chunk after it.
    char chunkLength = '@';
    int position = -1;
    outer: while (encodedLength > 0) {
      // The first section is decoded with seed 57; after it ends, the second section switches to
      // seed 79.
      int seed = 57;
      position++;
      String chunk = encoded.substring(position, position + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        int mask = seed;
        int decoding;
        // Chunks of length 0 or 1 skip the transform and are stored as read.
        if (length <= 1) {
          decoding = 0;
        } else {
          decoding = 1;
        }
        while (true) {
          if (decoding != 0) {
            if (limit <= index) {
              String value = new String(chars).intern();
              // Pass 0 ends all decoding once its section runs out; the default pass moves on to
              // the second section instead.
              switch (currentPass) {
              case 0:
                decoded[count++] = value;
                // After storing a value, the position jumps past the chunk, and the character
                // there becomes the next chunk length.
                if ((position += chunkLength) < encodedLength) {
                  chunkLength = encoded.charAt(position);
                  break;
                }
                break outer;
              default:
                decoded[count++] = value;
                if ((position += chunkLength) < encodedLength) {
                  chunkLength = encoded.charAt(position);
                  continue outer;
                }
                encoded = "";
                encodedLength = ""
                    .length();
                chunkLength = '\u001f';
                position = -1;
                break;
              }
              seed = 79;
              position++;
              chunk = encoded.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            decoding = 0;
            continue;
          }
          // Each character is XORed with mask XOR a salt that cycles with period 7 over its index;
          // for example index 8 uses the salt for 8 % 7 = 1, which is 23.
          int at = index;
          while (true) {
            int salt;
            switch (index % 7) {
            case 0:
              salt = 88;
              break;
            case 1:
              salt = 23;
              break;
            case 2:
              salt = 88;
              break;
            case 3:
              salt = 126;
              break;
            case 4:
              salt = 90;
              break;
            case 5:
              salt = 28;
              break;
            default:
              salt = 113;
              break;
            }
            chars[at] = (char) (chars[at] ^ (mask ^ salt));
            index++;
            // The mask is always a nonzero seed, so exactly one character is transformed per step
            // before the outer loop checks the limit.
            if (mask != 0) {
              decoding = 1;
              break;
            }
            at = mask;
          }
        }
      }
    }
    // The array is published only after every section has been processed.
    strings = decoded;
  }

  /**
   * The MouseListener methods are empty, so adding this window as a listener has no effect; table
   * clicks are handled by AmountEditListener.
   */
  @Override
  public void mouseClicked(MouseEvent e) {
  }

  @Override
  public void mouseEntered(MouseEvent e) {
  }

  @Override
  public void mouseExited(MouseEvent e) {
  }

  @Override
  public void mousePressed(MouseEvent e) {
  }

  @Override
  public void mouseReleased(MouseEvent e) {
  }
}
