package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

public class PasswordDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JPanel panel = new JPanel();
	
	JPasswordField passwordField;

  private Component owner;

  private int maxLength = 8;

  private final char echoChar = '\u2022';

  ActionListener cancelListener = actionEvent -> {
    passwordField.setText("");
    close();
  };

  private static final String[] strings;

  public String getPassword() {
    return String.valueOf(passwordField.getPassword());
  }

  public static void main(String[] args) {
    try {
      PasswordDialog dialog = new PasswordDialog(null);
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      String password = dialog.prompt();
      //@formatter:off
      JOptionPane.showMessageDialog(
        null,
        strings[10] + password,
        strings[7],
        JOptionPane.INFORMATION_MESSAGE
      );//@formatter:on
    } catch (Exception ex) {
      LogUtil.logger.debug(LogUtil.getStackTrace(ex));
    }
  }

  /**
   * Create the dialog.
   */
  public PasswordDialog(Window owner) {
    
    super(owner, ModalityType.APPLICATION_MODAL);
        
		setTitle(strings[23]);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.owner = owner;
		setType(Type.UTILITY);
		setResizable(false);
		
		KeyStroke escapeKeys = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(cancelListener, escapeKeys, JComponent.WHEN_IN_FOCUSED_WINDOW);
		addWindowListener(new DialogWindowListener(this));

		getContentPane().setLayout(new BorderLayout());
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(panel, strings[21]);
		panel.setLayout(new MigLayout("", strings[16], strings[19]));

    {
      JLabel label = new JLabel("");
      label.setIcon(IconLoader2.loadIcon(strings[8], strings[30], 24));
      panel.add(label, strings[20]); 
      {
        JLabel lblPasswordProtected = new JLabel(strings[22]);
        lblPasswordProtected.setFont(new Font(strings[2], Font.BOLD, 16));
        panel.add(lblPasswordProtected, strings[24]);
      }
    }
    
    {
      JButton button = new JButton("");
      button.addMouseListener(
        new PasswordRevealMouseListener(this)
      );
      panel.add(button,strings[15]);
      
      button.setContentAreaFilled(false);
      DiagnosticInfo.getKeys();
      button.setBorder(null);
      button.setIcon(IconLoader2.loadIcon(strings[11], strings[3], 24));
      button.setPressedIcon(IconLoader2.loadIcon(strings[11], strings[0], 24));
    }
		
		{
		  JPanel panel = new JPanel();
		  this.panel.add(panel, strings[6]);
		  panel.setLayout(new MigLayout(strings[33], strings[25], strings[5]));
		  {
	      passwordField = new JPasswordField();
	      {
	        passwordField.setEchoChar(echoChar);
	        passwordField.setText("");
	        passwordField.addActionListener(
	          actionEvent -> close()
	        );
	        passwordField.setHorizontalAlignment(JTextField.CENTER);
	        passwordField.setFont(new Font(strings[27], Font.BOLD, 40));
	        passwordField.setText("");
	        
	        
	        ComponentUtil.addChangeListener(passwordField,
	          this::truncateText
	        );
	      }
	      panel.add(passwordField, strings[31]);
	      passwordField.setColumns(10);
		  }
		}

		{
		  JPanel buttonPane = new JPanel();
      {
        getContentPane().add(buttonPane, strings[32]);
        buttonPane.setLayout(new MigLayout("", strings[4], strings[26]));
      }

      {
        JButton cancelButton = new JButton(strings[18]);
        {
          cancelButton.addActionListener(
            (ActionEvent actionEvent) -> {
              passwordField.setText("");
              close();
            }
          );
  
          cancelButton.setActionCommand(strings[1]);
          cancelButton.setIcon(IconLoader2.loadIcon(strings[11], strings[14], 16));
        }
        buttonPane.add(cancelButton, strings[9]);
      }
      {
        JButton okButton = new JButton(strings[28]);
        okButton.addActionListener(
          (ActionEvent actionEvent) -> close()
        );
        okButton.setFont(new Font(strings[12], Font.BOLD, 14));
        okButton.setActionCommand(strings[13]);
        okButton.setIcon(IconLoader2.loadIcon(strings[11], strings[17], 16));
        buttonPane.add(okButton, strings[29]);
        getRootPane().setDefaultButton(okButton);
      }
		}
    
    passwordField.setText("");
    pack();
    if (Checks2.getState() == null) DiagnosticInfo.setKeys(new String[3]);
	}

	private void truncateText(ChangeEvent event) {

		JTextField textField = (JTextField) event.getSource();
		if (textField != null) {
			String value = textField.getText();
			if (value.length() > maxLength)
				textField.setText(value.substring(0, maxLength));
		}
	}

  /**
   * Shows the dialog next to its owner and returns the entered password once it is closed.
   */
  public String prompt() {
    setLocationRelativeTo(owner);
    setVisible(true);
    return getPassword();
  }

  final void close() {
    setVisible(false);
    dispose();
  }

  static {
    String[] decoded = new String[34];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = '\u000e';
    int position = -1;
    int key = 84;
    boolean lastSection = false;
    while (dataLength > 0) {
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 19;
            break;
          case 1:
            mask = 67;
            break;
          case 2:
            mask = 77;
            break;
          case 3:
            mask = 7;
            break;
          case 4:
            mask = 76;
            break;
          case 5:
            mask = 72;
            break;
          default:
            mask = 11;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += partLength;
      if (position < dataLength) {
        // each following part starts with its length
        partLength = data.charAt(position);
        continue;
      }
      if (lastSection) {
        break;
      }
      data = "";
      dataLength = "".length();
      partLength = '\u0005';
      position = -1;
      key = 84;
      lastSection = true;
    }
    strings = decoded;
  }
}
