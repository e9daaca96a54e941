package unnamed;

import com.license4j.HardwareID;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;

public class LicenseDialog extends JDialog
{
  private Icon dialogIcon;
  private static List<FileNameMapper> licenseFileTypes;
  private static final String[] STRINGS;
  AppContext appContext;
  DiagnosticInfo info;
  ActionListener closeListener;
  private JButton primaryButton;
  JLabel progressLabel;
  JButton registerButton;
  private JTextField nameField, statusField, licenseIdField, mailField, companyField, detailsField, expirationField, type;
  private JPanel infoPanel, userPanel;
  private JLabel productLabel;
  private JPanel buttonPanel, activationPanel;
  private JButton closeButton, licenseFileButton;
  JButton activationButton;
  static boolean licenseActivated;
  private static final long serialVersionUID = 1L;

  public LicenseDialog(final Window window, final AppContext appContext)
  {
    super(window, Dialog.ModalityType.APPLICATION_MODAL);
    dialogIcon = IconLoader2.loadIcon(STRINGS[94], STRINGS[95], 24);
    closeListener = event -> hideDialog();
    // the flags returned here steer several branches of this dialog
    final String[] flags = DiagnosticInfo.controlFlags();
    this.appContext = appContext;
    info = this.appContext.getDiagnosticInfo();
    final BufferedImage iconImage = IconLoader2.loadImage(STRINGS[104]);
    if (iconImage != null)
    {
      setIconImage(iconImage);
    }
    setResizable(false);
    addComponentListener(new LicenseDialogComponentListener(this));
    addWindowListener(new LicenseDialogWindowListener(this));
    buildContent();
    final KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    rootPane.registerKeyboardAction(closeListener, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    if (info.isDialogRequired())
    {
      pack();
      setLocationRelativeTo(window);
      if (flags != null)
      {
        return;
      }
    }
    hideDialog();
  }

  private ProductType getProductType()
  {
    final LicenseManager manager = info.getLicenseManager();
    return ((manager == null) || (manager.getProductType() == null) ? ProductType.MYSURVEYAPPLICATION : manager.getProductType());
  }

  public void showCenteredOn(final JFrame frame)
  {
    setLocationRelativeTo(frame);
    setVisible(true);
  }

  @Override
  public void dispose()
  {
    if (!info.isLicenseValid())
    {
      System.exit(-1);
    }
    super.dispose();
  }

  final void refreshView()
  {
    activationPanel.setVisible(true);
    final String[] flags = DiagnosticInfo.controlFlags();
    userPanel.setVisible(true);
    licenseIdField.setText(info.getLicenseId());
    if (!info.hasLicense())
    {
      productLabel.setText(STRINGS[31]);
      setButtonsEnabled(false);
      statusField.setText(Translator.translate(STRINGS[10]));
      statusField.setForeground(Color.red);
      nameField.setText("");
      mailField.setText("");
      companyField.setText("");
      updateCloseButton(false);
      if (flags != null)
      {
        updateMessage();
        setSize(getWidth(), computeHeight());
        pack();
        return;
      }
    }
    setButtonsEnabled(true);
    updateCloseButton(true);
    productLabel.setText(info.getProductName());
    licenseIdField.setText(info.getLicenseId());
    detailsField.setText(info.getLicenseDetails());
    detailsField.setToolTipText(info.getLicenseDetails());
    updateMessage();
    setSize(getWidth(), computeHeight());
    pack();
  }

  private int computeHeight()
  {
    final int margin = 50;
    int height = margin + (int) infoPanel.getBounds().getMaxY();
    if (userPanel.isVisible())
    {
      height = margin + (int) userPanel.getBounds().getMaxY();
    }
    return height + buttonPanel.getHeight();
  }

  private void updateMessage()
  {
    final String[] flags = DiagnosticInfo.controlFlags();
    statusField.setText(info.getStatusText());
    checkState:
    {
      if (info.isLicenseValid())
      {
        updateActivationState();
        if (flags != null)
        {
          break checkState;
        }
      }
      final String error = info.getErrorMessage();
      statusField.setText(error);
      Log.logger.error(STRINGS[21] + error);
      statusField.setForeground(Color.red);
      updateButtons(ActionType.NONE);
      updateCloseButton(false);
    }
    if (info.isTrial())
    {
      statusField.setText(statusField.getText() + " " + Translator.translate(STRINGS[80]));
    }
    updateExpiration();
    type.setText(info.getLicenseType());
    nameField.setText(info.getUserField(UserField.USER_NAME));
    mailField.setText(info.getUserField(UserField.USER_MAIL));
    companyField.setText(info.getUserField(UserField.USER_COMPANY));
  }

  private void updateExpiration()
  {
    final String[] flags = DiagnosticInfo.controlFlags();
    expirationField.setText(info.getExpirationText());
    if (info.isExpired())
    {
      expirationField.setForeground(Color.RED);
      updateCloseButton(false);
      if (flags != null)
      {
        return;
      }
    }
    expirationField.setForeground(Color.BLUE);
  }

  private void updateActivationState()
  {
    final String[] flags = DiagnosticInfo.controlFlags();
    if (info.isActivated())
    {
      if (info.getLicenceFormat() != LicenceFormat.CRYPTLEX)
      {
        statusField.setText(Translator.translate(STRINGS[79]));
      }
      statusField.setForeground(new Color(0, 130, 0));
      updateCloseButton(true);
      updateButtons(ActionType.DEACTIVATE_LICENSE);
      closeButton.setEnabled(true);
      if (flags != null)
      {
        return;
      }
    }
    if (info.isActivationNotRequired())
    {
      if (info.getLicenceFormat() != LicenceFormat.CRYPTLEX)
      {
        statusField.setText(Translator.translate(STRINGS[44]));
      }
      statusField.setForeground(new Color(0, 130, 0));
      expirationField.setText(Translator.translate(STRINGS[59]));
      statusField.setForeground(Color.blue);
      expirationField.setForeground(Color.blue);
      updateButtons(ActionType.NONE);
      updateCloseButton(true);
      closeButton.setEnabled(true);
      if (flags != null)
      {
        return;
      }
    }
    if (info.getLicenceFormat() != LicenceFormat.CRYPTLEX)
    {
      statusField.setText(Translator.translate(STRINGS[116]));
    }
    expirationField.setText(Translator.translate(STRINGS[1]) + info.formatDate((Date) null));
    statusField.setForeground(Color.blue);
    expirationField.setForeground(Color.blue);
    updateButtons(ActionType.ACTIVATE_LICENSE);
    updateCloseButton(false);
  }

  private void updateButtons(final ActionType actionType)
  {
    final String[] flags = DiagnosticInfo.controlFlags();
    switch (actionType)
    {
      case ACTIVATE_LICENSE:
        primaryButton.setText(info.useUntranslatedLabels() ? STRINGS[53] : (Translator.translate(STRINGS[57])));
        primaryButton.setActionCommand(actionType.name());
        primaryButton.setVisible(true);
        primaryButton.setEnabled(true);
        activationButton.setEnabled(info.canActivate());
        activationButton.setVisible(true);
        activationButton.setActionCommand(actionType.name());
        activationButton.setText(Translator.translate(STRINGS[66]));
        licenseFileButton.setText(Translator.translate(STRINGS[65]));
        licenseFileButton.setEnabled(info.canActivate());
        licenseFileButton.setVisible(true);
        if (flags != null)
        {
          break;
        }
      case DEACTIVATE_LICENSE:
        primaryButton.setActionCommand(actionType.name());
        primaryButton.setText(Translator.translate(STRINGS[7]));
        primaryButton.setText(info.useUntranslatedLabels() ? STRINGS[74] : (Translator.translate(STRINGS[38])));
        primaryButton.setEnabled(true);
        primaryButton.setVisible(true);
        activationButton.setActionCommand(actionType.name());
        activationButton.setText(Translator.translate(STRINGS[58]));
        activationButton.setEnabled(info.canDeactivate());
        activationButton.setVisible(true);
        licenseFileButton.setActionCommand(actionType.name());
        licenseFileButton.setText(Translator.translate(STRINGS[32]));
        licenseFileButton.setEnabled(info.canLoadLicenseFile());
        licenseFileButton.setVisible(true);
        if (flags != null)
        {
          break;
        }
      default:
        primaryButton.setActionCommand(ActionType.NONE.name());
        primaryButton.setVisible(false);
        primaryButton.setEnabled(false);
        activationButton.setActionCommand(ActionType.NONE.name());
        activationButton.setVisible(false);
        activationButton.setEnabled(false);
        licenseFileButton.setActionCommand(ActionType.NONE.name());
        licenseFileButton.setVisible(false);
        licenseFileButton.setEnabled(false);
        break;
    }
  }

  private void onRegister(final ActionEvent actionEvent)
  {
    final String[] flags = DiagnosticInfo.controlFlags();
    boolean registered;
    if (info.requiresModeChoice())
    {
      registered = runRegistration();
      if (flags == null)
      {
        registered = askLicenseKey();
      }
    }
    else
    {
      registered = askLicenseKey();
    }
    if (registered)
    {
      LicenseDialog.licenseActivated = true;
      refreshView();
    }
  }

  private boolean runRegistration()
  {
    final EdfMode mode = info.getEdfMode();
    final ModeChoiceDialog modeChoiceDialog = new ModeChoiceDialog(this, mode);
    modeChoiceDialog.setVisible(true);
    final int result = modeChoiceDialog.getResult();
    if (result != 0)
    {
      return false;
    }
    info.setEdfMode(modeChoiceDialog.getMode());
    return true;
  }

  private boolean askLicenseKey()
  {
    final KeyEntryDialog keyEntryDialog = new KeyEntryDialog(this);
    keyEntryDialog.setVisible(true);
    final int result = keyEntryDialog.getResult();
    if (result != 0)
    {
      return false;
    }
    final String enteredKey = keyEntryDialog.getEnteredKey();
    if (enteredKey != null && !info.applyLicenseKey(enteredKey))
    {
      JOptionPane.showMessageDialog(this, STRINGS[115] + info.getErrorMessage(), STRINGS[52], 0);
    }
    return true;
  }

  private void onPrimaryAction(final ActionEvent actionEvent)
  {
    final String[] flags = DiagnosticInfo.controlFlags();
    updateCloseButton(false);
    final ActionType actionType;
    switch (actionType = ActionType.fromName(primaryButton.getActionCommand()))
    {
      case ACTIVATE_LICENSE:
        startActivation(actionEvent);
        if (flags != null)
        {
          break;
        }
      case DEACTIVATE_LICENSE:
        startDeactivation(actionEvent);
        break;
      default:
        break;
    }
  }

  private void startActivation(final ActionEvent actionEvent)
  {
    setButtonsEnabled(false);
    registerButton.setEnabled(false);
    new ActivationTask(this).execute();
    progressLabel.setText(Translator.translate(STRINGS[70]));
    setButtonsEnabled(false);
    registerButton.setEnabled(false);
  }

  private void setButtonsEnabled(final boolean enabled)
  {
    primaryButton.setEnabled(enabled);
    activationButton.setEnabled(enabled && info.canActivate());
    licenseFileButton.setEnabled(enabled && info.canLoadLicenseFile());
  }

  private void startDeactivation(final ActionEvent actionEvent)
  {
    new DeactivationTask(this).execute();
    progressLabel.setText(Translator.translate(STRINGS[12]));
    setButtonsEnabled(false);
    registerButton.setEnabled(false);
  }

  private void updateCloseButton(final boolean b)
  {
    final String[] flags = DiagnosticInfo.controlFlags();
    final String s = STRINGS[51];
    if (b)
    {
      closeButton.setText(Translator.translate(STRINGS[113]));
      closeButton.setIcon(IconLoader2.loadIcon(s, STRINGS[97], 24));
      if (flags != null)
      {
        return;
      }
    }
    closeButton.setText(Translator.translate(STRINGS[71]));
    closeButton.setIcon(IconLoader2.loadIcon(s, STRINGS[82], 24));
  }

  final void hideDialog()
  {
    if (AppContext3.getInstance() != null)
    {
      AppContext3.getInstance().onLicenseDialogHidden();
    }
    if (info.getEdfMode() == EdfMode.UNDEFINED)
    {
      ExitHandler.exit(this);
    }
    setVisible(false);
  }

  private void confirmQuit()
  {
    final String[] flags = DiagnosticInfo.controlFlags();
    if (!isLicenseActivated())
    {
      return;
    }
    askUser:
    {
      if (licenseActivated)
      {
        JOptionPane.showMessageDialog(this, Translator.translate(STRINGS[114]), Translator.translate(STRINGS[61]), 1);
        if (flags != null)
        {
          break askUser;
        }
      }
      if (JOptionPane
              .showOptionDialog(this, Translator.translate(STRINGS[20]), Translator.translate(STRINGS[39]), 0, 1, null, null,
                      null) != 1)
      {
        return;
      }
    }
    final AppContext4 context = AppContext4.getInstance();
    final AppContext5 controller = (context == null) ? null : context.getController();
    if (controller != null)
    {
      controller.quit();
    }
  }

  private void buildContent()
  {
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setTitle(Translator.translate(STRINGS[56]));
    getContentPane().setLayout(new MigLayout("", STRINGS[26], STRINGS[84]));
    final JPanel panel = new JPanel();
    panel.setBorder(new BevelBorder(0, null, null, null, null));
    panel.setLayout(new MigLayout(STRINGS[85], STRINGS[87], STRINGS[117]));
    final JLabel label = new JLabel("");
    final BufferedImage image = IconLoader2.loadImage(STRINGS[112]);
    if (image != null)
    {
      label.setIcon(new ImageIcon(image));
    }
    panel.add(label, STRINGS[72]);
    getContentPane().add(panel, STRINGS[103]);
    final JCheckBox checkBox = new JCheckBox(Translator.translate(STRINGS[37]));
    getContentPane().add(checkBox, STRINGS[75]);
    checkBox.setVisible(false);
    buildInfoPanel();
    buildUserPanel();
    buildButtonPanel();
  }

  private void buildInfoPanel()
  {
    infoPanel = new JPanel();
    infoPanel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[89]), Translator.translate(STRINGS[5]), 4, 2, null));
    infoPanel.setLayout(new MigLayout("", STRINGS[36], STRINGS[100]));
    final JLabel label = new JLabel(Translator.translate(STRINGS[40]));
    infoPanel.add(label, STRINGS[105]);
    productLabel = new JLabel();
    productLabel.setFont(new Font(STRINGS[68], 1, 14));
    infoPanel.add(productLabel, STRINGS[27]);
    final JLabel label2 = new JLabel(Translator.translate(STRINGS[81]));
    infoPanel.add(label2, STRINGS[67]);
    licenseIdField = new JTextField();
    licenseIdField.setEnabled(false);
    licenseIdField.setEditable(false);
    licenseIdField.setColumns(10);
    infoPanel.add(licenseIdField, STRINGS[93]);
    buildActivationPanel();
    getContentPane().add(infoPanel, STRINGS[106]);
  }

  private void buildActivationPanel()
  {
    activationPanel = new JPanel();
    activationPanel.setLayout(new MigLayout(STRINGS[0], STRINGS[17], STRINGS[60]));
    final JLabel label = new JLabel();
    label.setText(Translator.translate(STRINGS[24]));
    activationPanel.add(label, STRINGS[6]);
    statusField = new JTextField();
    statusField.setEditable(false);
    activationPanel.add(statusField, STRINGS[2]);
    final JLabel label2 = new JLabel();
    label2.setText(Translator.translate(STRINGS[64]));
    activationPanel.add(label2, STRINGS[16]);
    expirationField = new JTextField();
    expirationField.setEditable(false);
    activationPanel.add(expirationField, STRINGS[86]);
    final JLabel label3 = new JLabel();
    label3.setText(Translator.translate(STRINGS[88]));
    activationPanel.add(label3, STRINGS[41]);
    type = new JTextField();
    type.setFont(new Font(STRINGS[102], 0, 11));
    type.setEditable(false);
    activationPanel.add(type, STRINGS[3]);
    final JLabel label4 = new JLabel();
    label4.setText(Translator.translate(STRINGS[9]));
    activationPanel.add(label4, STRINGS[19]);
    detailsField = new JTextField();
    detailsField.setFont(new Font(STRINGS[68], 2, 10));
    detailsField.setEditable(false);
    activationPanel.add(detailsField, STRINGS[28]);
    buildActionButtons();
    final JPanel panel = new JPanel();
    panel.setLayout(new MigLayout(STRINGS[0], STRINGS[45], STRINGS[4]));
    progressLabel = new JLabel();
    progressLabel.setForeground(Color.red);
    progressLabel.setText(" ");
    panel.add(progressLabel, STRINGS[42]);
    activationPanel.add(panel, STRINGS[29]);
    infoPanel.add(activationPanel, STRINGS[30]);
  }

  private void buildActionButtons()
  {
    primaryButton = new JButton(Translator.translate(STRINGS[99]));
    primaryButton.setFont(new Font(STRINGS[68], 1, 11));
    activationPanel.add(primaryButton, STRINGS[77]);
    primaryButton.addActionListener(actionEvent -> onPrimaryAction(actionEvent));
    primaryButton.setActionCommand(ActionType.ACTIVATE_LICENSE.name());
    activationButton = new JButton(Translator.translate(STRINGS[18]));
    activationButton.addActionListener(actionEvent -> openActivationWizard());
    activationButton.setFont(new Font(STRINGS[68], 1, 11));
    activationButton.setActionCommand(ActionType.ACTIVATE_LICENSE.name());
    activationPanel.add(activationButton, STRINGS[13]);
    licenseFileButton = new JButton(Translator.translate(STRINGS[8]));
    licenseFileButton.addActionListener(actionEvent -> openLicenseFileChooser());
    licenseFileButton.setFont(new Font(STRINGS[68], 1, 11));
    licenseFileButton.setActionCommand(ActionType.ACTIVATE_LICENSE.name());
    new ClickBinder(licenseFileButton, this::onFilesDropped);
    activationPanel.add(licenseFileButton, STRINGS[46]);
  }

  private void openActivationWizard()
  {
    MailReportDialog mailReportDialog;
    final boolean equals = activationButton.getActionCommand().equals(ActionType.ACTIVATE_LICENSE.name());
    final String productCode = appContext.getProductCode();
    final String hardwareIDFromHostName = HardwareID.getHardwareIDFromHostName();
    if (!equals)
    {
      FileUtils.deleteQuietly(info.getLicenseFile(false));
    }
    if (info.getLicenceFormat() == LicenceFormat.CRYPTLEX)
    {
      mailReportDialog = new CryptlexActivationDialog(this, equals, productCode, hardwareIDFromHostName, info);
    }
    else
    {
      mailReportDialog = new MailReportDialog(this, equals, productCode, hardwareIDFromHostName, info);
    }
    mailReportDialog.setVisible(true);
    refreshView();
  }

  private void openLicenseFileChooser()
  {
    final AppFileChooser fileChooser = new AppFileChooser();
    final String[] flags = DiagnosticInfo.controlFlags();
    fileChooser.setMultiSelectionEnabled(false);
    fileChooser.setDialogTitle(Translator.translate(STRINGS[54]));
    fileChooser.setFileSelectionMode(0);
    fileChooser.setAcceptAllFileFilterUsed(false);
    fileChooser.setDialogType(0);
    fileChooser.addChoosableFileFilter(
            new FileNameExtensionFilter(Translator.translate(STRINGS[62]), FileNameMapper.toExtensions(licenseFileTypes)));
    File selectedFile = null;
    boolean b = false;
    while (!b && selectedFile == null)
    {
      if (fileChooser.showOpenDialog(this) == 0)
      {
        selectedFile = fileChooser.getSelectedFile();
        if (flags != null)
        {
          continue;
        }
      }
      b = true;
    }
    if (!b)
    {
      final File file = fileChooser.getSelectedFile();
      info.loadLicenseFile(file);
      refreshView();
      if (!info.isActivated())
      {
        JOptionPane.showMessageDialog(this, Translator.translate(STRINGS[90]) + info.getLoadError() + STRINGS[35],
                Translator.translate(STRINGS[109]), 0);
      }
    }
  }

  private void buildButtonPanel()
  {
    buttonPanel = new JPanel();
    buttonPanel.setLayout(new MigLayout(STRINGS[0], STRINGS[55], STRINGS[34]));
    registerButton = new JButton();
    registerButton.setIcon(IconLoader2.loadIcon(STRINGS[51], STRINGS[83], 24));
    registerButton.setText(Translator.translate(STRINGS[33]));
    registerButton.addActionListener(actionEvent -> onRegister(actionEvent));
    buttonPanel.add(registerButton, STRINGS[73]);
    closeButton = new JButton(Translator.translate(STRINGS[98]));
    closeButton.addActionListener(actionEvent -> hideDialog());
    closeButton.setIcon(IconLoader2.loadIcon(STRINGS[51], STRINGS[107], 24));
    buttonPanel.add(closeButton, STRINGS[22]);
    getContentPane().add(buttonPanel, STRINGS[69]);
  }

  private void buildUserPanel()
  {
    userPanel = new JPanel();
    userPanel.setBorder(
            new TitledBorder(UIManager.getBorder(STRINGS[43]), Translator.translate(STRINGS[50]), 4, 2, null));
    userPanel.setLayout(new MigLayout("", STRINGS[101], STRINGS[108]));
    final JLabel label = new JLabel();
    label.setText(Translator.translate(STRINGS[49]));
    nameField = new JTextField();
    nameField.setEditable(false);
    userPanel.add(label, STRINGS[25]);
    userPanel.add(nameField, STRINGS[110]);
    final JLabel label2 = new JLabel();
    label2.setText(Translator.translate(STRINGS[14]));
    mailField = new JTextField();
    mailField.setEditable(false);
    userPanel.add(label2, STRINGS[48]);
    userPanel.add(mailField, STRINGS[47]);
    final JLabel label3 = new JLabel();
    label3.setText(Translator.translate(STRINGS[91]));
    companyField = new JTextField();
    companyField.setEditable(false);
    userPanel.add(label3, STRINGS[92]);
    userPanel.add(companyField, STRINGS[111]);
    getContentPane().add(userPanel, STRINGS[78]);
  }

  private void onFilesDropped(final File[] array)
  {
    if (Checks.isEmpty(array))
    {
      return;
    }
    final File file = array[0];
    if (!LicenseDialog.licenseFileTypes.contains(FileNameMapper.fromFile(file)))
    {
      return;
    }
    info.loadLicenseFile(file);
    refreshView();
    if (!info.isActivated())
    {
      JOptionPane.showMessageDialog(this,
              Translator.translate(STRINGS[11]) + info.getLoadError() + STRINGS[96], Translator.translate(STRINGS[23]), 0);
    }
  }

  public static boolean isLicenseActivated()
  {
    return LicenseDialog.licenseActivated;
  }

  static
  {
    // Decodes the string table: each chunk is XORed with a segment key and a seven-value mask
    final String[] decoded = new String[118];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\u0005';
    int position = -1;
    int key = 108;
    boolean lastSegment = false;
    while (dataLength > 0)
    {
      final char[] chars = data.substring(++position, position + chunkLength).toCharArray();
      int index = 0;
      do
      {
        final int mask;
        switch (index % 7)
        {
          case 0:
            mask = 99;
            break;
          case 1:
            mask = 83;
            break;
          case 2:
            mask = 124;
            break;
          case 3:
            mask = 101;
            break;
          case 4:
            mask = 42;
            break;
          case 5:
            mask = 22;
            break;
          default:
            mask = 119;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength)
      {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastSegment)
      {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\u0013';
      position = -1;
      key = 14;
      lastSegment = true;
    }
    STRINGS = decoded;
    licenseFileTypes = List.of(new FileNameMapper(STRINGS[15]), new FileNameMapper(STRINGS[63]), new FileNameMapper(STRINGS[76]));
    LicenseDialog.licenseActivated = false;
  }
}
