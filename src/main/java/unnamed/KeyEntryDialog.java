/*
 * Runs a modal dialog that lets the user pick a connection mode from a combo box and then either
 * type a key or view server query fields, and reports an OK or cancel result. A static initializer
 * fills a shared string table, and every builder reads resource keys, layout constraints, fonts
 * and default texts from it by index. The constructor sets up the window, builds the mode, key,
 * server and button panels, and then shows only the panel that matches the selected mode. Confirm
 * and cancel record the result and hide the dialog, and callers then read getResult and
 * getEnteredKey.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class KeyEntryDialog extends JDialog {
   private static final long serialVersionUID = 1L;

   private JPanel modePanel;

   private BannerPanel contentPanel;

   private JPanel buttonPanel;

   private JPanel mainPanel;

   private JPanel keyPanel;

   private JPanel serverPanel;

   private JComboBox<ConnectMode> modeCombo;

   JTextField keyTextField;

   /**
    * Stays null until updateVisibility first reads the combo's selection; after that, the combo
    * listener keeps it in step with each new selection.
    */
   private ConnectMode mode = null;

   /**
    * Starts as CANCEL_OPTION, so leaving the dialog any way other than through confirm yields a
    * cancel result.
    */
   private int result = JOptionPane.CANCEL_OPTION;

   /**
    * Only confirm in ENTER_KEY mode changes this, so after a confirm in any other mode it keeps
    * its earlier value.
    */
   private String enteredKey = "";

   /**
    * Bound to the Escape key in configureWindow; the cancel button registers its own lambda, which
    * calls the same method.
    */
   ActionListener cancelListener = event -> cancel();

   JButton confirmButton;

   private static final String decodedKey;

   /**
    * Every builder reads this table by fixed index, so any entry that moves breaks each lookup
    * that uses its index.
    */
   private static final String[] strings;
   private JTextField serverField;
   private JTextField portField;

   public int getResult() {
      return result;
   }

   public String getEnteredKey() {
      return enteredKey;
   }

   // Decodes the dialog's string table from two encoded blocks of length-prefixed chunks
   static {
      String[] decoded = new String[59];
      int count = 0;
      String data = "";
      int dataLength = data.length();
      char chunkLength = ',';
      int position = -1;
      // The key is combined with a mask that depends on each character's position within its
      // chunk, and the second block uses a different key.
      int key = 101;
      boolean lastBlock = false;
      while (dataLength > 0) {
         position++;
         String chunk = data.substring(position, position + chunkLength);
         char[] chars = chunk.toCharArray();
         int index = 0;
         do {
            int mask;
            // The mask is chosen by index modulo 7, so the mask sequence repeats every seven
            // characters of a chunk.
            switch (index % 7) {
               case 0:
                  mask = 125;
                  break;
               case 1:
                  mask = 81;
                  break;
               case 2:
                  mask = 48;
                  break;
               case 3:
                  mask = 24;
                  break;
               case 4:
                  mask = 90;
                  break;
               case 5:
                  mask = 17;
                  break;
               default:
                  mask = 79;
                  break;
            }
            // Each character is XORed with key XOR mask; because XOR undoes itself, the same step
            // turns plain text back into the stored form.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         // This moves past the chunk just read; the character found there gives the next chunk's
         // length, and the increment at the top of the loop skips over it.
         if ((position += chunkLength) < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }
         // Once the first block runs out, the fields are reset for a second block with its own
         // first chunk length and key, and lastBlock stops the loop when that block ends too.
         if (lastBlock) {
            break;
         }
         data = "";
         dataLength = data.length();
         chunkLength = '\u0018';
         position = -1;
         key = 44;
         lastBlock = true;
      }
      strings = decoded;
      decodedKey = strings[19];
   }

   /**
    * The order matters, because updateVisibility uses the panels, combo and confirm button that
    * buildLayout creates and would hit null fields if it ran earlier.
    */
   public KeyEntryDialog(final Window parent) {
      super(parent, Dialog.ModalityType.APPLICATION_MODAL);
      configureWindow(parent);

      buildLayout();

      updateVisibility();
   }

   private void configureWindow(Window parent) {
      setResizable(false);

      var keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
      // Escape calls cancel while any component inside the dialog has focus.
      getRootPane().registerKeyboardAction(cancelListener, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

      // The icon is applied only when the loader returns an image; otherwise the window keeps its
      // default icon.
      var icon = IconLoader2.loadImage(strings[3]);
      if (icon != null) {
         setIconImage(icon);
      }

      addWindowListener(new DialogWindowListener(this));
      setTitle(Messages.getString(strings[30], new Object[0]));
      setSize(509, 339);

      getContentPane().setLayout(new MigLayout("", strings[46], strings[18]));

      contentPanel = new BannerPanel();
      getContentPane().add(contentPanel, strings[42]);

      setLocationRelativeTo(parent);
      pack();
   }

   private void buildLayout() {
      mainPanel = new JPanel();
      mainPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
      getContentPane().add(mainPanel, strings[11]);
      mainPanel.setLayout(new MigLayout("", strings[44], strings[50]));

      buildModePanel();

      buildButtonPanel();
      getContentPane().add(buttonPanel, strings[54]);

      // Enter activates confirm, but only while updateVisibility or other code has left that
      // button enabled.
      getRootPane().setDefaultButton(confirmButton);
   }

   private void buildModePanel() {
      modePanel = new JPanel();
      mainPanel.add(modePanel, strings[16]);
      modePanel.setLayout(new MigLayout(strings[27], strings[23], strings[1]));

      final JLabel lblStartMode = new JLabel(Messages.getString(strings[5], new Object[0]));
      modePanel.add(lblStartMode, strings[49]);

      modeCombo = new JComboBox<>();
      // Each change of selection stores the new mode and rebuilds which panels are visible.
      modeCombo.addActionListener(event -> {
         mode = (ConnectMode) modeCombo.getSelectedItem();
         updateVisibility();
      });
      // The model lists every ConnectMode constant in declaration order, and the first one is the
      // initial selection.
      modeCombo.setModel(new DefaultComboBoxModel<ConnectMode>(ConnectMode.values()));
      modePanel.add(modeCombo, strings[38]);

      buildKeyPanel();
      mainPanel.add(keyPanel, strings[17]);

      buildServerPanel();
      mainPanel.add(serverPanel, strings[15]);
   }

   private void buildKeyPanel() {
      keyPanel = new JPanel();
      keyPanel.setLayout(new MigLayout("", strings[20], strings[22]));

      final JLabel lblSecretKey = new JLabel(Messages.getString(strings[34], new Object[0]));
      keyPanel.add(lblSecretKey, strings[53]);

      keyTextField = new JTextField();
      keyTextField.addFocusListener(new KeyFieldFocusListener(this));
      keyTextField.getDocument().addDocumentListener(new KeyFieldDocumentListener(this));
      keyTextField.setHorizontalAlignment(SwingConstants.CENTER);
      keyTextField.setText(strings[25]);
      keyTextField.setFont(new Font(strings[26], Font.PLAIN, 11));
      keyPanel.add(keyTextField, strings[51]);
      keyTextField.setColumns(10);
   }

   private void buildServerPanel() {
      serverPanel = new JPanel();
      serverPanel.setLayout(new MigLayout("", strings[29], strings[24]));

      final JLabel lblServer = new JLabel(Messages.getString(strings[45], new Object[0]));
      serverPanel.add(lblServer, strings[43]);

      serverField = new JTextField();
      serverPanel.add(serverField, strings[35]);
      serverField.setColumns(10);

      final JLabel lblPort = new JLabel(strings[36]);
      serverPanel.add(lblPort, strings[37]);

      portField = new JTextField();
      portField.setHorizontalAlignment(SwingConstants.CENTER);
      portField.setText(strings[52]);
      portField.setColumns(10);
      serverPanel.add(portField, strings[12]);

      final JLabel lblPattern = new JLabel(Messages.getString(strings[0], new Object[0]));
      serverPanel.add(lblPattern, strings[47]);

      final JLabel lblFormat = new JLabel(Messages.getString(strings[13], new Object[0]));
      serverPanel.add(lblFormat, strings[57]);

      final JComboBox formatCombo = new JComboBox<>();
      serverPanel.add(formatCombo, strings[2]);

      final JLabel lblAxisOrder = new JLabel(Messages.getString(strings[9], new Object[0]));
      serverPanel.add(lblAxisOrder, strings[48]);

      final JComboBox orderCombo = new JComboBox<>();
      serverPanel.add(orderCombo, strings[10]);
   }

   private void buildButtonPanel() {
      buttonPanel = new JPanel();
      buttonPanel.setBorder(null);
      buttonPanel.setLayout(new MigLayout(strings[6], strings[14], strings[21]));

      final JPanel panelButtons = new JPanel();
      buttonPanel.add(panelButtons, strings[55]);
      panelButtons.setLayout(new MigLayout(strings[6], strings[40], strings[7]));

      // Both button icons come from this one file, each under its own name, at size 16.
      final String iconFile = strings[8];

      final JButton cancelButton = new JButton(Messages.getString(strings[31], new Object[0]));
      cancelButton.setActionCommand(strings[58]);
      cancelButton.setIcon(IconLoader2.loadIcon(iconFile, strings[41], 16));
      cancelButton.addActionListener(e -> cancel());
      panelButtons.add(cancelButton, strings[32]);

      confirmButton = new JButton(Messages.getString(strings[39], new Object[0]));
      confirmButton.setFont(new Font(strings[28], Font.BOLD, 11));
      confirmButton.setActionCommand(strings[4]);
      confirmButton.setIcon(IconLoader2.loadIcon(iconFile, strings[56], 16));
      confirmButton.addActionListener(e -> confirm());
      panelButtons.add(confirmButton, strings[33]);
   }

   private void updateVisibility() {
      // Both panels are hidden first, so a mode that is neither ENTER_KEY nor QUERY_SERVER shows
      // neither of them.
      keyPanel.setVisible(false);
      serverPanel.setVisible(false);

      DiagnosticInfo.getParsedCommandLine();

      modePanel.setVisible(true);

      if (mode == null) {
         mode = (ConnectMode) modeCombo.getSelectedItem();
      }
      // Every refresh disables confirm, including one caused by a change of mode, and nothing in
      // this method enables it again.
      confirmButton.setEnabled(false);

      keyPanel.setVisible(ConnectMode.ENTER_KEY == mode);
      serverPanel.setVisible(ConnectMode.QUERY_SERVER == mode);

      // The server query fields are shown but cannot be edited
      if (ConnectMode.QUERY_SERVER == mode) {
         // This disables every direct child of the server panel, including its labels and the two
         // empty combo boxes.
         for (var component : serverPanel.getComponents()) {
            component.setEnabled(false);
         }
      }

      // Calling pack again resizes the dialog to fit only the panels that are now visible.
      pack();
   }

   private void confirm() {
      result = JOptionPane.OK_OPTION;
      // The key text is copied only in ENTER_KEY mode; in other modes the result is OK and
      // enteredKey is left unchanged.
      setVisible(false);

      if (ConnectMode.ENTER_KEY == mode) {
         enteredKey = keyTextField.getText();
      }
   }

   @SuppressWarnings("WeakerAccess")
   final void cancel() {
      result = JOptionPane.CANCEL_OPTION;
      setVisible(false);
   }
}
