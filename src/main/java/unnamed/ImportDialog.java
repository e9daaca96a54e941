/*
 * Provides a Swing dialog that lets the user pick files through the inherited file chooser, shows
 * the picked paths with unit, source-format and option controls, and turns each path into a
 * Project2 that an ImportWorker processes in the background. show or open calls display, which
 * runs the chooser, rebuilds the panels and calls refreshSelection to derive control states from
 * each file's FormatHandler. The OK button runs startImport, which builds projects through
 * importFile and routeByType, starts the worker and, through the completion callback
 * onImportFinished, reaches showSummary. lastDirectory and lastFilter are static, so chooser
 * location and filter carry over between dialogs, and the constructor's register is matched by
 * dispose's unregister.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geometry.Matrix4;
import geometry.Vector3;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javafx.stage.FileChooser;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for importing files into the application.
 */
public class ImportDialog extends FileChooserDialog implements DismissableDialog
{
    private static final boolean DEBUG = false;
    private static final long serialVersionUID = 1L;
    /**
     * Built in the static block once the string table exists; updateFormatCombo offers it as the
     * only extra entry when the selection allows it, so ProjectSettings is usable as a FileFormat.
     */
    public static final ProjectSettings userDefinedFilter;
    /**
     * Static and initially true; gates whether the skip-duplicates box is enabled in
     * buildOptionsPanel and whether OBJ projects get their state set in routeByType.
     */
    private static boolean macEnabled = true;
    @Nullable
    public ProgressDialog progressDialog = null;
    @Nullable
    ImportWorker importWorker = null;
    private JButton okButton;
    private JButton cancelButton;
    private JTextField pathField;
    private JLabel countLabel;
    private JCheckBox recursiveCheck;
    private JCheckBox skipDuplicatesCheck;
    private JCheckBox autoDetectCheck;
    @Nullable private JCheckBox previewCheck;
    private JComboBox<LengthUnit> unitComboBox;
    private JComboBox<FileFormat> formatComboBox;
    private JCheckBox readOnlyCheck;
    private AppContext owner3;
    private AppContext4 settings;
    private JPanel fileListPanel = null;
    private JPanel optionsPanel = null;
    private static DocumentFormat sharedInstance;
    /**
     * Bound to Escape in the constructor; dispose also unpublishes and unregisters this dialog.
     */
    ActionListener actionListener = event -> dispose();
    private boolean hasFiles = false;
    /**
     * Both points start at the origin and are exchanged with a PositionDialog in chooseStartEnd.
     */
    private Geometry2.Point3 startPoint;
    private Geometry2.Point3 endPoint;

    @Nullable
    protected static File lastDirectory;
    @Nullable
    protected static FileChooser.ExtensionFilter lastFilter;

    /**
     * Rebuilt on each startImport; routeByType adds only RVM projects to it, so showSummary
     * reports on those alone.
     */
    private List<Project2> importedFiles;
    /**
     * Fixed table of 77 entries indexed throughout the class for text keys, icon names and layout
     * constraints.
     */
    private static final String[] strings;

    static
    {
        // The string table is stored as two length-prefixed, XOR-masked segments
        String[] decoded = new String[77];
        // The count returned by the first segment is the start index for the second, so the second
        // segment's entries follow directly after the first.
        int count = decodeSegment("", 16, 73, decoded, 0);
        decodeSegment("", 13, 103, decoded, count);
        strings = decoded;
        // Must come after strings is assigned, because the filter's label is read from the table.
        userDefinedFilter = new ProjectSettings(null, null, FilterKind.USER_DEFINED, strings[50], null);
        sharedInstance = null;
        lastDirectory = null;
        lastFilter = null;
    }

