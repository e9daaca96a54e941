package unnamed;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * Panel with a caption label and a read-only value field.
 *
 * <p>Design notes:
 *
 * <ul>
 *   <li>Uses MigLayout for the caption/value arrangement.
 *   <li>Value field is non-editable to prevent accidental input.
 *   <li>Caption text is read from {@link TextSource}.
 */
public class LabeledValuePanel extends JPanel {

  private static final long serialVersionUID = 1L;

  /** Read-only display field for the value portion. */
  JTextField valueField;

  /** Creates a labeled value panel with an empty value. */
  public LabeledValuePanel(TextSource labelKey) {
    this(labelKey, null);
  }

  /**
   * Creates a labeled value panel with an initial value.
   *
   * @param labelKey label text source
   * @param value initial value; if {@code null}, the value field is left empty
   */
  public LabeledValuePanel(TextSource labelKey, String value) {
    initLayout(labelKey);
    if (value != null) setValue(value);
  }

  /** Updates the displayed value. */
  public void setValue(String value) {
    valueField.setText(value);
  }

  /** Builds and assembles the caption/value layout. */
  private void initLayout(TextSource labelKey) {
    setLayout(new MigLayout(s[0], s[3], s[4]));

    add(new JLabel(TextSource.getText(labelKey)), s[1]);

    valueField = new JTextField();
    valueField.setEditable(false);
    add(valueField, s[2]);
  }

  private static final String[] s;

  static {
    String[] decoded = new String[5];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char partLength = '\u0005';
    setEnabledState(true);
    int pos = -1;
    int key = 13;
    boolean lastData = false;
    // each part is prefixed by its length; characters are xor-ed with the key and a rotating mask
    while (dataLength > 0) {
      pos++;
      char[] chars = data.substring(pos, pos + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 122;
            break;
          case 1:
            mask = 115;
            break;
          case 2:
            mask = 86;
            break;
          case 3:
            mask = 30;
            break;
          case 4:
            mask = 105;
            break;
          case 5:
            mask = 55;
            break;
          default:
            mask = 108;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += partLength;
      if (pos < dataLength) {
        partLength = data.charAt(pos);
        continue;
      }
      if (lastData) {
        break;
      }
      data = "";
      dataLength = data.length();
      partLength = '$';
      pos = -1;
      key = 76;
      lastData = true;
    }
    s = decoded;
  }

  /** Static flag, set when the class is initialized. */
  private static boolean enabled;

  public static boolean isDisabled() {
    return !getEnabled();
  }

  public static boolean getEnabled() {
    return enabled;
  }

  public static void setEnabledState(boolean isEnabled) {
    LabeledValuePanel.enabled = isEnabled;
  }
}
