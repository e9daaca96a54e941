/*
 * Builds a Swing dialog that collects an input image, an output name and format, placement
 * coordinates and a scan choice, then drives a ConversionController through a conversion. The
 * constructor creates the controller first and then builds the input, output, coordinate, status
 * and button panels in a fixed order, because later panels read widgets made by earlier ones.
 * Edits flow through validateInputs into the coordinates array and the controller, and
 * refreshFields pulls results back from the controller's renderer. The state field records
 * progress: in oriented mode the run button first calls runConversion, and only at state 2 does a
 * click go to runOrClose, whose finish step closes the dialog on success.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geometry.Matrix4;
import geometry.Point2F;
import geometry.Point32;
import geometry.Vector3;

import app.bundle.Context;
import app.bundle.OutputFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

/**
 * Dialog that collects the input, output and placement settings of a conversion and runs it.
 */
public class ConversionDialog extends JDialog implements KeyHandler {
    private static final long serialVersionUID = 2980663771578329442L;
    /**
     * The filter for selecting supported image file extensions.
     */
    private static final FileNameExtensionFilter fileFilter;
    /**
     * Root panel that every section is added to; its MigLayout is set in the constructor, and
     * adjustSize measures it to size the window.
     */
    private final JPanel mainPanel = new ContentPanel(this);
    private ConversionController controller;
    /**
     * Base size of the form in pixels; the constructor uses it for the panel's preferred and
     * minimum size, and setImage adds viewerWidth to it once an image is shown.
     */
    private int height = 450;
    private int width = 400;
    private int viewerWidth = 800;//width of image panel
    /**
     * Placement as x, y, z. refreshFields fills it from the renderer's transform, validateInputs
     * fills it from the three coordinate fields, and saveSettings reads it back through
     * getCoordinates.
     */
    private double[] coordinates = {0, 0, 0};
    /**
     * Package-visible rotation in radians. initStatusPanel turns it into the distance label text,
     * and saveSettings turns it into a Z rotation for the alignment matrix.
     */
    double rotationAngle = Math.PI;
    private JButton inputBrowseButton;
    private JButton outputBrowseButton;
    private JButton runButton;
    private JButton cancelButton;
    private JComboBox<Path> scanCombo;
    private JPanel inputPanel;
    private JPanel outputPanel;
    JPanel statusPanel;
    private JLabel outputLabel;
    private JLabel sizeLabel;
    private JLabel distanceLabel;
    JTextField pathField;
    private JTextField nameField;
    private JTextField baseNameField;
    private JTextField[] coordFields = new JTextField[3];
    private JTextField outputField;
    private JTextArea noteArea;
    private BaseImageCanvas imageViewer;
    private BufferedImage image = null;
    private File imageFile = null;
    protected JButton multiFileButton;
    private JButton batchButton;
    private JCheckBox optionCheckBox;
    /**
     * Progress marker: 0 at start, 1 after a batch conversion completes, 2 after a run-button
     * conversion completes; resetState lowers 2 to 1 so the next click converts again.
     */
    private int state = 0;
    private JComboBox<String> formatCombo;
    private MouseAdapter mouseListener;
    /**
     * True once imageViewer has been added to the content pane, so setImage adds it and widens the
     * dialog only on the first image.
     */
    private boolean imageLoaded;
    private File lastDirectory;
    private JButton virtualButton;
    private DocumentInfo initialScan;
    /**
     * Transform handed to the controller by runConversion. refreshFields(true) takes it from the
     * renderer, and chooseFiles replaces it with a combined matrix.
     */
    private Matrix4 matrix;
    OverlayModel overlay;
    /**
     * Mirrors the scan combo's selection so getSelectedScan can index controller.getDocuments();
     * the combo's action listener and selectScan both write it.
     */
    private int selectedIndex;
    /**
     * Shared by the path field; created once in the constructor before any panel uses it.
     */
    private final DropTarget dropTarget;
    /**
     * One verifier instance is attached to the path, base name, coordinate fields and the scan
     * combo.
     */
    private final InputVerifier inputVerifier;
    private JCheckBox poiCheckBox;
    /**
     * Folder passed to the folder constructor; finish hands it to handleScanClose once a run
     * succeeds.
     */
    private ScanFolder initialSource;
    /**
     * Text table indexed by fixed positions throughout the class for titles, layout constraints,
     * keys and file types; it is filled once by the static initializer.
     */
    private static final String[] strings;

    static {
        // Fixed-size result table with 116 slots; count is the next free slot and grows by one for
        // each chunk decoded.
        String[] decoded = new String[116];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // Each chunk's length comes from the character just before it, so the first length is set
        // here and later ones are read with charAt after each chunk.
        char chunkSize = 28;
        int position = -1;
        l1:
        while (encodedLength > 0) {
            int nextSeed = 33;
            position++;
            // Copies the current chunk so its characters can be rewritten in place by the inner
            // loop.
            String chunk = encoded.substring(position, position + chunkSize);
            int state = -1;
            while (true) {
                int stateCopy = state;
                int unusedState = state;
                char[] chars = chunk.toCharArray();
                int chunkLength = chars.length;
                int index = 0;
                int chunkLength2 = chunkLength;
                char[] chars1 = chars;
                int seed = nextSeed;
                int loopFlag;
                if (chunkLength <= 1) {
                    loopFlag = 0;
                } else {
                    loopFlag = 1;
                }

                while (true) {
                    if (loopFlag != 0) {
                        int len = chunkLength2;
                        char[] chars2 = chars1;
                        int idx2 = seed;
                        chunkLength2 = len;
                        if (len <= index) {
                            // Reached once every character of the chunk has been transformed; the
                            // rewritten characters become one interned table entry.
                            String word = new String(chars1).intern();
                            int unusedLen = chunkLength2;
                            switch (stateCopy) {
                                case 0: {
                                    decoded[count++] = word;

                                    // Moves past the finished chunk; if input remains, the
                                    // character there is the next chunk's length, otherwise the
                                    // case-0 branch ends the whole outer loop.
                                    if ((position += chunkSize) < encodedLength) {
                                        chunkSize = encoded.charAt(position);
                                        break;
                                    }
                                    break l1;
                                }
                                default: {
                                    decoded[count++] = word;

                                    if ((position += chunkSize) < encodedLength) {
                                        chunkSize = encoded.charAt(position);
                                        continue l1;
                                    }
                                    // When the first input runs out, position, chunk size and
                                    // source are reset and state becomes 0, so the case-0 branch
                                    // ends decoding once this new input runs out.
                                    encoded = "";
                                    encodedLength = "".length();
                                    chunkSize = 8;
                                    position = -1;
                                    break;
                                }
                            }
                            // The seed changes for the next input; each character is combined with
                            // seed ^ mask.
                            nextSeed = 105;
                            position++;
                            chunk = encoded.substring(position, position + chunkSize);
                            state = 0;
                            break;
                        }
                        loopFlag = 0;
                        continue;
                    }
                    int len = seed;
                    char[] chars2 = chars1;
                    int idx2 = index;

                    while (true) {
                        char[] chars3 = chars2;
                        int idx3 = idx2;
                        int key = len;
                        // Simple XOR decryption
                        char c = chars2[idx2];
                        int mask;
                        // The mask cycles with the character index modulo 7, so characters 0 and 7
                        // of a chunk share mask 111, and characters 1 and 8 share 64.
                        switch (index % 7) {
                            case 0:
                                mask = 111;
                                break;
                            case 1:
                                mask = 64;
                                break;
                            case 2:
                                mask = 30;
                                break;
                            case 3:
                                mask = 14;
                                break;
                            case 4:
                                mask = 124;
                                break;
                            case 5:
                                mask = 40;
                                break;
                            default:
                                mask = 105;
                                break;
                        }
                        // Each character is replaced by c ^ (seed ^ mask); applying the same seed
                        // and mask again restores it.
                        chars3[idx3] = (char) (c ^ (key ^ mask));

                        // Increment counter
                        index++;

                        if (seed != 0) {
                            loopFlag = 1;
                            break;
                        }
                        len = seed;
                        chars2 = chars1;
                        idx2 = seed;
                    }

                }
            }
        }
        // Publishes the table before fileFilter is built from it, since the filter's description
        // and extensions are table entries.
        strings = decoded;
        String[] values = ConversionDialog.strings;
        fileFilter = new FileNameExtensionFilter(values[66], values[61], values[91],
                values[29], values[69], values[8]);
    }

