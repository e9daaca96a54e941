/*
 * Swing panel that shows one Node3's name and description and lets the user edit its option, flag
 * and unit. populate copies a node's values into the widgets while the updating flag is set. That
 * keeps the widgets' action listeners, which otherwise call ToolPanel.onChange, quiet during the
 * copy. getSelectedFactor, isFlagSelected and getSelectedUnit expose the current choices. The
 * option combo's model is built from the options array in the same order, so a combo index is also
 * an array index.
 */
package unnamed;

import annotations.NonNull;

import geometry.Point33;
import geometry.Vector3;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class PropertiesPanel extends JPanel {
  /**
   * Maps a stored option value to its combo position by a linear search over options. A value that
   * matches no entry falls back to 0, the defaultMeta entry, and with duplicates the first match
   * wins.
   */
  private int indexOf(long flags) {
    Checks2[] flr = SettingsDialog3.getFlags();
    for (int ix = 0; ix < options.length; ix++) {
      if ( flags == options[ix].getValue()) {

        return ix;
      }
    }
    return 0;
  }

  public void setUpdating(boolean value) {
    updating = value;
  }

  public boolean isUpdating() {
    return updating;
  }

  public boolean isFlagSelected() {
    return flagCheckBox.isSelected();
  }

  /**
   * Builds the widgets in layout order, each added with its constraint string from this_strings.
   * The panel starts with everything hidden because populate(null) runs last.
   */
  public PropertiesPanel(@NonNull ToolPanel l) {
    updating = false;
    this.listener = l;

    setLayout(new MigLayout("", this_strings[3], this_strings[0]));

    headerLabel = new JLabel(this_strings[15]);
    add(this.headerLabel, this_strings[10]);

    nameLabel = new JLabel(this_strings[6]);
    add(this.nameLabel, this_strings[7]);

    sizeLabel = new JLabel(this_strings[14]);
    add(sizeLabel, this_strings[9]);

    descriptionLabel = new JLabel(this_strings[1]);
    add(descriptionLabel, this_strings[12]);

    optionLabel = new JLabel(this_strings[5]);
    add(this.optionLabel, this_strings[8]);

    options = new ColumnMeta[] { ColumnMeta.defaultMeta(),
        ColumnMeta.of(new Vector3()), ColumnMeta
            .of(new Point33()) };
    optionsModel = new DefaultComboBoxModel<ColumnMeta>(options);
    optionCombo = new JComboBox<ColumnMeta>(this.optionsModel);
    // User selections notify the listener, but changes made by populate are skipped because
    // updating is true then.
    optionCombo.addActionListener((event) -> {
      if (this.isUpdating()) {
        return;
      }
      this.listener.onChange();
    });
    add(this.optionCombo, this_strings[16]);

    flagCheckBox = new JCheckBox(this_strings[2]);
    flagCheckBox.addActionListener((event) -> {
      if (this.isUpdating()) {
        return;
      }
      this.listener.onChange();
    });
    add(this.flagCheckBox, this_strings[17]);

    unitLabel = new JLabel(this_strings[11]);
    add(unitLabel, this_strings[13]);

    unitCombo = new JComboBox();
    unitCombo.setModel(new DefaultComboBoxModel(LengthUnit.values()));
    // Metre is the initial unit before any node is shown.
    unitCombo.setSelectedItem(LengthUnit.METRE);
    unitCombo.addActionListener((event) -> {
      if (this.isUpdating()) {
        return;
      }
      this.listener.onChange();
    });

    add(this.unitCombo, this_strings[4]);
    populate(null);

  }

  /**
   * Returns the value of the selected option entry. With no selection (-1) it uses entry 0, the
   * same default that indexOf falls back to.
   */
  public long getSelectedFactor() {
    int ix = optionCombo.getSelectedIndex();
    if (ix == -1) {
      ix = 0;
    }
    return options[ix].getValue();
  }

  public LengthUnit getSelectedUnit() {
    return (LengthUnit) unitCombo.getSelectedItem();
  }

  public void populate(Node3 node) {
    // Calls made while updating is set return without touching any widget.
    if (this.isUpdating()) {
      return;
    }

    // A null node means nothing is shown, so every widget is hidden.
    if (node == null) {
      this.headerLabel.setVisible(false);
      this.nameLabel.setVisible(false);
      this.sizeLabel.setVisible(false);

      this.descriptionLabel.setVisible(false);

      this.optionLabel.setVisible(false);
      this.optionCombo.setVisible(false);
      this.flagCheckBox.setVisible(false);
      this.unitLabel.setVisible(false);
      this.unitCombo.setVisible(false);
      return;
    }

    String name = node.getName(false);
    this.headerLabel.setVisible(true);
    this.nameLabel.setVisible(true);
    this.nameLabel.setText(name != null ? name : "");
    this.sizeLabel.setVisible(true);
    this.descriptionLabel.setVisible(true);

    this.descriptionLabel
        .setText(node.getDescription() != null ? node.getDescription() : "");

    EntryRef ref = node.getEntryRef();

    // The editable controls are visible only for nodes with an entry ref, though their values are
    // still loaded otherwise.
    this.optionLabel.setVisible(ref != null);
    this.optionCombo.setVisible(ref != null);
    // Setting the index fires the combo's action listener, and the flag makes that listener return
    // early instead of reporting a user change.
    setUpdating(true);
    optionCombo.setSelectedIndex(indexOf(node.getOptionValue()));
    setUpdating(false);

    this.flagCheckBox.setVisible(ref != null);
    this.flagCheckBox.setEnabled(true);
    setUpdating(true);
    this.flagCheckBox.setSelected(node.isFlagSet());
    setUpdating(false);

    this.unitLabel.setVisible(ref != null);
    this.unitCombo.setVisible(ref != null);
    this.flagCheckBox.setEnabled(true);
    setUpdating(true);
    this.unitCombo.setSelectedItem(node.getUnit());
    setUpdating(false);
  }

  /**
   * optionsModel is built from this array in the same order, and both getSelectedFactor and
   * indexOf depend on that match.
   */
  @NonNull
  private final ColumnMeta[] options;
  @NonNull
  private final ComboBoxModel<ColumnMeta> optionsModel;
  private JLabel headerLabel;

  private JLabel nameLabel;
  private JLabel sizeLabel;
  private JLabel descriptionLabel;
  private JLabel optionLabel;
  private JComboBox<ColumnMeta> optionCombo;
  private JCheckBox flagCheckBox;
  private JLabel unitLabel;
  @SuppressWarnings("rawtypes")
  private JComboBox unitCombo;
  /**
   * True while the panel itself writes widget values; it guards the three listeners and populate.
   */
  private boolean updating;
  private ToolPanel listener;
  private final static String[] this_strings;
  static {
    // Decodes the UI strings: each part is preceded by its length and
    // XORed with a block key and a 7-step mask.
    String[] strings = new String[18];
    int jx = 0;
    String str = "";
    int mx = "".length();
    int px = 8;
    int ix = -1;
    int kx = 56;
    boolean lastBlock = false;
    // Each pass decodes one part of the current block, where px holds the part's length and ix its
    // start.
    for (; mx > 0;) {
      ix++;
      char[] cx = str.substring(ix, ix + px).toCharArray();
      int mw = 0;
      do {
        int dx = mw % 7;
        dx = dx == 0 ? 14 : (dx == 1 ? 20 : (dx == 2 ? 28
            : (dx == 3 ? 93 : (dx == 4 ? 18 : (dx == 5 ? 15 : 116)))));
        cx[mw] = (char) (cx[mw] ^ (kx ^ dx));
        mw++;
      } while (mw < cx.length);
      strings[jx++] = new String(cx).intern();
      ix += px;
      // While still inside the block, the character right after a part gives the next part's
      // length.
      if (ix < mx) {
        px = str.charAt(ix);
        continue;
      }
      // Once the first block runs out, the second one is loaded once with its own key and first
      // length, and after that the loop ends.
      if (lastBlock) {
        break;
      }
      str = "";
      mx = "".length();
      px = 14;
      ix = -1;
      kx = 90;
      lastBlock = true;
    }
    this_strings = strings;
  }
}
