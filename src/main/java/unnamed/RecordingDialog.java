package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class RecordingDialog extends JDialog {
    private static final String EMPTY = "";
    protected static final String DEFAULT_EXTENSION_SUFFIX;
    protected static final String DEFAULT_TITLE;
    protected static final String EXTENSION;
    private AbstractButton stopButton;
    private AbstractButton recordButton;
    private RecordingState state;
    private JComboBox<String> encoderCombo;
    private PathPickerPanel pathField;
    private final ButtonGroup modeGroup;
    private final JPanel mainPanel;
    private Encoder encoder;
    private Map<String, Codec> codecsByName;
    private AbstractButton pauseButton;
    private static boolean debugMode;
    private ProgressDialog2 progressBar;
    private static final String[] STRINGS;
    
    public static boolean isNormalMode() {
        if (!isDebugMode()) {
            return true;
        }
        return false;
    }
    
    public static boolean isDebugMode() {
        return RecordingDialog.debugMode;
    }
    
    private boolean checkPause() {
        return false;
    }
    
    private void cancelRecording() {
        this.state = RecordingState.READY;
        if (this.encoder != null) {
            this.encoder.stop();
        }
        this.setVisible(false);
    }
    
    private boolean finishEncoding() {
        if (this.encoder.stop()) {
            this.encoder = null;
            return true;
        }
        return false;
    }
    
    private void pauseRecording() {
        this.setState(RecordingState.PAUSED);
        this.checkPause();
    }
    
    private void stopRecording() {
        this.modeGroup.clearSelection();
        if (this.finishEncoding()) {
            this.setState(RecordingState.FINALIZING);
        }
    }
    
    private boolean startEncoding() {
        final boolean debugMode = isDebugMode();
        Path value = this.pathField.getSelectedPath();
        resolvePath: {
            if (value.toFile().isDirectory()) {
                int i = 0;
                String value2 = RecordingDialog.EMPTY;
                File file2;
                // Pick the first file name in the directory that does not exist yet
                do {
                    file2 = new File(value.toString() + RecordingDialog.EMPTY + RecordingDialog.STRINGS[29] + value2 + RecordingDialog.EMPTY + RecordingDialog.STRINGS[34].toLowerCase());
                    ++i;
                    value2 = new StringBuilder().append(i).toString();
                } while (file2.exists());
                value = Paths.get(file2.toString());
                if (!debugMode) {
                    break resolvePath;
                }
            }
            if (value.toFile().exists()) {
                int i = 0;
                String value2 = RecordingDialog.EMPTY;
                File file2;
                // Append a counter to the base name until the file does not exist yet
                do {
                    file2 = new File(FilenameUtils.getFullPath(value.toString()) + RecordingDialog.EMPTY + FilenameUtils.getBaseName(value.toString()) + value2 + RecordingDialog.STRINGS[16]);
                    ++i;
                    value2 = new StringBuilder().append(i).toString();
                } while (file2.exists());
                value = Paths.get(file2.toString());
                if (!debugMode) {
                    break resolvePath;
                }
            }
            if (!FilenameUtils.getExtension(value.toString()).equalsIgnoreCase(RecordingDialog.STRINGS[3])) {
                if ("".equals(FilenameUtils.getExtension(value.toString()))) {
                    JOptionPane.showMessageDialog(this, RecordingDialog.STRINGS[14], RecordingDialog.STRINGS[40], 0);
                    return false;
                }
                value = Paths.get(FilenameUtils.getFullPath(value.toString()) + FilenameUtils.getBaseName(value.toString()) + RecordingDialog.STRINGS[15]);
            }
        }
        final Consumer<Float> onProgress = progress -> {
            this.progressBar.setProgress(progress.floatValue());
            if (progress >= 100.0F) {
                this.setState(RecordingState.REINITIALIZING);
            }
        };
        if (this.encoder == null) {
            this.encoder = new Encoder(this.codecsByName.get(this.encoderCombo.getSelectedItem().toString()), onProgress);
            if (this.encoder.start(value)) {
                return true;
            }
            this.encoder = null;
        }
        return false;
    }
    
    private void startRecording() {
        final boolean normalMode = isNormalMode();
        if (this.startEncoding()) {
            this.setState(RecordingState.RECORDING);
            if (normalMode) {
                return;
            }
        }
        this.modeGroup.clearSelection();
    }
    
    private void setControlsEnabled(final boolean selected) {
        boolean checkNext = !isDebugMode();
        final Enumeration<AbstractButton> elements = this.modeGroup.getElements();
        while (true) {
            if (checkNext) {
                if (!elements.hasMoreElements()) {
                    break;
                }
                checkNext = false;
                continue;
            }
            elements.nextElement().setEnabled(selected);
            checkNext = true;
        }
        this.encoderCombo.setEnabled(selected);
    }
    
    private void setState(RecordingState recording) {
        final boolean debugMode = isDebugMode();
        if (recording != null) {
            this.state = recording;
        }
        this.pauseButton.setVisible(false);
        switch (this.state) {
            case REINITIALIZING: {
                this.progressBar.setValue(0);
                this.progressBar.setIndeterminate(false);
                this.recordButton.setEnabled(false);
                this.pauseButton.setEnabled(false);
                this.stopButton.setEnabled(false);
                this.recordButton.setSelected(false);
                this.pauseButton.setSelected(false);
                this.stopButton.setSelected(false);
                this.setState(RecordingState.READY);
                if (!debugMode) {
                    break;
                }
            }
            case READY: {
                this.encoderCombo.setEnabled(true);
                this.pathField.setEnabled(true);
                this.recordButton.setEnabled(true);
                this.pauseButton.setEnabled(false);
                this.stopButton.setEnabled(false);
                this.recordButton.setSelected(false);
                this.pauseButton.setSelected(false);
                this.stopButton.setSelected(false);
                if (!debugMode) {
                    break;
                }
            }
            case PAUSED: {
                this.recordButton.setEnabled(true);
                this.pauseButton.setEnabled(false);
                this.stopButton.setEnabled(true);
                this.recordButton.setSelected(false);
                this.pauseButton.setSelected(true);
                this.stopButton.setSelected(false);
                if (!debugMode) {
                    break;
                }
            }
            case RECORDING: {
                this.recordButton.setEnabled(true);
                this.recordButton.setDisabledIcon(this.recordButton.getSelectedIcon());
                this.pauseButton.setEnabled(true);
                this.stopButton.setEnabled(true);
                this.recordButton.setSelected(true);
                this.pauseButton.setSelected(false);
                this.stopButton.setSelected(false);
                this.pathField.setEnabled(false);
                if (!debugMode) {
                    break;
                }
            }
            case FINALIZING: {
                this.progressBar.setVisible(true);
                this.progressBar.setCancelable(true);
                this.setControlsEnabled(false);
                this.recordButton.setDisabledIcon(this.recordButton.getIcon());
                this.recordButton.setSelected(false);
                this.pauseButton.setSelected(false);
                this.stopButton.setSelected(false);
                if (!debugMode) {
                    break;
                }
            }
            default: {
                Log.LOGGER.error(RecordingDialog.STRINGS[24]);
                break;
            }
        }
        this.revalidate();
        this.repaint();
    }
    
    private void selectCodec(final Codec codec) {
        if (this.encoder != null && !this.encoder.getCodec().equals(codec)) {
            this.encoder.setCodec(codec);
        }
    }
    
    public RecordingDialog(final Window window) {
        super(window);
        final boolean normalMode = isNormalMode();
        this.mainPanel = new JPanel();
        this.modeGroup = new ButtonGroup();
        this.stopButton = new JButton();
        this.pauseButton = new JToggleButton();
        this.recordButton = new JToggleButton();
        this.state = RecordingState.READY;
        this.codecsByName = new HashMap<String, Codec>();
        this.progressBar = new ProgressDialog2();
        this.setDefaultCloseOperation(2);
        this.setSize(new Dimension(650, 530));
        if (window != null) {
            this.setLocationRelativeTo(window);
        }
        this.getContentPane().setLayout(new MigLayout("", RecordingDialog.STRINGS[38], RecordingDialog.STRINGS[5]));
        this.mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.getContentPane().add(this.mainPanel, RecordingDialog.STRINGS[41]);
        this.mainPanel.setLayout(new MigLayout("", RecordingDialog.STRINGS[7], RecordingDialog.STRINGS[19]));
        this.addWindowFocusListener(new RecordingFocusListener(this));
        final JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(null, RecordingDialog.STRINGS[6], 4, 2, null, null));
        this.mainPanel.add(panel, RecordingDialog.STRINGS[45]);
        panel.setLayout(new MigLayout("", RecordingDialog.STRINGS[17], RecordingDialog.STRINGS[4]));
        panel.add(new JLabel(RecordingDialog.STRINGS[47]), RecordingDialog.STRINGS[32]);
        final Codec[] array;
        final int length = (array = AppContext2.getInstance().getCodecs().toArray(new Codec[0])).length;
        int i = 0;
        boolean checkBounds;
        if (!normalMode) {
            LaunchArguments.set(new String[3]);
            checkBounds = false;
        } else {
            checkBounds = true;
        }
        // Index the available codecs by name
        while (true) {
            if (checkBounds) {
                if (i >= length) {
                    break;
                }
                checkBounds = false;
                continue;
            }
            final Codec codec = array[i];
            this.codecsByName.put(codec.getName(), codec);
            ++i;
            checkBounds = true;
        }
        final DefaultComboBoxModel<String> defaultComboBoxModel = new DefaultComboBoxModel<String>(this.codecsByName.keySet().toArray(new String[0]));
        this.encoderCombo = new JComboBox<String>(defaultComboBoxModel);
        this.encoderCombo.addActionListener(a -> this.selectCodec(this.codecsByName.get(this.encoderCombo.getSelectedItem())));
        panel.add(this.encoderCombo, RecordingDialog.STRINGS[27]);
        final String string = AppContext.getInstance().resolver(AppContext3.getInstance().getAccount()).resolve(RecordingDialog.STRINGS[8]).toString();
        (this.pathField = new PathPickerPanel(this, null, null, RecordingDialog.STRINGS[36], string, RecordingDialog.STRINGS[37], false, false, true)).setTitle(RecordingDialog.STRINGS[46]);
        this.pathField.setPath(string);
        this.mainPanel.add(this.pathField, RecordingDialog.STRINGS[23]);
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new MigLayout("", RecordingDialog.STRINGS[21], RecordingDialog.STRINGS[0]));
        this.progressBar.setTitle(RecordingDialog.STRINGS[44]);
        this.progressBar.setIndeterminate(false);
        this.progressBar.setValue(0);
        panel2.add(this.progressBar, RecordingDialog.STRINGS[45]);
        this.mainPanel.add(panel2, RecordingDialog.STRINGS[2]);
        final JPanel panel3 = new JPanel();
        final FlowLayout layout = (FlowLayout)panel3.getLayout();
        layout.setVgap(0);
        layout.setHgap(0);
        this.mainPanel.add(panel3, RecordingDialog.STRINGS[30]);
        final JPanel panel4 = new JPanel();
        panel4.setBorder(new TitledBorder(null, RecordingDialog.STRINGS[33], 4, 2, null, null));
        panel3.add(panel4);
        this.modeGroup.add(this.recordButton);
        this.recordButton.setBounds(new Rectangle(2, 2, 2, 2));
        panel4.add(this.recordButton);
        this.recordButton.setPreferredSize(new Dimension(100, 100));
        this.recordButton.setToolTipText(RecordingDialog.STRINGS[1]);
        this.recordButton.setIcon(IconLoader.load(RecordingDialog.STRINGS[20], RecordingDialog.STRINGS[10], 100));
        this.recordButton.setSelectedIcon(IconLoader.load(RecordingDialog.STRINGS[11], RecordingDialog.STRINGS[39], 100));
        this.recordButton.addActionListener(a -> this.startRecording());
        this.modeGroup.add(this.pauseButton);
        this.pauseButton.setBounds(new Rectangle(2, 2, 2, 2));
        panel4.add(this.pauseButton);
        this.pauseButton.setPreferredSize(new Dimension(100, 100));
        this.pauseButton.setToolTipText(RecordingDialog.STRINGS[9]);
        this.pauseButton.setIcon(IconLoader.load(RecordingDialog.STRINGS[11], RecordingDialog.STRINGS[28], 100));
        this.pauseButton.setSelectedIcon(IconLoader.load(RecordingDialog.STRINGS[11], RecordingDialog.STRINGS[48], 100));
        this.pauseButton.addActionListener(a -> this.pauseRecording());
        this.modeGroup.add(this.stopButton);
        this.stopButton.setBounds(new Rectangle(2, 2, 2, 2));
        panel4.add(this.stopButton);
        this.stopButton.setPreferredSize(new Dimension(100, 100));
        this.stopButton.setToolTipText(RecordingDialog.STRINGS[43]);
        this.stopButton.setIcon(IconLoader.load(RecordingDialog.STRINGS[11], RecordingDialog.STRINGS[35], 100));
        this.stopButton.setPressedIcon(IconLoader.load(RecordingDialog.STRINGS[11], RecordingDialog.STRINGS[42], 100));
        this.stopButton.addActionListener(a -> this.stopRecording());
        final JPanel panel5 = new JPanel();
        this.getContentPane().add(panel5, RecordingDialog.STRINGS[26]);
        panel5.setLayout(new MigLayout("", RecordingDialog.STRINGS[13], RecordingDialog.STRINGS[25]));
        final JButton button = new JButton(RecordingDialog.STRINGS[22]);
        button.setActionCommand(RecordingDialog.STRINGS[31]);
        button.addActionListener(a -> this.cancelRecording());
        panel5.add(button, RecordingDialog.STRINGS[18]);
        this.setState(null);
        this.setVisible(true);
    }
    
    public static void setDebugMode(final boolean f) {
        RecordingDialog.debugMode = f;
    }
    
    // Decodes the string table
    static {
        final String[] decoded = new String[49];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        setDebugMode(false);
        char chunkLength = '\u0006';
        int offset = -1;
    outer:
        while (dataLength > 0) {
            int key = 109;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                final int currentStage = stage;
                final char[] chars = chunk.toCharArray();
                final int charCount = chars.length;
                int index = 0;
                boolean checkEnd;
                if (charCount <= 1) {
                    checkEnd = false;
                } else {
                    checkEnd = true;
                }
                while (true) {
                    if (checkEnd) {
                        if (charCount <= index) {
                            final String intern = new String(chars).intern();
                            switch (currentStage) {
                                case 0: {
                                    decoded[count++] = intern;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    break outer;
                                }
                                default: {
                                    decoded[count++] = intern;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    data = "";
                                    dataLength = "".length();
                                    chunkLength = '#';
                                    offset = -1;
                                    break;
                                }
                            }
                            key = 27;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            stage = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int target = index;
                    while (true) {
                        final char c = chars[target];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 35;
                                break;
                            case 1:
                                mask = 115;
                                break;
                            case 2:
                                mask = 127;
                                break;
                            case 3:
                                mask = 9;
                                break;
                            case 4:
                                mask = 90;
                                break;
                            case 5:
                                mask = 39;
                                break;
                            default:
                                mask = 114;
                                break;
                        }
                        chars[target] = (char) (c ^ (key ^ mask));
                        index++;
                        if (key != 0) {
                            checkEnd = true;
                            break;
                        }
                        target = key;
                    }
                }
            }
        }
        STRINGS = decoded;
        DEFAULT_TITLE = STRINGS[12];
        DEFAULT_EXTENSION_SUFFIX = STRINGS[15];
        EXTENSION = STRINGS[3];
    }
}