    /**
     * Returns false while the dialog is not the active window, so other handlers get the key; once
     * active it consumes every key, and Escape takes the same close path as the cancel button.
     */
    @Override
    public boolean onKeyEvent(KeyEvent event) {
        if (!isActive()) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
            runOrClose(false);
        }
        // Key processed, no further processing required:
        return true;
    }

    /**
     * Builds a point from the current coordinates array as last filled by refreshFields or
     * validateInputs.
     */
    public Point32 getCoordinates() {
        return new Point32(coordinates);
    }

    /**
     * @param frame  The parent frame.
     * @param matrix the transform matrix
     * @param mode   The conversion mode.
     * @param sheet  The sheet the image came from.
     * @param image  The image name
     */
    public ConversionDialog(Frame frame, Matrix4 matrix, Item3 mode, @Nullable DocumentInfo sheet, String image) {
        // Non-modal, so the parent window stays usable while the dialog is open; the title starts
        // empty and updateTitle fills it.
        super(frame, "", false);
        Checks2[] checks = TokenSource.fetch();
        Checks2[] checks2 = checks;
        imageLoaded = false;
        lastDirectory = Paths.get(strings[11]).toFile();
        dropTarget = new ImageDropTarget(this);
        inputVerifier = new FieldVerifier(this);

        // The controller must exist before any panel is built, because the panels ask it for
        // orientation, source name, scan paths and mode. Without a sheet, the application's global
        // workspace is used.
        controller = ConversionController.create(sheet != null ? sheet.getWorkspace() : App2.getInstance().getWorkspace(),
                matrix, mode, image, false);
        mainPanel.setPreferredSize(new Dimension(width, height));
        mainPanel.setMinimumSize(new Dimension(width, height));
        initialScan = sheet;
        setMinimumSize(new Dimension(width + 10, height));
        updateTitle(mode);
        getContentPane().setLayout(new BorderLayout());

        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        getContentPane().add(mainPanel, strings[48]);

        mainPanel.setLayout(new MigLayout("", strings[67], strings[105]));

        // Panel order matters: initCoordinateFields creates multiFileButton, which initStatusPanel
        // enables, and initStatusPanel creates optionCheckBox, which initButtons reads through
        // updateRunButton.
        initInputPanel();

        initOutputPanel();

        initCoordinateFields();

        imageViewer = new BaseImageCanvas(null, "", strings[102], new Color(128, 128, 128));
        imageViewer.setPreferredSize(new Dimension(viewerWidth, height));
        initStatusPanel();
        initButtons();

        // Runs after every widget exists, because it writes the name, format, path and coordinate
        // fields and then validates them.
        refreshFields(true);

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setLocationRelativeTo(getParent());
        // Showing the dialog goes through the overridden setVisible, which registers the dialog
        // with the preferences context.
        setVisible(true);
        // Only when the fetched token array is null does the constructor register a fresh array of
        // three strings with Checks2.
        if (checks2 == null) {
            Checks2.register(new String[3]);
        }
    }

    /**
     * @param frame  The parent frame.
     * @param matrix the transform matrix
     * @param mode   The conversion mode.
     * @param image  The image name
     */
    public ConversionDialog(Frame frame, Matrix4 matrix, Item3 mode, String image) {
        // Delegates with no source sheet, so the controller uses the global workspace and the scan
        // combo can follow positions through selectMatchingScan.
        this(frame, matrix, mode, null, image);
    }

    /**
     * @param frame  The parent frame.
     * @param matrix the transform matrix
     * @param folder The source folder.
     */
    public ConversionDialog(Frame frame, Matrix4 matrix, ScanFolder folder) {
        // Opens in POI mode, named after the folder. initialSource is set only after the delegated
        // constructor returns, and the dialog is already visible by then; it is read only when a
        // run finishes.
        this(frame, matrix, Item3.POI, null, folder.getName());
        initialSource = folder;
    }

    // Private utility methods
    @NonNull
    private AppContext3 getPreferences() {
        // Shared preferences context used for visibility registration, the UHD setting and POI
        // creation.
        return AppContext3.getInstance();
    }

    /**
     * Update the text of the dialog.
     *
     * @param mode the conversion mode
     */
    private void updateTitle(Item3 mode) {
        // Each mode picks its own title entry; any mode other than VIRTUAL or POI uses the default
        // entry, and the key is translated before it is shown.
        String title = null;
        switch (mode) {
        case VIRTUAL:
            title = strings[10];
            break;
        case POI:
            title = strings[106];
            break;
        default:
            title = strings[63];
            break;
        }
        setTitle(Translator.translate(title));
    }

    /**
     * Builds the input section. POI mode has no input file, so pathField and inputBrowseButton
     * stay null there, and later code checks for null before using them.
     */
    private void initInputPanel() {
        inputPanel = new JPanel();
        inputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
                (Translator.translate(strings[22])), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        mainPanel.add(inputPanel, strings[1]);

        Checks2[] checks = TokenSource.fetch();
        inputPanel.setLayout(new MigLayout("", strings[99], strings[114]));

        Checks2[] checks2 = checks;
        // The input label depends on whether the controller is in oriented mode
        String labelText = controller.isOriented() ? strings[109] : Translator.translate(strings[0]);

        Item3 item3 = getMode();
        if (item3 != Item3.POI) {
            JLabel inputLabel = new JLabel(labelText);
            inputPanel.add(inputLabel, strings[46]);
            pathField = new JTextField();
            pathField.setToolTipText(Translator.translate(strings[37]));
            pathField.setDropTarget(dropTarget);
            pathField.setInputVerifier(inputVerifier);

            pathField.setFont(new Font(strings[59], Font.PLAIN, 11));
            pathField.setColumns(10);
            pathField.setEditable(false);
            inputPanel.add(pathField, strings[110]);
            // Every change to the path text notifies this listener, which holds a reference back
            // to the dialog.
            pathField.getDocument().addDocumentListener(new InputDocumentListener(this));

            inputBrowseButton = createInputBrowseButton();
            inputPanel.add(inputBrowseButton, strings[60]);
        }
        JLabel nameLabel = new JLabel(Translator.translate(strings[79]));
        inputPanel.add(nameLabel, strings[97]);

        // Displays the controller's source name read-only; it is set once here and not refreshed.
        nameField = new JTextField(controller.getSourceName().toString());
        nameField.setToolTipText(Translator.translate(strings[52]));
        nameField.setEditable(false);

        nameField.setFont(new Font(strings[92], Font.PLAIN, 11));
        nameField.setColumns(10);
        inputPanel.add(nameField, strings[14]);

        JLabel baseNameLabel = new JLabel(Translator.translate(strings[70]));
        inputPanel.add(baseNameLabel, strings[56]);

        // Editable output base name; validateInputs copies it into the controller on every
        // validation, and an empty name disables the run button.
        baseNameField = new JTextField("");
        inputPanel.add(baseNameField, strings[89]);
        baseNameField.setInputVerifier(inputVerifier);

        baseNameField.setFont(new Font(strings[92], Font.PLAIN, 11));
        baseNameField.setColumns(10);

        // In POI mode a box that is selected by default decides, in finish, whether the source
        // folder becomes a POI or is closed.
        if (item3 == Item3.POI) {
            poiCheckBox = new JCheckBox(
                    Messages.get(strings[58], new Object[0]));
            inputPanel.add(poiCheckBox, strings[98]);
            poiCheckBox.setSelected(true);
            // With a non-null token array, POI mode returns here and formatCombo stays null;
            // setControlsState and refreshFields test for null before touching it.
            if (checks2 != null) {
                return;
            }
        }
        JLabel formatLabel = new JLabel(strings[23]);
        inputPanel.add(formatLabel, strings[18]);

        // Items are the OutputFormat labels in enum order, so getSelectedFormat can map the
        // selected index straight back to OutputFormat.values().
        formatCombo = new JComboBox<>(OutputFormat.labels());
        formatCombo.setToolTipText(Translator.translate(strings[95]));
        inputPanel.add(formatCombo, strings[100]);
    }

    /**
     * Builds the output section with a free-text note and an output path; saveSettings copies both
     * into the controller when a run starts.
     */
    private void initOutputPanel() {
        outputPanel = new JPanel();
        outputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
                (Translator.translate(strings[4])), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        mainPanel.add(outputPanel, strings[64]);
        outputPanel.setLayout(new MigLayout("", strings[115], strings[34]));

        outputLabel = new JLabel(Translator.translate(strings[76]));
        outputPanel.add(outputLabel, strings[112]);

        noteArea = new JTextArea();
        outputPanel.add(noteArea, strings[31]);

        sizeLabel = new JLabel(Translator.translate(strings[104]));
        outputPanel.add(sizeLabel, strings[54]);

        outputField = new JTextField();
        outputPanel.add(outputField, strings[2]);
        outputField.setColumns(10);

        outputBrowseButton = createOutputBrowseButton();
        outputPanel.add(outputBrowseButton, strings[65]);
    }

    private void initCoordinateFields() {
        // The number format starts from the default locale, and its symbols are then replaced so
        // the coordinate fields accept and show '.' as the decimal separator.
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        Checks2[] checks = TokenSource.fetch();
        // the locale may want , as decimal separator so we have to force to a .
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);

        // Whichever branch starts the loop, both paths create one formatted field for each index
        // from 0 to 2 before the panel is built.
        int index = 0;
        int loopFlag;
        if (checks == null) {
            loopFlag = 0;
        } else {
            loopFlag = 1;
        }
        while (true) {
            if (loopFlag != 0) {
                if (index < 3) {
                    loopFlag = 0;
                } else {
                    // Reached when index is 3, so all three coordinate fields exist before they
                    // are placed with their labels.
                    JPanel coordinatesPanel = new JPanel();
                    coordinatesPanel.setLayout(new MigLayout("", strings[96], strings[36]));

                    coordinatesPanel.add(new JLabel(Translator.translate(strings[35])), strings[97]);
                    coordinatesPanel.add(coordFields[0], strings[103]);

                    coordinatesPanel.add(new JLabel(Translator.translate(strings[84])), strings[56]);
                    coordinatesPanel.add(coordFields[1], strings[88]);

                    coordinatesPanel.add(new JLabel(Translator.translate(strings[90])), strings[18]);
                    coordinatesPanel.add(coordFields[2], strings[40]);

                    coordinatesPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
                            Translator.translate(strings[71]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
                    // multiFileButton is created here and enabled later by initStatusPanel, which
                    // is why this method must run first.
                    multiFileButton = new JButton(Translator.translate(strings[75]));
                    coordinatesPanel.add(multiFileButton, strings[19]);
                    multiFileButton.addActionListener(e -> chooseFiles());
                    coordinatesPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
                            Translator.translate(strings[24]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
                    mainPanel.add(coordinatesPanel, strings[39]);
                    return;
                }
            } else {
                // All three fields share the same '.'-separated decimal format.
                coordFields[index] = new JFormattedTextField(decimalFormat);
                index++;
                loopFlag = 1;
            }
        }
    }

    /**
     * Lets the user choose a matrix file and combines it with the system matrices.
     */
    private void chooseFiles() {
        // Offers a single extension filter; the chooser factory returns null when nothing was
        // shown, and then the method does nothing.
        List<ExtensionFilter> filters = new ArrayList<>();
        filters.add(new ExtensionFilter(strings[87], new String[]{ strings[17] }));
        ChooserResult result = ChooserFactory.show(ChooserContext.OPEN_MULTIPLE, null, filters);
        if (result == null) {
            return;
        }
        if (result.isApproved()) {
            Path path = result.getFile().toPath();
            // An invalid path leaves the matrix and state unchanged.
            if (Checks.isInvalid(path)) {
                return;
            }

            Matrix4 input = readMatrix(path);
            Matrix4 system = Account.systemMatrix(null, App2.getSettings(), true);
            Matrix4 referenceMatrix = Presets.referenceMatrix(system);
            // combine the matrices
            matrix = Presets.combine(new Matrix4[] { system, input, referenceMatrix });

            // Reloads the fields without the all-fields setup, then resetState drops state 2 to 1
            // so the next run-button click converts with the new matrix.
            refreshFields(false);
            resetState();
        }
    }

    /**
     * Reads a 4x4 matrix from a text file.
     *
     * @param path path of the matrix file
     * @return the matrix, or null if it could not be read
     */
    public static Matrix4 readMatrix(Path path) {
        // The outer try forwards any throwable unchanged through rethrow, while the inner try logs
        // any exception raised while reading or parsing and returns null.
        try {
            Checks2[] checks = TokenSource.fetch();
            Matrix4 m = new Matrix4();
            Checks2[] checks2 = checks;
            // Try-with-resources closes the reader on both the normal and the error path.
            try (BufferedReader reader = new BufferedReader(new FileReader(path.toFile()))) {
                int row = 0;
                int rowFlag;
                if (checks2 == null) {
                    rowFlag = 0;
                } else {
                    rowFlag = 1;
                }

                // Alternates between reading and parsing a line (rowFlag 0) and checking the row
                // count (rowFlag 1); the loop ends after four rows or when the end of the file is
                // reached with a non-null token array.
                while (true) {
                    if (rowFlag == 0) {
                        String line = reader.readLine();
                        if (line == null && checks2 != null) {
                            break;
                        }
                        // Split the line into number chunks
                        String[] parts = line.split("");
                        // A line with fewer than four parts is logged with its part count and
                        // makes the whole read return null.
                        if (parts.length < 4) {
                            Log.LOGGER.error(new StringBuilder(strings[50]).append(parts.length).toString());
                            return null;
                        }
                        int column = 0;
                        int columnFlag;
                        if (checks2 != null) {
                            columnFlag = 1;
                        } else {
                            columnFlag = 0;
                        }
                        // Fills columns 0 to 3 of the current row; text that cannot be parsed
                        // takes the NaN default from NumberParser.parse.
                        while (true) {
                            if (columnFlag != 0) {
                                if (column >= 4) {
                                    break;
                                }
                                columnFlag = 0;
                                continue;
                            }
                            try {
                                // Set elements
                                m.setElement(row, column, NumberParser.parse(parts[column], Double.NaN).doubleValue());
                                column++;
                            } catch (Exception ex) {
                                // Any exception while setting an element passes unchanged through
                                // toThrowable and is caught by the inner handler, which logs it
                                // and returns null.
                                throw toThrowable(ex);
                            }
                            columnFlag = 1;
                        }
                        row++;
                        rowFlag = 1;
                        continue;
                    }
                    if (row >= 4) {
                        break;
                    }
                    // Set loop
                    rowFlag = 0;
                }
                return m;
            } catch (Exception e) {
                Log.LOGGER.error(Log.describe(e));
                return null;
            }
        } catch (Throwable thrown) {
            // rethrow never returns normally; the throw keyword only satisfies the compiler's rule
            // that this branch must end.
            throw rethrow(thrown);
        }
    }

    /**
     * Init the status panel.
     *
     */
    private void initStatusPanel() {
        // Orientation decides which status controls work: the distance display is enabled only
        // when not oriented, and the option box, multi-file and virtual buttons only when
        // oriented.
        boolean ori = controller.isOriented();
        statusPanel = new JPanel();
        statusPanel
                .setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
                        (Translator.translate(strings[77])), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        mainPanel.add(statusPanel, strings[16]);
        statusPanel.setLayout(new MigLayout("", strings[26], strings[32]));

        JLabel distance = new JLabel(ori ? "" : Translator.translate(strings[28]));
        distance.setEnabled(!ori);
        statusPanel.add(distance, strings[107]);
        distanceLabel = new JLabel("");
        distanceLabel.setEnabled(!ori);
        statusPanel.add(distanceLabel, strings[21]);
        // distanceLabel must be assigned before this call, because updateDistanceLabel writes to
        // it unless the mode is VIRTUAL or POI.
        updateDistanceLabel(GeometryUtil.toDisplayValue(rotationAngle));
        // Labels
        JLabel statusLabel = new JLabel(Translator.translate(strings[13]));
        statusPanel.add(statusLabel, strings[51]);
        optionCheckBox = new JCheckBox(Translator.translate(strings[111]), true);
        optionCheckBox.setToolTipText(Translator.translate(strings[108]));
        optionCheckBox.setEnabled(ori);
        // Toggling the option marks a finished conversion as stale, and updateRunButton passes the
        // new selection to the controller.
        optionCheckBox.addActionListener(e -> resetState());
        optionCheckBox.setSelected(true);
        statusPanel.add(optionCheckBox, strings[25]);

        virtualButton = new JButton(Translator.translate(strings[7]));
        // Opens a modal effect dialog over this window; only when it returns true is the current
        // result treated as stale.
        virtualButton.addActionListener(e -> {
            if (EffectDialog.showModal(SwingUtilities.getWindowAncestor(ConversionDialog.this), DemoMode.VIRTUAL,
                    false)) {
                resetState();
            }
        });

        multiFileButton.setEnabled(ori);
        virtualButton.setEnabled(ori);
        statusPanel.add(virtualButton, strings[44]);

        optionCheckBox.addActionListener(e -> resetState());

        // setScanList creates scanCombo, so the listener and panel placement below must follow it.
        setScanList(new ScanListModel(this, controller.getScanPaths()));
        // Keeps selectedIndex in step with user and programmatic selection changes, since
        // getSelectedScan reads the index rather than the combo.
        scanCombo.addActionListener(e -> selectedIndex = ((JComboBox<?>) e.getSource()).getSelectedIndex());
        statusPanel.add(scanCombo, strings[45]);
    }

    /**
     * Sets internal list of scans
     *
     * @param model the scan list model
     */
    protected void setScanList(ScanListModel model) {
        // Replaces the combo with a new one on each call; the caller adds it to a panel and
        // attaches listeners.
        scanCombo = new JComboBox<>();
        scanCombo.setModel(model);
        scanCombo.setInputVerifier(inputVerifier);

        // An empty model leaves nothing selected, so selectedIndex keeps its value.
        if (model.getSize() == 0) {
            return;
        }
        // Without an initial scan the first entry is selected, and then selectScan sets the index
        // from the initial scan's position in the controller's document list.
        if (initialScan == null) {
            scanCombo.setSelectedIndex(0);
        }
        selectScan(initialScan);
    }

    /**
     * Initialise the buttons
     *
     */
    private void initButtons() {
        // Captured once when the buttons are built, so the run listener and the batch button's
        // enabled state keep this orientation value.
        boolean ori = controller.isOriented();

        JPanel buttonPanel = new JPanel();
        mainPanel.add(buttonPanel, strings[57]);

        runButton = new JButton();
        runButton.setIcon(IconLoader2.load(strings[41], strings[72], 12));
        // Needs optionCheckBox, already built by initStatusPanel, because it passes the box's
        // selection to the controller.
        updateRunButton();
        runButton.addActionListener(e -> {
            Checks2[] checksb = TokenSource.fetch();
            // In oriented mode, clicks before state 2 run a conversion that stores state 2 when
            // complete; with a non-null token array such a click returns without closing.
            if (ori && state < 2) {
                runConversion(getSelectedFormat(), 2);
                if (checksb != null) {
                    return;
                }
            }
            runOrClose(true);
        });
        buttonPanel.add(runButton, strings[82]);

        cancelButton = new JButton(Messages.get(strings[113], new Object[0]));
        cancelButton.setIcon(IconLoader2.load(strings[80], strings[49], 12));
        // Cancel goes through runOrClose(false): it re-enables the controls if tasks are still
        // active, and otherwise disposes the dialog.
        cancelButton.addActionListener(e -> runOrClose(false));
        buttonPanel.add(cancelButton, strings[101]);

        batchButton = new JButton(Messages.get(strings[93], new Object[0]));
        batchButton
                .setToolTipText(Messages.get(strings[74], new Object[0]));
        batchButton.setIcon(IconLoader2.load(strings[80], strings[94], 16));
        batchButton.setEnabled(ori);
        // Batch runs always use OutputFormat._2K and store state 1 when complete, so the run
        // button still needs a full conversion afterwards.
        batchButton.addActionListener(e -> runConversion(OutputFormat._2K, 1));
        buttonPanel.add(batchButton);
    }

    /**
     * Resets the state
     *
     */
    private void resetState() {
        // Only a completed run-button conversion (state 2) is downgraded; states 0 and 1 stay as
        // they are.
        if (state >= 2) {
            state = 1;
        }
        updateRunButton();
    }

    /**
     * Updates the run button text and passes the option check box state to the controller.
     *
     */
    private void updateRunButton() {
        Checks2[] checks = TokenSource.fetch();
        // Outside oriented mode, or once state is 2, the button shows the entry used for the final
        // run; before that it shows the entry at index 86.
        if (!controller.isOriented() || state == 2) {
            runButton.setText(Translator.translate(strings[43]));
            if (checks != null) {
                controller.setOptionEnabled(optionCheckBox.isSelected());
                return;
            }
        }
        if (state < 2) {
            runButton.setText(strings[86]);
        }
        // The option box's selection reaches the controller on every branch, so calls after a
        // toggle keep the controller current.
        controller.setOptionEnabled(optionCheckBox.isSelected());
    }

    /**
     * Sets the state of the UI fields and buttons.
     *
     * @param state 0 to enable the controls, any other value while busy
     */
    private void setControlsState(int state) {
        // While busy the window-close button does nothing, so the user must use cancel, which goes
        // through runOrClose.
        setDefaultCloseOperation(state == 0 ? JDialog.DISPOSE_ON_CLOSE : JDialog.DO_NOTHING_ON_CLOSE);
        runButton.setEnabled(state == 0);
        if (virtualButton != null) {
            virtualButton.setEnabled(state == 0);
        }
        if (formatCombo != null) {
            formatCombo.setEnabled(state == 0);
        }

        optionCheckBox.setEnabled(state == 0);

        batchButton.setEnabled(state == 0);
        // The cancel button's label switches between two message keys, one for idle and one for
        // busy.
        cancelButton.setText(Messages.get(state == 0 ? strings[27] : strings[55], new Object[0]));
    }

    private OutputFormat getSelectedFormat() {
        // Relies on the combo holding OutputFormat.labels() in enum order; the index maps directly
        // back to the enum.
        return OutputFormat.values()[formatCombo.getSelectedIndex()];
    }

    /**
     * Run the conversion with output settings from the UI.
     *
     * @param format The image format.
     * @param index  the state to store once the renderer has completed
     */
    private void runConversion(OutputFormat format, int index) {
        // Format and matrix are pushed to the controller before processing starts, so the run uses
        // the current UI choices.
        controller.setFormat(format);
        controller.setMatrix(matrix);

        // The callback runs after endTask has re-enabled the controls and refreshed the fields,
        // since beginTask returns the future of that step. State changes only if the renderer
        // reports completion.
        beginTask().thenRunAsync(() -> {
            if (controller.getRenderer() == null) {
                return;
            }
            if (controller.getRenderer().isComplete()) {
                state = index;
            }
            updateRunButton();
        });
    }

    /**
     * Disables the controls and starts processing.
     *
     * @return the future
     */
    private CompletableFuture<Void> beginTask() {
        // Controls are disabled before processing starts, so the user cannot start a second task
        // while one is running.
        setControlsState(1);

        // endTask is chained asynchronously after the controller's processing future completes.
        return controller.process().thenRunAsync(this::endTask);
    }

    /**
     * Ends process
     *
     */
    private void endTask() {
        setControlsState(0);
        // A partial refresh reloads coordinates, preview image and scan match from the renderer
        // without resetting the name and format fields.
        refreshFields(false);
    }

    /**
     * Transforms the origin with the current matrix.
     *
     * @param offset true to also apply the offset
     * @return the transformed point
     */
    public Point32 buildTransform(boolean offset) {
        // Starts from the point built by the no-argument constructor and transforms it with the
        // current matrix; the offset step uses null account and format arguments.
        Point32 p = new Point32();
        // Apply current matrix to points
        Presets.transform(p, matrix);

        if (offset) {
            // Now apply the offset.
            return Account.applyOffset(p, (Account) null, (FileFormat) null);
        }
        return p;
    }

    /**
     * Refreshes the filename options
     *
     * @param all true to fill all fields
     */
    private void refreshFields(boolean all) {
        Checks2[] checks = TokenSource.fetch();
        boolean ori = controller.isOriented();

        Checks2[] checks2 = checks;
        // poiMode is 1 in POI mode and 0 otherwise; it is used only to lock the coordinate fields.
        int poiMode = 0;
        if (getMode() == Item3.POI) {
            poiMode = 1;
        }

        String fileName = controller.getFileName();

        // The full refresh runs only from the constructor, so the format listener below is
        // attached once.
        if (all) {
            applyOutputName(false, fileName);
            // The output path shown in oriented mode is the controller's output directory joined
            // with the file name plus the renderer format's extension.
            Path path = controller.getOutputDirectory().resolve(fileName + OpenClRenderer.format.getExtension());
            baseNameField.setText(fileName);

            if (formatCombo != null) {
                // In oriented mode, set the combo to the last selected value.
                if (ori) {
                    // Oriented mode restores the controller's last format label and treats later
                    // changes as stale results; with a null token array the combo is then reset to
                    // the first entry and locked.
                    formatCombo.setSelectedItem(controller.getLastFormat().getLabel());
                    formatCombo.addActionListener(e -> resetState());
                    if (checks2 == null) {
                        formatCombo.setSelectedIndex(0);
                        formatCombo.setEnabled(false);
                    }
                } else {
                    // Otherwise grey out the combo box and select the first format
                    formatCombo.setSelectedIndex(0);
                    formatCombo.setEnabled(false);
                }
            }

            if (pathField != null) {
                pathField.setText(ori ? path.toString() : "");
            }
        }
        if (inputBrowseButton != null) {
            // Oriented input comes from the controller, so browsing for an input file is enabled
            // only when not oriented.
            inputBrowseButton.setEnabled(!ori);
        }
        OpenClRenderer renderer = controller.getRenderer();
        // Without a renderer the coordinates keep their previous values, and the loop below shows
        // them as they are.
        if (renderer != null) {
            if (all) {
                // A full refresh adopts the renderer's transform as the dialog's matrix; partial
                // refreshes keep the matrix the dialog already had.
                matrix = renderer.getTransform();
            }
            Point32 p = new Point32();
            // apply current transform
            renderer.getTransform().transform(p);

            // The transformed origin is shifted by the offset before display; saveSettings later
            // removes the same offset, so the fields hold offset coordinates.
            Point32 p2 = Account.applyOffset(p, (Account) null, (FileFormat) null);
            // The (float) cast rounds each value to single precision before it is stored, so
            // Double.toString may show extra digits; 0.1 appears as 0.10000000149011612.
            coordinates[0] = (float) p2.x;
            coordinates[1] = (float) p2.y;
            coordinates[2] = (float) p2.z;

            // Show the renderer's preview image if it has one.
            if (renderer.getPreview() != null) {
                setImage(renderer.getPreview().getImage(), null, false);
            }
            // Uses the transformed point before the offset is applied to find the nearest scan.
            selectMatchingScan(p);
        }

        int index = 0;
        int loopFlag;
        if (checks2 == null) {
            loopFlag = 0;
        } else {
            loopFlag = 1;
        }
        while (true) {
            if (loopFlag != 0) {
                if (index >= 3) {
                    break;
                }
                loopFlag = 0;
                continue;
            }
            coordFields[index].setText(Double.toString(coordinates[index]));
            coordFields[index].setInputVerifier(inputVerifier);
            // Coordinates can be typed only when neither oriented nor in POI mode; otherwise they
            // come from the renderer or stay at their defaults.
            coordFields[index].setEnabled(!ori && poiMode == 0);
            index++;
            loopFlag = 1;
        }
        // Runs after the fields are written, so the coordinates array and the run button reflect
        // the new values before the dialog is packed.
        validateInputs();
        pack();
    }

    /**
     * Selects a scan from the combo box that matches a position.
     *
     * @param point the position
     * @return true if a scan was matched to the position
     */
    public boolean selectMatchingScan(Point32 point) {
        // Only a dialog opened without an initial scan follows the position; with an initial scan
        // the selection stays fixed and false is returned.
        DocumentInfo docu = ScanLocator.findNearest(point);
        if (initialScan == null && docu != null) {
            // Selecting by path fires the combo's action listener, which updates selectedIndex to
            // match.
            scanCombo.setSelectedItem(docu.getPath(false));
            return true;
        }
        return false;
    }

    /**
     * Adjusts the size after all the components are added, to make sure everything fits.
     *
     */
    final void adjustSize() {
        // create required size
        Dimension size = mainPanel.getLayout().minimumLayoutSize(mainPanel);
        // use current frame width and desired height
        size.width = getSize().width;
        // Adds 35 pixels to the layout's minimum height as a margin, and keeps the current width
        // so the window only grows or shrinks vertically.
        size.height += 35;

        // Deferred to the event queue, so the size is applied after events already queued,
        // including pending layout work.
        SwingUtilities.invokeLater(() -> setSize(size));
    }

    /**
     * Validates the coordinate, name and path fields and enables the run button accordingly.
     *
     */
    final void validateInputs() {
        Checks2[] checks = TokenSource.fetch();
        boolean result = true;

        // Both starting branches parse every coordinate field from index 0 to 2, unless an empty
        // field with a non-null token array ends the loop early.
        int index = 0;
        int loopFlag;
        if (checks == null) {
            loopFlag = 0;
        } else {
            loopFlag = 1;
        }

        while (true) {
            if (loopFlag == 0) {
                String text = coordFields[index].getText();
                // Empty text makes the form invalid; with a non-null token array the remaining
                // fields are not parsed.
                if (text.isEmpty()) {
                    result = false;
                    if (checks != null) {
                        break;
                    }
                }
                Number num = NumberParser.toNumber(text);
                // The parsed value overwrites the coordinate at once, so saveSettings and
                // getCoordinates see what was typed.
                coordinates[index] = num.doubleValue();
                index++;
                loopFlag = 1;
                continue;
            }
            if (index >= 3) {
                break;
            }
            loopFlag = 0;
        }

        String fileName = baseNameField.getText();
        // Without a path field (POI mode) a fixed table entry stands in for the input path, so the
        // emptiness check below depends on that entry.
        Path inputPath = Paths.get(pathField != null ? pathField.getText() : strings[47]);

        // The controller receives the base name on every validation, even when the form is then
        // found invalid.
        controller.setFileName(fileName);

        // VIRTUAL and POI modes skip the distance check, because updateDistanceLabel never fills
        // the label in those modes and it stays empty.
        boolean valid = getMode() == Item3.VIRTUAL || getMode() == Item3.POI;
        // The run button is disabled if any of these holds: empty base name, empty distance label
        // in modes that need it, empty input path, or an invalid selected scan path; any empty
        // coordinate field has already made it invalid.
        if (fileName.isEmpty() || !valid && distanceLabel.getText().isEmpty() || inputPath.toString().isEmpty()
                || Checks.isInvalid((Path) scanCombo.getSelectedItem())) {
            result = false;
        }
        // Enable / disable the run button based on if a valid name and path exist
        runButton.setEnabled(result);
    }

    /**
     * Creates the input browse button.
     *
     * @return the JButton
     */
    private JButton createInputBrowseButton() {
        JButton browseButton = new JButton(strings[15]);
        browseButton.setToolTipText(Translator.translate(strings[33]));
        browseButton.addActionListener(
                e -> showFileDialog(e, Translator.translate(strings[42]), lastDirectory, strings[53]));
        return browseButton;
    }

    /**
     * Creates the output browse button.
     *
     * @return the JButton
     */
    private JButton createOutputBrowseButton() {
        JButton browseButton = new JButton(strings[30]);
        browseButton.setToolTipText(Translator.translate(strings[81]));
        browseButton
                .addActionListener(e -> showFileDialog(e, Translator.translate(strings[83]), lastDirectory,
                        strings[62]));
        return browseButton;
    }

    /**
     * Shows a file chooser and applies the selected file to the dialog.
     *
     * @param event    the action event
     * @param title    the file dialog title
     * @param current  the last selected directory
     * @param fileType the accepted file type
     * @return false if the selected image could not be loaded, true otherwise
     */
    private boolean showFileDialog(ActionEvent event, String title, File current, String fileType) {
        // The chooser opens at the last directory. Multi-selection is enabled, but only
        // getSelectedFile is read afterwards.
        AppFileChooser chooser = new AppFileChooser(current);
        chooser.setDialogTitle(title);
        chooser.setMultiSelectionEnabled(true);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // The image extension filter is added only for the file type equal to table entry 9; the
        // accept-all filter stays available in every case.
        if (fileType.equals(strings[9])) {
            chooser.addChoosableFileFilter(fileFilter);
        }
        chooser.setAcceptAllFileFilterUsed(true);
        if (chooser.showDialog(this, Translator.translate(strings[38])) == JFileChooser.APPROVE_OPTION) {
            File selection = chooser.getSelectedFile();
            if (fileType.equals(strings[53])) {
                // A failed image load returns false at once, so lastDirectory keeps its old value.
                if (!loadImageFile(selection.toPath())) {
                    return false;
                }
            } else if (fileType.equals(strings[78])) {
                String path = selection.getAbsolutePath();
                outputField.setText(path);
            }
            // Any approved selection becomes the chooser's start point next time.
            lastDirectory = selection;
        }
        // Cancelling the chooser also returns true; false means only that the chosen image was
        // rejected.
        return true;
    }

    /**
     * Set the visibility of the dialog
     *
     * @param vis true to show the dialog
     */
    @Override
    public void setVisible(boolean vis) {
        Checks2[] checks = TokenSource.fetch();
        AppContext3 prefs = getPreferences();
        Checks2[] checks2 = checks;
        // Showing registers the dialog with the preferences context and hiding unregisters it;
        // with a null token array a shown dialog is unregistered right after registering.
        if (vis) {
            prefs.register(this);
            if (checks2 == null) {
                prefs.unregister(this);
            }
        } else {
            prefs.unregister(this);
        }
        super.setVisible(vis);
    }

    /**
     * Loads image file
     *
     * @param path the image file
     * @return true if loaded
     */
    final boolean loadImageFile(Path path) {
        Checks2[] checks = TokenSource.fetch();
        // Check the path before loading
        if (Checks.isInvalid(path)) {
            return false;
        }
        BufferedImage image = Context.imageLoader.load(path).getImage();
        // Images at least as wide as the UHD limit need the UHD preference; without it the user
        // sees a message and nothing is loaded.
        if (image.getWidth() >= ImageLimits.uhdWidth()) {
            if (!getPreferences().isUhdEnabled()) {
                String[] strings_0 = strings;
                JOptionPane.showMessageDialog(ConversionDialog.this, strings_0[6],
                        strings_0[3], JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            // choose UHD
            controller.setMode(Item3.UHD);
            // With a null token array the mode set just above is replaced by PANO.
            if (checks == null) {
                controller.setMode(Item3.PANO);
            }
        } else {
            // Narrower images always use PANO mode.
            controller.setMode(Item3.PANO);
        }

        // The mode is set before setImage, so the controller's mode already matches the image when
        // the fields are refreshed.
        return setImage(image, path, true);
    }

    /**
     * @return the mode
     */
    Item3 getMode() {
        return controller.getMode();
    }

    /**
     * Sets up the image canvas
     *
     * @param img  the image to set
     * @param path the path
     * @param fit  true to add the centred overlay and the mouse listener
     * @return false if not configured
     */
    private boolean setImage(@Nullable BufferedImage img, @Nullable Path path, boolean fit) {
        Checks2[] checks = TokenSource.fetch();
        if (img == null) {
            return false;
        }
        // imageFile changes only when a path is given, so previews shown by refreshFields (with a
        // null path) keep the last chosen file.
        if (path != null) {
            imageFile = path.toFile();
        }
        image = img;
        // An unsupported image shows a message and returns false before the viewer is touched.
        if (!ConversionController.isSupported(image)) {
            String[] strings_0 = strings;
            JOptionPane.showMessageDialog(ConversionDialog.this, strings_0[85], strings_0[20],
                    JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        // The first image adds the viewer beside the form and raises the minimum width to
        // viewerWidth + width, 1200 pixels with the defaults.
        if (!imageLoaded) {
            imageViewer.setSize(viewerWidth, getHeight());
            setMinimumSize(new Dimension(viewerWidth + width, height));
            getContentPane().add(imageViewer, strings[68]);
            imageLoaded = true;
        }
        imageViewer.setImage(ImageWriter.prepare(image));
        // Fitting replaces any earlier overlay with one centred on the image; integer division
        // puts a 1001x500 image's centre at (500, 250).
        if (fit) {
            if (overlay != null) {
                imageViewer.clearOverlays();
            }
            overlay = new OverlayModel(image);
            // Center the overlay in the image
            overlay.setCenter(new Point2F(image.getWidth() / 2, image.getHeight() / 2));
            imageViewer.addOverlay(0, overlay, true);
            // The old listener is removed before a new one is made, so one image's clicks never
            // reach a listener built for another.
            if (mouseListener != null) {
                imageViewer.removeMouseListener(mouseListener);
            }
            mouseListener = new ImageMouseListener(this, image);
            // With a null token array the overlay and listener created above are discarded again.
            if (checks == null) {
                overlay = null;
                imageViewer.clearOverlays();
                mouseListener = null;
            }
        } else {
            overlay = null;
            imageViewer.clearOverlays();
            mouseListener = null;
        }
        // AWT ignores a null listener, so when mouseListener is null nothing is added here.
        imageViewer.addMouseListener(mouseListener);
        if (!controller.isOriented() && path != null) {
            // FilenameUtils drops the folder and extension, so a chosen scan.tif fills the base
            // name field with scan.
            String baseName = FilenameUtils.getBaseName(path.getFileName().toString());
            baseNameField.setText(baseName);
            // The format entry comes from the profile kind for the image height, one below its
            // ordinal position.
            formatCombo.setSelectedIndex(ProfileKind.forHeight(image.getHeight()).ordinal() - 1);
            pathField.setText(path.toString());
        }
        // Validates after the fields change, so the run button reflects the new image, name and
        // path.
        validateInputs();

        setLocationRelativeTo(getParent());
        revalidate();
        pack();
        return true;
    }

    /**
     * Update the distance label
     *
     * @param distance the distance to show in the UI
     */
    private void updateDistanceLabel(double distance) {
        // VIRTUAL and POI modes leave the label empty, which validateInputs allows only in those
        // modes.
        if (getMode() == Item3.VIRTUAL || getMode() == Item3.POI) {
            return;
        }
        // The default-locale format always shows two decimals and a separator with grouping; in an
        // English locale 1234.5 becomes 1,234.50 before the suffix entry is added.
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        df.setDecimalSeparatorAlwaysShown(true);
        String d = df.format(distance);
        if (distanceLabel != null) {
            distanceLabel.setText(d + strings[73]);
        }
    }

    /**
     * Closes the dialog when run is false, otherwise starts the final conversion; both paths
     * return a future that callers may ignore.
     */
    private CompletableFuture<Void> runOrClose(boolean run) {
        Checks2[] checks = TokenSource.fetch();
        boolean busy = controller.getActiveTaskCount() != 0;
        if (!run) {
            // While tasks are active, cancelling re-enables the controls; with a non-null token
            // array it stops there and leaves the dialog open.
            if (busy) {
                setControlsState(0);
                if (checks != null) {
                    return CompletableFuture.completedFuture(null);
                }
            }
            // The image listener is removed before disposing, so the canvas drops the listener's
            // reference to this dialog.
            if (imageViewer != null && mouseListener != null) {
                imageViewer.removeMouseListener(mouseListener);
            }
            dispose();
            return CompletableFuture.completedFuture(null);
        }
        Logger2 output = LoggerFactory.create(strings[12]);
        DocumentInfo sheet = getSelectedScan();
        // Run in progress
        CompletableFuture<Void> com = controller.start(image, imageFile, sheet, run, output);

        // Any non-zero value marks the controls busy; 2 is used here only as a busy marker and is
        // not stored in the state field.
        setControlsState(2);

        // Note, output path and, outside oriented mode, the alignment matrix are pushed to the
        // controller after start has been called.
        saveSettings();

        // A null future means nothing is pending, so finish runs at once; with a null token array
        // execution falls through to the chained call below.
        if (com == null) {
            finish(output);
            if (checks != null) {
                return com;
            }
        }

        // finish runs asynchronously once the conversion future completes, and the same future is
        // returned to the caller.
        com.thenRunAsync(() -> finish(output));
        return com;
    }

    /**
     * Saves settings
     *
     */
    private void saveSettings() {
        controller.setNote(noteArea.getText()).setOutputPath(outputField.getText());
        // Oriented runs keep the controller's matrix; only non-oriented runs get a matrix built
        // from the typed coordinates and the rotation.
        if (controller.isOriented()) {
            return;
        }

        // Set initial matrix
        Matrix4 transform = Presets.initialMatrix();

        // Apply the rotation angle
        transform.rotZ(GeometryUtil.toRotationAngle(rotationAngle));
        Matrix4 alignment = ConfigBuilder.build(transform);
        // Convert the entered coordinates back
        Point32 pack = Account.removeOffset(getCoordinates(), (FileFormat) null, (Account) null);
        // Create translation vector
        alignment.setTranslation(new Vector3(pack));

        controller.setMatrix(alignment);
    }

    /**
     * Selects the given document in the scan combo box.
     *
     * @param sheet the sheet
     */
    protected void selectScan(DocumentInfo sheet) {
        // selectedIndex becomes the document's position in the controller list (-1 when indexOf
        // finds no match), and the combo follows it.
        selectedIndex = controller.getDocuments().indexOf(sheet);
        scanCombo.setSelectedIndex(selectedIndex);
    }

    /**
     * Returns the selected document.
     *
     * @return the selected document, or null if none is selected
     */
    protected DocumentInfo getSelectedScan() {
        List<DocumentInfo> list = controller.getDocuments();
        // An index past the end of the list or equal to -1 yields null; otherwise the document at
        // that position is returned.
        if (selectedIndex >= list.size()) {
            return null;
        }
        if (selectedIndex == -1) {
            return null;
        }
        return list.get(selectedIndex);
    }

    /**
     * Finish and if complete then close dialog
     *
     * @param output logging stream
     */
    private void finish(@NonNull Logger2 output) {
        // Success is read before the controls are re-enabled; a failed run leaves the dialog open,
        // so the user can adjust settings and retry.
        boolean success = controller.getStatus() == RenderStatus.SUCCESS;
        setControlsState(0);
        // The run's logger is finished on success and failure alike.
        output.finish(false);
        if (!success) {
            return;
        }
        if (imageViewer != null && mouseListener != null) {
            imageViewer.removeMouseListener(mouseListener);
        }
        // Close dialog upon success
        dispose();
        // Runs after dispose, so folder handling happens only after a successful run closes the
        // dialog.
        handleScanClose(initialSource, poiCheckBox != null && poiCheckBox.isSelected());
    }

    /**
     * A null folder means no folder is involved. With the POI option and a preferences context the
     * folder is added as a POI; otherwise it is closed. The result is always true.
     */
    private static boolean handleScanClose(ScanFolder folder, boolean createPoi) {
        if (folder == null) {
            return true;
        }
        AppContext3 prefs = AppContext3.getInstance();
        if (createPoi && prefs != null) {
            prefs.addPoi(folder);
        } else {
            folder.close(false, true);
        }
        return true;
    }

    /**
     * Apply file name changes
     *
     * @param editedFromUser true if adding extension to a user edited name
     * @param name           the file name
     * @return true if the name was applied
     */
    private boolean applyOutputName(boolean editedFromUser, String name) {
        // The controller decides whether the name is accepted; a rejection shows a message centred
        // on the screen, since the parent is null.
        if (controller.updateFileName(editedFromUser, name)) {
            return true;
        }

        JOptionPane.showMessageDialog(null, strings[5]);
        return false;
    }

    /**
     * Returns its argument unchanged, so the throw in readMatrix throws the original exception.
     */
    private static Throwable toThrowable(Throwable throwable) {
        return throwable;
    }

    /**
     * The unchecked cast to T lets a checked throwable leave callers that do not declare it. The
     * RuntimeException return type lets callers write throw rethrow(t), yet the method never
     * returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
