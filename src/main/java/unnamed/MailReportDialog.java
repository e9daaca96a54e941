package unnamed;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class MailReportDialog
extends JDialog {
    private static final long serialVersionUID = 1;
    protected final JPanel contentPanel = new JPanel();
    public String description = "";
    protected final ButtonGroup radioGroup = new ButtonGroup();
    private JDialog dialog;
    private static final String[] strings;

    static {
        // Decodes the string table in two passes, each with its own key.
        String[] decoded = new String[61];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char segmentLength = '\u0002';
        int position = -1;
        int key = 38;
        boolean secondPass = false;
        while (dataLength > 0) {
            position++;
            char[] chars = data.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 45;
                        break;
                    case 1:
                        mask = 55;
                        break;
                    case 2:
                        mask = 103;
                        break;
                    case 3:
                        mask = 8;
                        break;
                    case 4:
                        mask = 110;
                        break;
                    case 5:
                        mask = 44;
                        break;
                    default:
                        mask = 55;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < dataLength) {
                segmentLength = data.charAt(position);
                continue;
            }
            if (secondPass) {
                break;
            }
            data = "";
            dataLength = "".length();
            segmentLength = '\u0006';
            position = -1;
            key = 4;
            secondPass = true;
        }
        strings = decoded;
    }

    public static void browseMailto(String string, String string2, String string3) throws IOException, URISyntaxException {
        String uri = String.format(strings[23], string, MailReportDialog.encodeParam(string2), MailReportDialog.encodeParam(string3));
        Desktop.getDesktop().browse(new URI(uri));
    }

    private static final String encodeParam(String string) {
        try {
            return new StringBuilder(URLEncoder.encode(string, strings[58]).replace("", strings[53])).toString();
        }
        catch (UnsupportedEncodingException unsupportedEncodingException) {
            throw new RuntimeException(unsupportedEncodingException);
        }
    }

    public MailReportDialog(JDialog jDialog, boolean bl, String string, String string2, Bootstrap bootstrap) {
        super(jDialog);
        this.setResizable(false);
        this.setType(Window.Type.UTILITY);
        this.setTitle(Messages.getString(strings[25]));
        this.dialog = this;
        this.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        this.setDefaultCloseOperation(2);
        this.description = string2;
        this.layoutContent(bl, string, bootstrap);
        this.pack();
        this.setLocationRelativeTo(jDialog);
    }

    protected void layoutContent(boolean bl, String string, Bootstrap bootstrap) {
        this.setBounds(100, 100, 672, 425);
        this.getContentPane().setLayout(new BorderLayout());
        this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.getContentPane().add(this.contentPanel, strings[59]);
        this.contentPanel.setLayout(new MigLayout("", strings[60], strings[37]));
        String string2 = "";
        string2 = Messages.getString(strings[29]);
        if (!bl) {
            string2 = Messages.getString(strings[24]);
        }
        JLabel jLabel = new JLabel(string2);
        this.contentPanel.add(jLabel, strings[21]);
        this.layoutSections(bl, string, bootstrap);
        this.addCloseButton();
    }

    protected void addCloseButton() {
        JPanel jPanel = new JPanel();
        this.getContentPane().add(jPanel, strings[16]);
        JButton jButton = new JButton(Messages.getString(strings[13]));
        jButton.setActionCommand(strings[9]);
        jButton.addActionListener(actionEvent -> this.dialog.dispose());
        jPanel.setLayout(new MigLayout("", strings[2], strings[49]));
        jButton.setIcon(IconLoader.getIcon(strings[52], strings[14], 16));
        jPanel.add(jButton, strings[55]);
        this.getRootPane().setDefaultButton(jButton);
    }

    private void layoutSections(boolean bl, String string, Bootstrap bootstrap) {
        JLabel jLabel = new JLabel(Messages.getString(strings[48]));
        this.contentPanel.add(jLabel, strings[18]);
        this.addBrowserOption(bl, bootstrap);
        this.addMailOption(bl, string, bootstrap);
    }

    protected void addBrowserOption(boolean bl, Bootstrap bootstrap) {
        JRadioButton jRadioButton = new JRadioButton(Messages.getString(strings[32]));
        jRadioButton.setSelected(true);
        this.radioGroup.add(jRadioButton);
        this.contentPanel.add(jRadioButton, strings[56]);
        URL uRL = bootstrap.getReportUrl(bl);
        String string = String.valueOf(strings[3]) + Messages.getString(strings[50]) + strings[33] + uRL.getHost() + strings[28];
        JButton jButton = new JButton(string);
        jButton.setVerticalAlignment(1);
        jButton.addActionListener(actionEvent -> this.copyAndOpen(uRL, bootstrap.getReportText(bl)));
        this.contentPanel.add(jButton, strings[41]);
        JLabel jLabel = new JLabel(Messages.getString(strings[57]));
        this.contentPanel.add(jLabel, strings[39]);
        JLabel jLabel2 = new JLabel(Messages.getString(strings[47]));
        this.contentPanel.add(jLabel2, strings[17]);
        String string2 = "";
        string2 = Messages.getString(strings[31]);
        if (!bl) {
            string2 = Messages.getString(strings[5]);
        }
        JLabel jLabel3 = new JLabel(string2);
        this.contentPanel.add(jLabel3, strings[11]);
        JLabel jLabel4 = new JLabel(Messages.getString(strings[1]));
        this.contentPanel.add(jLabel4, strings[6]);
        String string3 = "";
        string3 = Messages.getString(strings[44]);
        if (!bl) {
            string3 = Messages.getString(strings[10]);
        }
        JLabel jLabel5 = new JLabel(string3);
        this.contentPanel.add(jLabel5, strings[12]);
    }

    protected void copyAndOpen(URL uRL, String string) {
        StringSelection stringSelection = new StringSelection(string);
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
        try {
            URI uRI = uRL.toURI();
            Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
            if (desktop == null || !desktop.isSupported(Desktop.Action.BROWSE)) return;
            desktop.browse(uRI);
            this.dialog.setVisible(false);
            return;
        }
        catch (Exception exception) {
            Log.logger.error(String.valueOf(strings[38]) + exception.getMessage());
        }
    }

    protected void addMailOption(boolean bl, String string, Bootstrap bootstrap) {
        JRadioButton jRadioButton = new JRadioButton(Messages.getString(strings[22]));
        this.radioGroup.add(jRadioButton);
        this.contentPanel.add(jRadioButton, strings[4]);
        JLabel jLabel = new JLabel(Messages.getString(strings[45]));
        this.contentPanel.add(jLabel, strings[40]);
        String string2 = "";
        string2 = Messages.getString(strings[34]);
        if (!bl) {
            string2 = Messages.getString(strings[27]);
        }
        JButton jButton = new JButton(string2);
        jButton.addActionListener(actionEvent -> this.sendReport(bl, string, bootstrap));
        this.contentPanel.add(jButton, strings[42]);
        JLabel jLabel2 = new JLabel(Messages.getString(strings[8]));
        this.contentPanel.add(jLabel2, strings[26]);
    }

    protected void sendReport(boolean bl, String string, Bootstrap bootstrap) {
        String[] arrstring = Bootstrap.getUserData();
        try {
            String string2 = strings[36];
            String string3 = "";
            string3 = bl ? (arrstring == null ? String.format(Messages.getString(strings[20]), bootstrap.getProductName()) : String.format(Messages.getString(strings[43]), bootstrap.getProductName())) : String.format(Messages.getString(strings[20]), bootstrap.getProductName());
            MailReportDialog.browseMailto(string2, string3, this.buildReportBody(bl, string, bootstrap));
        }
        catch (IOException iOException) {
            Log.logger.error(String.valueOf(strings[30]) + iOException.getMessage());
        }
        catch (URISyntaxException uRISyntaxException) {
            Log.logger.error(String.valueOf(strings[15]) + uRISyntaxException.getMessage());
        }
    }

    protected String buildReportBody(boolean bl, String string, Bootstrap bootstrap) {
        String[] arrstring = Bootstrap.getUserData();
        StringBuilder stringBuilder = new StringBuilder();
        if (bl) {
            stringBuilder.append(String.format(Messages.getString(strings[7]), bootstrap.getProductName()));
            if (arrstring == null) {
                stringBuilder.append(String.format(Messages.getString(strings[19]), bootstrap.getProductName()));
            }
        } else {
            stringBuilder.append(String.format(Messages.getString(strings[19]), bootstrap.getProductName()));
        }
        stringBuilder.append(strings[46]);
        stringBuilder.append(strings[35]);
        stringBuilder.append(SystemInfo.getOsName());
        stringBuilder.append("");
        stringBuilder.append(SystemInfo.getOsVersion());
        stringBuilder.append(strings[0]);
        stringBuilder.append(bootstrap.getVersionInfo());
        stringBuilder.append(strings[0]);
        stringBuilder.append(bootstrap.getBuildInfo());
        stringBuilder.append(strings[0]);
        stringBuilder.append(strings[54]);
        stringBuilder.append(string);
        stringBuilder.append(strings[0]);
        stringBuilder.append(strings[51]);
        stringBuilder.append(this.description);
        stringBuilder.append(strings[0]);
        return stringBuilder.toString();
    }
}