    /**
     * Decodes entries one after another: each entry is the next length characters from start,
     * every character XORed with key combined with maskAt of its position inside that entry, then
     * interned and stored at out[count]. The character right after an entry gives the next entry's
     * length, so with firstLength 16 the first entry spans characters 0 to 15, character 16 holds
     * length L and the next entry spans 17 to 16 plus L. Returns the updated count; out must have
     * room for every entry.
     */
    private static int decodeSegment(String data, int firstLength, int key, String[] out, int count)
    {
        int length = firstLength;
        int start = 0;
        while (data.length() > 0)
        {
            char[] chars = data.substring(start, start + length).toCharArray();
            for (int i = 0; i < chars.length; i++)
            {
                // The mask index restarts at zero for each entry and repeats with period seven, so
                // positions 1 and 8 use the same mask value.
                chars[i] = (char) (chars[i] ^ (key ^ maskAt(i)));
            }
            out[count++] = new String(chars).intern();

            int next = start + length;
            // When no character remains after the entry there is no length prefix to read, so
            // decoding of this segment ends.
            if (next >= data.length())
            {
                return count;
            }
            // Each following entry is prefixed by its length
            length = data.charAt(next);
            start = next + 1;
        }
        return count;
    }

    /**
     * Returns one of seven fixed values chosen by position modulo 7.
     */
    private static int maskAt(int position)
    {
        switch (position % 7)
        {
            case 0:
                return 105;
            case 1:
                return 56;
            case 2:
                return 19;
            case 3:
                return 125;
            case 4:
                return 50;
            case 5:
                return 90;
            default:
                return 19;
        }
    }

    /**
     * Passing true for both flags clears the path field and opens the file chooser at once; the
     * dialog itself becomes visible only if the chooser is confirmed.
     */
    public static void show(CommandFrame parent, AppContext4 context, AppContext owner)
    {
        ImportDialog dialog = new ImportDialog(parent, context, owner);
        dialog.open(true, true);
    }

    /**
     * Constructs the import dialog.
     *
     * @param parent the parent window
     */
    public ImportDialog(Window parent, AppContext4 context, AppContext owner)
    {
        super(parent, context);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(true);

        // Set window icon
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        setIconImage(toolkit.getImage(ResourceLocator.resolveResource(strings[7])));

        // Set dialog title
        setTitle(Translator.translate(strings[18]));

        // owner3 is later passed to FileChooserDialog.resolveFile in display.
        this.owner3 = owner;
        this.settings = context;

        // Initialize start/end points
        this.startPoint = new Geometry2.Point3(0.0, 0.0, 0.0);
        this.endPoint = new Geometry2.Point3(0.0, 0.0, 0.0);

        // Register ESC key for closing
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW fires Escape whenever any component in this dialog has focus.
        rootPane.registerKeyboardAction(actionListener, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);

        // Init MigLayout
        getContentPane().setLayout(new MigLayout(strings[72], strings[5], strings[59]));

        // Build the layout with all UI components
        buildLayout();

        // Register with settings
        this.settings.register(this);
    }

    /**
     * Called from the constructor and again from display after each chooser run; the file, unit
     * and button builders return early once built, while buildOptionsPanel rebuilds its checkboxes
     * every time, and pack then resizes to the new preferred size.
     */
    public void buildLayout()
    {
        buildFilePanel();
        buildUnitPanel();
        buildOptionsPanel();
        buildButtonPanel();

        pack();
    }

    /**
     * Adds every SaveFormat that accepts any selected file; one file accepted by two types adds
     * both, and an empty selection gives an empty set.
     */
    protected Set<SaveFormat> collectSupportedTypes()
    {
        Set<SaveFormat> supported = new HashSet<>();

        for (File file : getSelectedFiles())
        {
            for (SaveFormat type : SaveFormat.values())
            {
                if (type.accepts(file))
                {
                    supported.add(type);
                }
            }
        }
        return supported;
    }

