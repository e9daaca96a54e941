package unnamed;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

public class MessageDialog extends JDialog implements KeyHandler {

  private static final String logTag;

  private static final long serialVersionUID = 1L;

  private JScrollPane scrollPane;

  private JTextArea textArea;

  public MessageDialog(Window owner, String title2, String header, String popupText) {
    super(owner, ModalityType.MODELESS);

    // Not blocked by application-modal dialogs.
    setModalExclusionType(ModalExclusionType.APPLICATION_EXCLUDE);

    if (Checks.isEmpty(title2)) {
      title2 = strings[14];
    }

    setTitle(title2);

    // Escape closes the dialog.
    KeyStroke stroke = KeyStroke.getKeyStroke(27, 0);
    rootPane.registerKeyboardAction(escapeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

    setIconImage(Toolkit.getDefaultToolkit().getImage(KeyEntryDialog.class.getResource(strings[6])));

    getContentPane().setLayout(new MigLayout(strings[8], strings[23], strings[27]));

    JPanel headerPanel = new JPanel();
    getContentPane().add(headerPanel, strings[24]);
    headerPanel.setLayout(new MigLayout("", strings[17], strings[2]));

    JLabel headerLabel = new JLabel(strings[22]);
    // Bold font.
    headerLabel.setFont(new Font(strings[26], Font.BOLD, 12));
    headerLabel.setText(strings[25] + header);

    headerPanel.add(headerLabel, strings[20]);

    scrollPane = new JScrollPane();
    getContentPane().add(scrollPane, strings[4]);

    textArea = new JTextArea();

    textArea.setLineWrap(true);
    textArea.setEditable(false);
    textArea.setText(popupText);
    scrollPane.setViewportView(textArea);

    addButtons(popupText);

    scrollToTop();

    int height = 800;
    int width = 100;

    setMinimumSize(new Dimension(800, 600));
    setPreferredSize(new Dimension(width, height));
    setLocationRelativeTo(owner);
  }

  private void addButtons(String popupText) {
    JPanel buttonPanel = new JPanel();
    getContentPane().add(buttonPanel, strings[18]);
    buttonPanel.setLayout(new MigLayout(strings[15], strings[1], strings[5]));

    JButton copyButton = new JButton(Messages.get(strings[9]));
    buttonPanel.add(copyButton, strings[3]);
    copyButton.setToolTipText(strings[21]);
    copyButton.addActionListener((final ActionEvent event) -> {
        try {
          final StringSelection stringSelection = new StringSelection(popupText);
          Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
        } catch (final Exception e) {
          Log.logger.error(strings[19]);
        }
    });

    JButton copyFileButton = new JButton(Messages.get(strings[11]));
    buttonPanel.add(copyFileButton, strings[7]);

    JButton reportFilesButton = new JButton(Messages.get(strings[13]));
    buttonPanel.add(reportFilesButton, strings[10]);

    File[] files = Log.getLogFiles(Log.logFile, 1);
    fileButtons: {
      if (files.length == 0) {
        copyFileButton.setEnabled(false);
        reportFilesButton.setEnabled(false);
        if (true) {
          break fileButtons;
        }
      }

      copyFileButton.addActionListener((final ActionEvent event) -> {
          Browser.open(files[0]);
      });

      reportFilesButton.addActionListener((final ActionEvent event) -> {
          Browser.open(files[0].getParentFile());
      });
    }

    JButton closeDialogButton = new JButton(Messages.get(strings[16]));
    buttonPanel.add(closeDialogButton, strings[12]);
    closeDialogButton.addActionListener((final ActionEvent event) -> {
          setVisible(false);
    });
  }

  public void scrollToTop() {
    textArea.setCaretPosition(0);
  }

  @Override
  public void dispose() {
    AppContext4 superContext = AppContext4.getInstance();
    if (superContext != null) {
      superContext.removeWindow(this);
    }
    super.dispose();
  }

  @Override
  public void setVisible(final boolean b) {
    AppContext4 superContext = AppContext4.getInstance();
    if (superContext != null) {
      superContext.addWindow(this);
    }
    super.setVisible(b);
  }

  private ActionListener escapeListener = ((final ActionEvent event) -> {
        this.dispose();
  });

  @Override
  public boolean handleKeyEvent(KeyEvent event) {
    return isActive();
  }

  private static final String[] strings;

  // Decodes the string table: two parts, each a run of length-prefixed chunks.
  static {
    String[] decoded = new String[28];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '\f';
    int position = -1;
    int key = 53;
    boolean secondPart = false;
    while (dataLength > 0) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 95;
            break;
          case 1:
            mask = 6;
            break;
          case 2:
            mask = 45;
            break;
          case 3:
            mask = 58;
            break;
          case 4:
            mask = 86;
            break;
          case 5:
            mask = 87;
            break;
          default:
            mask = 103;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      secondPart = true;
      data = "";
      dataLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      key = 113;
    }
    strings = decoded;
    logTag = strings[0];
  }
}