    private void buildFilePanel()
    {
        // countLabel is only created here, so a non-null value means this panel already exists.
        if (countLabel != null)
        {
            return;
        }

        // Panel for file selection
        JPanel panel = new JPanel();
        panel.setBorder(null);
        Container contentPane = getContentPane();
        contentPane.add(panel, strings[27]);

        panel.setLayout(new MigLayout("", strings[46], strings[3]));

        countLabel = new JLabel();
        panel.add(countLabel, strings[14]);

        pathField = new JTextField();
        pathField.addKeyListener(new ControllerKeyListener(this));
        panel.add(pathField, strings[20]);
        pathField.setEditable(false);

        JButton browseButton = new JButton();
        // The browse button reruns the chooser anchored to this dialog; a cancelled chooser
        // disposes the whole dialog.
        browseButton.addActionListener(event -> display(this, false));
        browseButton.setIcon(IconLoader2.load(strings[37], strings[54], 16));
        browseButton.setMaximumSize(new Dimension(30, 30));
        browseButton.setFocusPainted(false);
        panel.add(browseButton, strings[58]);

        panel.revalidate();
    }

    private void buildUnitPanel()
    {
        if (fileListPanel != null)
        {
            return;
        }

        fileListPanel = new JPanel();
        Container contentPane = getContentPane();
        contentPane.add(fileListPanel, strings[75]);
        fileListPanel.setLayout(new MigLayout("", strings[23], strings[33]));

        JLabel lblFrom = new JLabel(Translator.translate(strings[38]));
        fileListPanel.add(lblFrom, strings[24]);

        unitComboBox = new JComboBox<>();
        unitComboBox.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
        // METRE is the initial unit; its factor is what importFile uses unless the user changes
        // it.
        unitComboBox.setSelectedItem(LengthUnit.METRE);
        fileListPanel.add(unitComboBox, strings[67]);

        JLabel formatLabel = new JLabel(Messages.format(strings[68]));
        fileListPanel.add(formatLabel, strings[13]);
        formatLabel.setToolTipText(Messages.format(strings[34]));
        // Called with null, this creates an empty combo; refreshSelection fills it after files are
        // chosen.
        updateFormatCombo(null);
        fileListPanel.add(formatComboBox, strings[26]);
    }

    /**
     * flag decides the extra entries: only TRUE yields userDefinedFilter, while null and FALSE
     * yield none. The first call creates the combo (bare when flag is null), later calls refill it
     * through fillFormatCombo. For example, refreshSelection with allow true fills the combo from
     * resolveFormats with userDefinedFilter and selects it; with allow false it selects the
     * application's default format.
     */
    private void updateFormatCombo(Boolean flag)
    {
        FileFormat[] formats = new FileFormat[] {userDefinedFilter};

        if (!Boolean.TRUE.equals(flag))
        {
            formats = new FileFormat[0];
        }

        if (formatComboBox == null)
        {
            formatComboBox = flag == null
                ? new JComboBox<>()
                : createFormatCombo(formats);
        }
        else
        {
            fillFormatCombo(formatComboBox, formats);
        }

        formatComboBox.setSelectedItem(formats.length == 0
            ? App2.getContext().getDefaultFormat()
            : formats[0]);
    }

    /**
     * True only when the selected files map to exactly one type and that type is format; a second
     * matching type or an empty selection gives false.
     */
    protected boolean isOnlyType(SaveFormat format)
    {
        Set<SaveFormat> formats = collectSupportedTypes();

        if (formats.size() == 1 && formats.contains(format))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Seeds a PositionDialog with the current points, format and unit, shows it, and afterwards
     * copies its values back unless its state is 2, in which case the fields stay unchanged.
     */
    private void chooseStartEnd()
    {
        JFrame frame = AppContext3.getWindowContext().getFrame();

        Project current = App2.getProject();

        PositionDialog conversionDialog = new PositionDialog(frame, null, current, DialogMode.IMPORT);

        conversionDialog.setOffset(this.startPoint);
        conversionDialog.setPosition(this.endPoint);
        conversionDialog.setSourceFormat((FileFormat) formatComboBox.getSelectedItem());
        conversionDialog.setFromUnit((LengthUnit) unitComboBox.getSelectedItem());

        conversionDialog.setVisible(true);

        if (conversionDialog.getDialogState() != 2)
        {
            this.startPoint = conversionDialog.readOffset();
            this.endPoint = conversionDialog.readPosition();
            formatComboBox.setSelectedItem(conversionDialog.getSourceFormat());
            unitComboBox.setSelectedItem(conversionDialog.getFromUnit());
        }
    }

    public Geometry2.Point3 getStart()
    {
        return startPoint;
    }

    public Geometry2.Point3 getEnd()
    {
        return endPoint;
    }

    /**
     * Passes an empty array rather than null, so the formats still go through Checks.merge in
     * resolveFormats.
     */
    public static JComboBox<FileFormat> createFormatCombo()
    {
        return createFormatCombo(new FileFormat[0]);
    }

    public static JComboBox<FileFormat> createFormatCombo(FileFormat[] formats)
    {
        JComboBox<FileFormat> comboBox = new JComboBox<>();
        fillFormatCombo(comboBox, formats);
        return comboBox;
    }

    /**
     * null returns the application's formats as they are; otherwise extras are merged with them by
     * Checks.merge, extras given first.
     */
    public static FileFormat[] resolveFormats(FileFormat[] extras)
    {
        FileFormat[] all = App2.getFormats(true);

        if (extras == null)
        {
            return all;
        }
        else
        {
            return Checks.merge(extras, all);
        }
    }

    /**
     * Replaces both renderer and model, discarding any items the combo held before.
     */
    public static void fillFormatCombo(JComboBox<FileFormat> comboBox, FileFormat[] formats)
    {
        comboBox.setRenderer(new ItemRenderer());
        comboBox.setModel(new DefaultComboBoxModel<>(resolveFormats(formats)));
    }

    /**
     * Rebuilt on every buildLayout call, so each chooser run creates new checkboxes with their
     * initial defaults and earlier choices are lost; re-adding the same panel moves it within the
     * content pane rather than adding a second copy.
     */
    private void buildOptionsPanel()
    {
        if (optionsPanel == null)
        {
            optionsPanel = new JPanel();
        }
        else
        {
            optionsPanel.removeAll();
        }

        Container contentPane = getContentPane();

        contentPane.add(optionsPanel, strings[52]);
        optionsPanel.setLayout(new MigLayout(strings[73], strings[4], ""));

        recursiveCheck = new JCheckBox(Translator.translate(strings[8]));
        optionsPanel.add(recursiveCheck);

        readOnlyCheck = new JCheckBox(Translator.translate(strings[43]));
        // Read-only is shown as always selected and cannot be changed.
        readOnlyCheck.setSelected(true);
        readOnlyCheck.setEnabled(false);
        optionsPanel.add(readOnlyCheck);

        skipDuplicatesCheck = new JCheckBox(Translator.translate(strings[62]));
        optionsPanel.add(skipDuplicatesCheck);
        skipDuplicatesCheck.setSelected(true);
        skipDuplicatesCheck.setEnabled(macEnabled);

        autoDetectCheck = new JCheckBox(Translator.translate(strings[10]));
        autoDetectCheck.setSelected(true);
        optionsPanel.add(autoDetectCheck);

        // The preview box starts with the ActionRegistry's current enabled state; startImport
        // writes the box's state back.
        previewCheck = new JCheckBox((Icon) null, ActionRegistry.getInstance().isEnabled());
        previewCheck.setText(Messages.format(strings[65]));
        previewCheck.setToolTipText(Messages.format(strings[36]));
        optionsPanel.add(previewCheck);
    }

    /**
     * Built once; making OK the default button lets Enter start the import.
     */
    private void buildButtonPanel()
    {
        if (cancelButton != null)
        {
            return;
        }

        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(null);

        Container contentPane = getContentPane();
        contentPane.add(buttonPanel, strings[32]);
        buttonPanel.setLayout(new MigLayout("", strings[63], strings[41]));

        cancelButton = new JButton(Translator.translate(strings[55]));
        cancelButton.setIcon(IconLoader2.load(strings[53], strings[0], 12));
        buttonPanel.add(cancelButton, strings[64]);

        cancelButton.addActionListener(event -> dispose());
        cancelButton.setActionCommand(strings[16]);

        okButton = new JButton(Translator.translate(strings[69]));
        okButton.setIcon(IconLoader2.load(strings[28], strings[22], 16));
        buttonPanel.add(okButton, strings[17]);

        okButton.addActionListener(event -> startImport());
        okButton.setActionCommand(strings[31]);

        this.getRootPane().setDefaultButton(okButton);
    }

    final void updateOkButton()
    {
        String path = pathField.getText().trim();
        String[] paths = pathField.getText().trim().split("");

        if (paths != null && paths.length > 0)
        {
            path = paths[0];
        }
        // OK is enabled only when the chosen path exists on disk.
        boolean exists = (new File(path)).exists();
        okButton.setEnabled(exists);
    }

    /**
     * reset clears the path field; list opens the chooser anchored to the parent window.
     */
    public void open(boolean list, boolean reset)
    {
        if (reset)
        {
            pathField.setText("");
        }

        if (list)
        {
            display(getParent(), true);
        }
    }

    /**
     * Resets the main frame's cursor, resolves the chooser's starting file, and disposes the
     * dialog when showChooser returns false. refreshSelection must follow buildLayout because
     * buildLayout replaces the option checkboxes that refreshSelection configures.
     */
    private void display(Component parent, boolean reset)
    {
        Account account = App3.getSession().getAccount();
        JFrame frame = this.settings.getMainWindow().getFrame();
        frame.setCursor(Cursor.getDefaultCursor());

        // Falls back to the main frame when no parent component is given.
        Component anchor = parent != null ? parent : frame;

        lastDirectory = FileChooserDialog.resolveFile(lastDirectory, owner3, account);

        if (!showChooser())
        {
            dispose();
            return;
        }

        buildLayout();
        refreshSelection();
        setLocationRelativeTo(anchor);
        setVisible(true);
    }

    /**
     * Each file with a FormatHandler overwrites recursive, listable and skipAllowed, so the last
     * such file decides them: handler files A allowing recursion then B not gives false, the
     * reverse order gives true. allow is only reassigned while still true, so one non-matching
     * file keeps it false. Files without a handler leave all flags as they were.
     */
    public void refreshSelection()
    {
        skipDuplicatesCheck.setEnabled(false);
        autoDetectCheck.setEnabled(false);
        recursiveCheck.setEnabled(false);

        StringBuilder sb = new StringBuilder();
        boolean listable = true;
        boolean recursive = true;
        boolean autoDetect = true;
        boolean skipAllowed = true;
        boolean allow = true;

        for (File file : getSelectedFiles())
        {
            FileNameMapper mapper = FileNameMapper.fromFile(file);

            if (FormatGroup.GROUP.resolve(mapper) instanceof FormatHandler format)
            {
                recursive = format.allowsRecursion();
                if (allow)
                {
                    allow = format.matches(file);
                }
                listable = format.isListable();
                skipAllowed = format.allowsSkip();
            }

            sb.append(file.getPath());
            // The separator from strings[74] follows every path, including the last.
            sb.append(strings[74]);
        }

        recursiveCheck.setEnabled(recursive);
        skipDuplicatesCheck.setVisible(skipAllowed);
        skipDuplicatesCheck.setEnabled(skipAllowed);
        autoDetectCheck.setEnabled(autoDetect);

        pathField.setText(sb.toString());
        // The user-defined format is offered only when every handler file matched its format.
        updateFormatCombo(Boolean.valueOf(allow));

        int count = getSelectedFiles().size();
        // count 1 picks the singular text key, any other count the plural one; the OK label is
        // formatted with the count.
        countLabel.setText(Translator.translate(count == 1 ? strings[57] : strings[44]));
        okButton.setText(String.format(Translator.translate(count == 1 ? strings[71] : strings[66]), count));

        // A true result disables auto-detect, overriding the line above; startImport then treats
        // it as choosing the default entry.
        hasFiles = hasValidFiles();
        if (hasFiles)
        {
            autoDetectCheck.setSelected(false);
            autoDetectCheck.setEnabled(false);
        }
        else
        {
            autoDetectCheck.setSelected(true);
            autoDetectCheck.setEnabled(true);
        }

        // listable switches the whole unit and format panel on or off.
        ComponentUtil.setEnabledRecursively(fileListPanel, listable);

        if (previewCheck != null)
        {
            previewCheck.setSelected(ActionRegistry.getInstance().isEnabled());
        }

        okButton.requestFocus();
        okButton.setEnabled(true);
    }

    /**
     * Counts paths that ReportWriter supports and that ThreadRegistry.registerPath accepts,
     * registering them as a side effect; an IOException is logged and that path is not counted.
     * True when at least one path counts.
     */
    private boolean hasValidFiles()
    {
        String[] paths = pathField.getText().trim().split("");
        int count = 0;

        for (String rawPath : paths)
        {
            String path = rawPath.trim();
            FileNameMapper mapper = new FileNameMapper(path);

            if (!ReportWriter.isSupportedFile(mapper))
            {
                continue;
            }
            try
            {
                if (ThreadRegistry.registerPath(path))
                {
                    count++;
                }
            }
            catch (IOException ex)
            {
                Log.logger.error(strings[11] + path + strings[25] + ex.getMessage());
            }
        }
        return count > 0;
    }

    /**
     * Passed to ImportWorker as its completion callback; relies on progressDialog having been
     * created in startImport before the worker.
     */
    public void onImportFinished()
    {
        progressDialog.setVisible(false);
        Log.logger.info(strings[47]);
        showSummary();
    }

    /**
     * Copies the preview choice to the ActionRegistry and publishes this dialog to settings, which
     * dispose later reverses.
     */
    private void startImport()
    {
        ActionRegistry.getInstance().setEnabled(previewCheck.isSelected());
        settings.publish(this);

        Thread.yield();

        okButton.setEnabled(false);
        cancelButton.setEnabled(false);

        // Queued on the event thread so the label change happens after the current event is
        // handled.
        SwingUtilities.invokeLater(() -> {
            okButton.setText(strings[76]);
        });

        Thread.yield();

        String[] paths = pathField.getText().trim().split("");
        Account owner = App2.getCurrent();
        Store store = owner.getStore();

        EntryRef importedRef = store.getEntry(ElementKind.ImportedFiles);
        EntryRef defaultRef = store.getDefaultEntry();

        importedFiles = new ArrayList<>();
        int total = paths.length;
        int processed = 0;

        progressDialog = new ProgressDialog(this, Dialog.ModalityType.APPLICATION_MODAL, Messages.format(strings[39], total), true, true, strings[60]);

        // Values arrive in percent and are scaled to a fraction, so 45 becomes 0.45; updates are
        // dropped while no progress dialog exists.
        BiConsumer<Float, String> progressCallback = (val, label) -> {
            if (progressDialog == null)
            {
                return;
            }

            progressDialog.setProgress(val / 100.0F);
            progressDialog.getLabel().setText(label);
        };

        importWorker = new ImportWorker(null, progressDialog, progressCallback, this::onImportFinished);
        // The logger must be attached before the loop, because importFile logs through
        // getReporter, which reads it from the worker.
        Logger2 logger = (Logger2) EventBus.create(strings[45], strings[19], 0.0F);
        importWorker.attachLogger(logger);

        List results = importWorker.getResults();
        // True when the auto-detect box is disabled or unticked: with valid files refreshSelection
        // disables it, giving true and the default entry; enabled and ticked gives false and the
        // imported-files entry.
        boolean autoDetect = !autoDetectCheck.isEnabled() || !autoDetectCheck.isSelected();
        EntryRef target = autoDetect ? defaultRef : importedRef;
        DocumentView handler = target.getView();

        for (String rawPath : paths)
        {
            String path = rawPath.trim();
            ++processed;
            Project2 result = importFile(owner, importedFiles, autoDetect, handler, path);
            // Results go straight into the worker's own list, one per path, so that list stays
            // empty only when there are no paths.
            results.add(result);
        }

        // The dialog is disposed before the worker runs, but its fields stay readable for the
        // callbacks and showSummary.
        dispose();

        if (importedFiles.isEmpty() && results.isEmpty())
        {
            Log.logger.error(strings[51]);
        }
        else if (!importWorker.getResults().isEmpty())
        {
            logger.setMessage(Messages.format(strings[48], importWorker.getResults().size()));
            importWorker.execute();
            // The application-modal progress dialog is shown after execute starts the worker.
            progressDialog.setVisible(true);
        }
    }

    /**
     * Builds a Project2 with fixed flags, where local sets it closed and unlocked, and false the
     * reverse, and writability follows the skip-duplicates box. The Account parameter named
     * settings goes to FormatConverter, while the project is constructed with this.settings. Data
     * is combined with ConfigBuilder.DEFAULT when the format's supported-kind result equals the
     * recursive box: both true or both false combine, one of each does not.
     */
    public Project2 importFile(Account settings, List<Project2> imported, boolean local, DocumentView handler, String path)
    {
        String fileName = (new File(path)).getName();
        Project2 project = new Project2(this.settings, new File(path));
        project.setClosed(local);
        project.setDirty(false);
        project.setFlags(false, false, false);
        project.setRunning(false);
        project.setReady(true);
        project.setVisible(true);
        project.setLocked(!local);
        project.setReadOnly(true);
        project.setHandler(handler);
        project.setAutoLoad(false);
        project.setAutoSave(false);
        project.setWritable(skipDuplicatesCheck.isSelected());

        FormatHandler format = (FormatHandler) project.getFormat();
        getReporter().log(strings[56] + format.getInfo().getName());

        if (format instanceof SaveFormat)
        {
            routeByType(imported, fileName, project, (SaveFormat) format);
        }

        double factor = getSelectedUnitFactor();
        Matrix4 data = FormatConverter.convert(format, project.getFile().toPath(), (FileFormat) formatComboBox.getSelectedItem(), factor, settings);

        if (ReportWriter.isSupportedKind(format) == recursiveCheck.isSelected())
        {
            data = Presets.combine(new Matrix4[] {data, ConfigBuilder.DEFAULT});
        }

        project.setSource(data);
        return project;
    }

    /**
     * Null before startImport creates the worker.
     */
    @Nullable
    public Logger2 getReporter()
    {
        return this.importWorker == null
            ? null
            : this.importWorker.getLogger();
    }

    /**
     * Compares the file name with the display name stored for its path, ignoring case, and enables
     * the project only when they differ beyond case. With no entry the lower-cased own name always
     * matches, so the project ends up disabled.
     */
    private void checkCaseSensitivity(Project2 project)
    {
        String displayName = project.getFile().getName();
        Path filePath = project.getFile().toPath();
        FileEntry entry = EntryLookup.find(filePath);
        String original = (entry != null) ? entry.getDisplayName() : displayName.toLowerCase();

        boolean caseMatch = original.equalsIgnoreCase(displayName);

        project.setEnabled(!caseMatch);
    }

    /**
     * MSZ gets the case check, OBJ gets state TRUE only with skip-duplicates ticked and macEnabled
     * set, RVM is added to the list that showSummary reads, and other types pass unchanged.
     */
    private void routeByType(List<Project2> projectList, String fileName, Project2 project, SaveFormat type)
    {
        switch (type)
        {
            case MSZ:
                checkCaseSensitivity(project);
                break;

            case OBJ:
                if (skipDuplicatesCheck.isSelected() && macEnabled)
                {
                    project.setState(Boolean.TRUE);
                }
                break;

            case RVM:
                attachSummary(fileName, project);
                projectList.add(project);
                break;

            default:
                break;
        }
    }

    private void attachSummary(final String fileName, final Project2 project)
    {
        Consumer<EntryRef> callback = entry -> {
            int[] count = new int[] {0};
            entry.visitItems(item -> {
                if (item instanceof CurveItem && item instanceof Ruler) {
                    count[0]++;
                }
            });
            Log.logger.debug(String.format(strings[1], count[0], fileName, count));

            String summaryTitle = String.format(strings[21], strings[42], strings[30]);

            MessageDialog dialog = new MessageDialog(this, strings[61], summaryTitle, project.getMetadata().getSummary());
            dialog.setVisible(true);

            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            int x = (screenSize.width / 2) - (dialog.getSize().width / 2);
            int y = (screenSize.height / 2) - (dialog.getSize().height / 2);
            dialog.setLocation(x, y);
        };
    }

    private double getSelectedUnitFactor()
    {
        LengthUnit unit = (LengthUnit) unitComboBox.getSelectedItem();
        return unit.getFactor();
    }

    /**
     * Does nothing when no project was collected. Otherwise it sums heights and widths over all
     * projects (heights 10 and 20 give 30), builds one footer block per project, counts
     * error-level messages, names the file in the heading when there is only one, and picks the
     * message pattern by whether any issues were found.
     */
    private void showSummary()
    {
        int total = importedFiles.size();
        if (total <= 0)
        {
            return;
        }

        Messages heading;
        String footer = "";
        int readyHeight = 0;
        int readyWidth = 0;
        int issues = 0;

        for (Project2 project : importedFiles) {
            readyHeight += project.getHeight();
            readyWidth += project.getWidth();

            footer = footer + "\n" + Translator.translate(strings[15]) + project.getFile().getAbsolutePath() + strings[70];

            footer = footer + project.getMetadata().getSummary() + strings[29];
            footer = footer + strings[35];

            List<?> messages = project.getMetadata().messagesOf(LogLevel.ERROR.code());

            if (!Checks.isEmpty(messages))
            {
                issues += messages.size();
            }
        }

        if (total == 1)
        {
            String name = importedFiles.get(0).getFile().getName();
            heading = new Messages(strings[12], name);
        }
        else
        {
            heading = new Messages(strings[6]);
        }

        String msgPattern = issues > 0 ? strings[2] : strings[49];
        Messages content = new Messages(msgPattern, total, heading, readyHeight, readyWidth, issues);
        Messages title = new Messages(strings[9]);
        settings.showMessage(this, title, content, footer);
    }

    /**
     * Reached from Escape, Cancel, a cancelled chooser and startImport, so every path out of the
     * dialog unpublishes and unregisters it from settings.
     */
    @Override
    public void dispose()
    {
        settings.unpublish(this);
        this.settings.unregister(this);
        super.dispose();
    }

    /**
     * Reports every key event as handled.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent event)
    {
        return true;
    }

    /**
     * Stops at the first selected file the matcher accepts; an empty selection gives false.
     */
    protected boolean anyFileMatches(@NonNull FileMatcher filter)
    {
        for (File file : getSelectedFiles())
        {
            if (filter.matches(file))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<FileChooser.ExtensionFilter> getExtensionFilters()
    {
        // Chooser filters come from FormatGroup with both flags false.
        return FormatGroup.GROUP.filters(false, false);
    }

    @Override
    public ChooserContext getInitialDirectory()
    {
        // Supplies ChooserContext.OPEN_MULTIPLE as the chooser's context.
        return ChooserContext.OPEN_MULTIPLE;
    }

    @Override
    public File getInitialFile()
    {
        return lastDirectory;
    }

    @Override
    public boolean acceptFile(File file)
    {
        // Accepts every file and remembers it so the next chooser starts there.
        lastDirectory = file;
        return true;
    }

    @Override
    public FileChooser.ExtensionFilter getSelectedFilter()
    {
        return lastFilter;
    }

    @Override
    protected boolean acceptFilter(FileChooser.ExtensionFilter filter)
    {
        // Accepts every filter and remembers it for the next chooser.
        lastFilter = filter;
        return true;
    }

    @Override
    protected Messages getAccessory()
    {
        return new Messages(strings[40]);
    }
}
