/*
 * Shows a modal dialog that edits a PublishProject's name, description, date, category and demo
 * mode, then compiles the project and copies the output to a folder the user picks. The
 * constructor builds the form, loads the project into it with transferData(false), and only then
 * registers listeners. Edits call markDirty, which forces a save before publishing. The stage
 * field moves from STAGE_DESIGN to STAGE_INIT while a compile runs and to STAGE_FINISHED after it.
 * setPublishState, updateButtons and updateEnabledState turn that stage, the project state and the
 * modified and demoRunning flags into labels and enabled buttons. Many branches depend on whether
 * SettingsDialog3.getFlags() returns non-null.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;
import org.jdesktop.swingx.JXDatePicker;

/**
 * Publish dialog lets the user manage a PublishProject.
 */
public class PublishDialog
    extends JDialog implements DismissableDialog
{
    /** Subfolder name used when the chosen folder is the default destination. */
    private static final String backupSuffix;

    /** Decoded string table. */
    private static final String[] strings;

    static {
        // Fills a table by walking each blob in chunks. After each decoded chunk, the character
        // that follows it gives the next chunk's length. When one blob runs out, the loop switches
        // to the second blob with its own starting length and key, and stops after that blob.
        String[] decoded = new String[69];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        int chunkLength = '%';
        int offset = -1;
        int key = 116;
        boolean lastBlob = false;
        while (blobLength > 0) {
            offset++;
            // The pre-increment of offset skips the length character, so each chunk starts just
            // after it.
            decoded[count++] = decode(blob.substring(offset, offset + chunkLength), key);
            offset += chunkLength;
            if (offset < blobLength) {
                chunkLength = blob.charAt(offset);
                continue;
            }
            // lastBlob makes sure the loop reloads only once, after the first blob is used up.
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = "".length();
            chunkLength = '\f';
            offset = -1;
            key = 110;
            lastBlob = true;
        }
        strings = decoded;
        // backupSuffix is read from the finished table, so it must be assigned after strings.
        backupSuffix = strings[60];
    }

    /**
     * XORs each character with key XOR a mask chosen by its position modulo 7, so the masks repeat
     * every seven characters. For example, index 8 gives 8 % 7 = 1 and uses the second mask. The
     * result is interned.
     */
    private static String decode(String chunk, int key)
    {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
            case 0:
                mask = 87;
                break;
            case 1:
                mask = 112;
                break;
            case 2:
                mask = 44;
                break;
            case 3:
                mask = 9;
                break;
            case 4:
                mask = 57;
                break;
            case 5:
                mask = 36;
                break;
            default:
                mask = 107;
                break;
            }
            // Combining key and mask first means one table of masks serves both blobs, and only
            // the key differs between them.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    private static final long serialVersionUID = 1L;

    /** PublishProject being managed */
    private transient PublishProject project;

    private JTextField nameField;
    private JTextArea descriptionArea;
    private JXDatePicker datePicker;
    private JComboBox<String> categoryCombo;
    private JButton saveButton;
    private JButton publishButton;
    private JButton closeButton;
    private JButton demoButton;

    private JComboBox<String> demoCombo;
    private JLabel statusLabel;
    /**
     * Kept equal to the project's state by setPublishState, which writes both.
     */
    private PublishState publishState;

    /**
     * STAGE_INIT marks a compile in progress and disables most controls. STAGE_FINISHED is set
     * after a compile or publish ends.
     */
    private int stage = STAGE_DESIGN;
    private static final int STAGE_DESIGN = 0;
    private static final int STAGE_INIT = 1;
    private static final int STAGE_FINISHED = 2;

    /** True if the PublishProject has been modified. */
    private boolean modified = false;

    /** True if the project has been saved. */
    private boolean saved = false;

    /** True if a demo mode is enabled. */
    private boolean demoRunning = false;

    /**
     * Besides being set directly, this is overwritten as a side effect of every selectedDemoMode
     * call.
     */
    private DemoMode demoMode;

    /**
     * Holds AppContext2's blocking setting from before a publish, so endOperation can restore it.
     */
    private boolean restoreFlag;

    /**
     * Get the PublishProject being managed.
     */
    public PublishProject getProject()
    {
        return project;
    }

    /**
     * Any edit enables Save and disables Publish, so the user must save before publishing again.
     * The demo button follows the cached demoMode.
     */
    private void markDirty()
    {
        modified = true;
        saveButton.setEnabled(true);
        publishButton.setEnabled(false);
        demoButton.setEnabled(demoMode != DemoMode.DISABLED);
    }

    public PublishDialog(Window owner, PublishProject project)
    {
        // APPLICATION_MODAL makes setVisible(true) in showModal block until the dialog is hidden.
        super(owner, Messages.get(strings[0]), Dialog.ModalityType.APPLICATION_MODAL);
        this.project = project;
        getContentPane().setLayout(new MigLayout("", strings[13], strings[26]));

        JLabel projectNameLabel = new JLabel(Messages.get(strings[31]));
        getContentPane().add(projectNameLabel, strings[53]);

        nameField = new JTextField();
        getContentPane().add(nameField, strings[59]);

        JLabel descriptionLabel = new JLabel(Messages.get(strings[58]));
        getContentPane().add(descriptionLabel, strings[42]);

        descriptionArea = new JTextArea();
        descriptionArea.setFont(descriptionLabel.getFont());
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);

        JScrollPane descriptionScroller = new JScrollPane(descriptionArea);
        getContentPane().add(descriptionScroller, strings[37]);

        JLabel dateLabel = new JLabel(Messages.get(strings[9]));
        getContentPane().add(dateLabel, strings[65]);
        datePicker = new JXDatePicker();
        getContentPane().add(datePicker, strings[14]);

        JLabel categoryLabel = new JLabel(Messages.get(strings[63]));
        getContentPane().add(categoryLabel, strings[20]);
        {
            // NONE is left out of the combo, so combo index i stands for Category.values()[i + 1].
            // selectedCategory and setCategory rely on NONE being the first constant.
            Vector<String> categoryNames = new Vector<>(Category.values().length);
            for (Category category : Category.values()) {
                if (category != Category.NONE) {
                    categoryNames.add(category.getDisplayName());
                }
            }
            categoryCombo = new JComboBox<String>(categoryNames);
            getContentPane().add(categoryCombo, strings[56]);
        }

        JLabel modeLabel = new JLabel(Messages.get(strings[61]));
        getContentPane().add(modeLabel, strings[17]);
        {
            // Combo positions 0, 1 and 2 map to DISABLED, DEMO_PATCH and DEMO_HQ_FLATTEN in
            // selectedDemoMode and setDemoMode.
            Vector<String> demoNames = new Vector<>();
            demoNames.add(Messages.get(strings[30])); // disabled
            demoNames.add(Messages.get(strings[33]));
            demoNames.add(Messages.get(strings[35]));
            demoCombo = new JComboBox<String>(demoNames);
            getContentPane().add(demoCombo, strings[38]);
        }

        JLabel statusHeaderLabel = new JLabel(Messages.get(strings[4]));
        getContentPane().add(statusHeaderLabel, strings[32]);

        statusLabel = new JLabel(strings[50]);
        getContentPane().add(statusLabel, strings[10]);

        demoButton = new JButton(Messages.get(strings[54]));
        getContentPane().add(demoButton, strings[47]);
        demoButton.addActionListener(e -> runDemo());

        saveButton = new JButton();
        saveButton.setIcon(IconLoader2.load(strings[41], strings[67], 12));
        getContentPane().add(saveButton, strings[1]);

        publishButton = new JButton(Messages.get(strings[2]));
        getContentPane().add(publishButton, strings[25]);

        closeButton = new JButton();
        closeButton.setIcon(IconLoader2.load(strings[41], strings[43], 12));
        getContentPane().add(closeButton, strings[40]);

        // pack runs before setLocationRelativeTo, so the dialog is placed using its final size.
        pack();
        setLocationRelativeTo(owner);

        // Copy the project data to the GUI elements.
        transferData(false);

        // Listeners are added after the initial load, so filling the fields from the project
        // cannot call markDirty.
        registerListeners();

        // When Checks2.current() returns null, a four-element Checks2 array is passed to
        // SettingsDialog3.setFlags.
        if (Checks2.current() == null) {
            SettingsDialog3.setFlags(new Checks2[4]);
        }
    }

    /**
     * Run a demo mode.
     *
     * @return true if the demo starts successfully.
     */
    private boolean runDemo()
    {
        // The effect dialog gets the current combo choice. selectedDemoMode also refreshes the
        // cached demoMode.
        boolean effectDialog = EffectDialog.showModal
            (SwingUtilities.getWindowAncestor(this), selectedDemoMode(),
             false);

        // On confirmation, the project is released and demoRunning is set. Window closing is
        // blocked, and revertToDesign resets the project and sets modified, which enables Save.
        // demoRunning keeps Close disabled until a save or a successful compile clears it.
        if (effectDialog) {
            releaseProject();
            demoRunning = true;
            setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            revertToDesign();
            updateButtons();
            updateEnabledState();
        }

        return effectDialog;
    }

    /**
     * Discard a project.
     *
     * @param project the project.
     */
    public static void discardProject(PublishProject project)
    {
        // Wraps the single project in a list for releaseProjects, passing false as the second
        // argument.
        AppContext2.instance().releaseProjects(Arrays.asList(project), false);
    }

    private void releaseProject()
    {
        discardProject(project);
    }

    /**
     * Setting modified keeps Publish disabled until the reset project is saved again.
     */
    private void revertToDesign()
    {
        modified = true;
        project.reset();
        setPublishState(PublishState.DESIGN, STAGE_DESIGN);
    }

    /**
     * Register listeners for GUI elements.
     */
    private void registerListeners()
    {
        ComponentUtil.addChangeListener(nameField, e -> markDirty());

        ComponentUtil.addChangeListener(descriptionArea, e -> markDirty());

        datePicker.addActionListener(e -> markDirty());

        categoryCombo.addActionListener(e -> markDirty());

        // selectedDemoMode is called first so that markDirty sees the new demoMode when enabling
        // the demo button.
        demoCombo.addActionListener(e -> { selectedDemoMode(); markDirty(); });

        saveButton.addActionListener(e -> saveProject());

        publishButton.addActionListener(e -> onPublishClicked());

        closeButton.addActionListener(e -> onCloseClicked());
    }

    /**
     * Order matters: the project is reset and the form written back into it before it is released
     * and saved. saved is what showModal returns.
     */
    private void saveProject()
    {
        project.reset();
        demoRunning = false;
        transferData(true);
        releaseProject();

        project.save();
        saved = true;
    }

    /**
     * Handle the Publish button.
     */
    private void onPublishClicked()
    {
        // With flags present, each case runs only its own step. With them absent, DESIGN also
        // publishes and then marks compiled, and COMPILED also marks compiled. For example, DESIGN
        // without flags runs startPublish, publishToTarget and markCompiled in that order.
        boolean cc = SettingsDialog3.getFlags() != null;
        PublishState state = project.getState();

        switch (state) {
        case DESIGN:
            // The returned future is ignored, so the publish that follows runs right away. It
            // returns false at once if startPublish has moved the stage to STAGE_INIT.
            startPublish();
            if (cc) {
                break;
            }
            // fall through
        case COMPILED:
            publishToTarget();
            if (cc) {
                break;
            }
            markCompiled();
            break;
        case PUBLISHED:
            markCompiled();
            break;
        default:
            break;
        }
        updateEnabledState();
    }

    /**
     * Handle the Close button.
     */
    private void onCloseClicked()
    {
        boolean sandboxState = SettingsDialog3.getFlags() != null;
        // Outside a compile, Close hides the dialog, which lets showModal return. With flags
        // present it stops there. Otherwise, and always during a compile, AppContext2 is stopped
        // and the stage goes back to STAGE_DESIGN.
        if (stage != STAGE_INIT) {
            setVisible(false);
            if (sandboxState) {
                return;
            }
        }

        AppContext2 fe = AppContext2.instance();
        fe.stop();
        stage = STAGE_DESIGN;
    }

    /**
     * Update the button texts for the current state.
     */
    private void updateButtons()
    {
        PublishState state = getPublishState();

        boolean sandboxActive = SettingsDialog3.getFlags() != null;
        ImageIcon presetIcon;
        String buttonText;

        String saveText = Messages.get(strings[48]);
        // During a compile, the Close button shows a different text.
        String closeText = Messages.get((stage != STAGE_INIT) ? strings[6] : strings[28]);

        // The labelled block lets each branch leave with its text and icon already set. With flags
        // present, the first match wins: STAGE_INIT first, then the state case. With flags absent,
        // every path falls through to the default, which leaves empty text and the icon from
        // strings[51].
        chosen:
        {
            if (stage == STAGE_INIT) {
                buttonText = Messages.get(strings[39]);
                presetIcon = IconLoader2.load(strings[18], strings[52], 16);
                if (sandboxActive) {
                    break chosen;
                }
            }

            switch (state) {
            case DESIGN:
                buttonText = Messages.get(strings[11]);
                presetIcon = IconLoader2.load(strings[27], strings[3], 16);
                if (sandboxActive) {
                    break chosen;
                }
                // fall through
            case COMPILED:
                buttonText = Messages.get(strings[66]);
                presetIcon = IconLoader2.load(strings[45], strings[22], 16);
                if (sandboxActive) {
                    break chosen;
                }
                // fall through
            case PUBLISHED:
                buttonText = Messages.get(strings[44]);
                presetIcon = IconLoader2.load(strings[23], strings[24], 16);
                if (sandboxActive) {
                    break chosen;
                }
                // fall through
            default:
                buttonText = "";
                presetIcon = IconLoader2.load(strings[51], "", 16);
                break;
            }
        }

        publishButton.setText(buttonText);
        publishButton.setIcon(presetIcon);

        saveButton.setText(saveText);
        closeButton.setText(closeText);

        demoButton.setIcon(IconLoader2.load(strings[19], strings[8], 16));
    }

    /**
     * Get the selected project category.
     *
     * @return the selected Category.
     */
    private Category selectedCategory()
    {
        // Adds one to skip NONE. For example, combo index 0 gives Category.values()[1]. With no
        // selection, getSelectedIndex is -1 and values()[0] is returned.
        return Category.values()[1 + categoryCombo.getSelectedIndex()];
    }

    private PublishState getPublishState()
    {
        return publishState;
    }

    /**
     * Maps the combo index to a DemoMode and caches it in demoMode. With flags present, index 1
     * gives DEMO_PATCH and index 2 gives DEMO_HQ_FLATTEN. With flags absent, every index falls
     * through to DISABLED.
     */
    private DemoMode selectedDemoMode()
    {
        boolean demoSandboxed = SettingsDialog3.getFlags() != null;

        switch (demoCombo.getSelectedIndex()) {
        case 1:
            demoMode = DemoMode.DEMO_PATCH;
            if (demoSandboxed) {
                return demoMode;
            }
            // fall through
        case 2:
            demoMode = DemoMode.DEMO_HQ_FLATTEN;
            if (demoSandboxed) {
                return demoMode;
            }
            break;
        default:
            break;
        }

        demoMode = DemoMode.DISABLED;
        return demoMode;
    }

    private void setDemoMode(DemoMode newMode)
    {
        boolean flag = SettingsDialog3.getFlags() != null;
        // AppContext2 is notified only when the mode actually changes. The comparison must run
        // before demoMode is overwritten.
        boolean verSandboxed = (demoMode != newMode);
        if (verSandboxed) {
            AppContext2 fe = AppContext2.instance();
            fe.demoModeChanged();
        }

        demoMode = newMode;
        int index;
        // With flags present, DEMO_PATCH selects index 1 and DEMO_HQ_FLATTEN index 2. With flags
        // absent, every mode ends at index 0.
        switch (demoMode) {
        case DEMO_PATCH:
            index = 1;
            if (flag) {
                break;
            }
            // fall through
        case DEMO_HQ_FLATTEN:
            index = 2;
            if (flag) {
                break;
            }
            index = 0;
            break;
        default:
            index = 0;
            break;
        }
        demoCombo.setSelectedIndex(index);
    }

    /** {@inheritDoc} */
    @Override
    public boolean consumeKeyEvent(KeyEvent keyEvent)
    {
        // Reports every key event as consumed.
        return true;
    }

    /**
     * Show this dialog modally, registering it with the AppContext3 while
     * it is visible.
     *
     * @return true if saved, false otherwise.
     */
    public boolean showModal()
    {
        // The dialog stays registered with AppContext3 only for the blocking modal display. saved
        // is true only if saveProject ran and no later compile success cleared it.
        AppContext3.instance().register(this);
        setVisible(true);

        AppContext3.instance().unregister(this);
        return saved;
    }

    /**
     * Update GUI elements with data from the current project.
     *
     * @param dataToModel true to transfer data from the GUI to
     * the PublishProject data.
     */
    private void transferData(boolean dataToModel)
    {
        // With dataToModel true, the form is written into the project, and a changed project is
        // sent back to DESIGN. With flags present, the method then refreshes and returns.
        // Otherwise, and always when dataToModel is false, the form is reloaded from the project.
        boolean flag = SettingsDialog3.getFlags() != null;
        if (dataToModel) {
            project.setName(nameField.getText());
            project.setDescription(descriptionArea.getText());
            project.setDate(datePicker.getDate());
            project.setCategory(selectedCategory());

            if (project.isChanged()) {
                setPublishState(PublishState.DESIGN, STAGE_DESIGN);
            }

            project.setDemoMode(selectedDemoMode());
            if (flag) {
                modified = demoRunning;

                updateButtons();
                updateEnabledState();
                return;
            }
        }

        nameField.setText(project.getName());
        descriptionArea.setText(project.getDescription());
        datePicker.setDate(project.getDate());
        setCategory(project.getCategory());

        demoMode = project.getDemoMode();
        // demoMode is set just before this call, so setDemoMode sees no change and does not notify
        // AppContext2. It only re-selects the combo.
        setDemoMode(demoMode);

        // Keeps the current stage and only refreshes the state and status label from the project.
        setPublishState(project.getState(), stage);
        // modified is assigned after the fields are reloaded, so any markDirty fired by those
        // updates does not stay in the flag.
        modified = demoRunning;

        updateButtons();
        updateEnabledState();
    }

    /**
     * Set the project Category.
     *
     * @param category the Category to select.
     */
    private void setCategory(Category category)
    {
        project.setCategory(category);
        // Inverse of selectedCategory. A NONE category gives index -1, which leaves the combo with
        // no selection.
        categoryCombo.setSelectedIndex(category.ordinal() - 1);
    }

    /**
     * Set the PublishState for the current project.
     *
     * @param status the new status.
     * @param newStage the new stage.
     */
    private void setPublishState(PublishState status, int newStage)
    {
        boolean sandboxState = SettingsDialog3.getFlags() != null;
        // The stage is stored before anything else, so callers change stage and state together.
        stage = newStage;

        boolean revertState = sandboxState;
        publishState = status;
        project.setState(status);
        // The state's display name stays on the label only when this project is AppContext2's
        // current project and flags are present. In every other case the label is overwritten with
        // strings[62].
        if (project == AppContext2.instance().getCurrentProject()) {
            statusLabel.setText(publishState.getDisplayName());
            if (revertState) {
                return;
            }
        }

        statusLabel.setText(Messages.get(strings[62]));
    }

    /**
     * Update GUI elements to reflect the current state.
     */
    private void updateEnabledState()
    {
        // verboseOn is false only during a compile. It disables the whole component tree and then
        // the buttons one by one.
        boolean verboseOn = (stage != STAGE_INIT);

        ComponentUtil.setEnabledTree(this, verboseOn);
        // Save needs unsaved changes. Publish needs this to be the current project and no unsaved
        // changes.
        saveButton.setEnabled(verboseOn && modified);
        demoButton.setEnabled(verboseOn && demoMode != DemoMode.DISABLED);
        publishButton.setEnabled((project == AppContext2.instance().getCurrentProject()) && verboseOn && !modified);

        // During a compile, Close is enabled unless AppContext2 is already stopping. Otherwise, it
        // is disabled while a demo runs.
        closeButton.setEnabled
            ((stage == STAGE_INIT) && !AppContext2.instance().isStopping()
             || (verboseOn && !demoRunning));
    }

    /**
     * Starts the publish operation. A confirmation dialog is displayed. If
     * confirmed, the Publish is started asynchronously.
     * When the Publish completes, the state of the project is marked as
     * either COMPILED or DESIGN.
     *
    * @return the pending publish result, or null if the user cancels.
    */
   private CompletableFuture<PublishResult> startPublish()
    {
        // A publish already in progress yields an already-SKIPPED future instead of starting a
        // second compile.
        if (stage == STAGE_INIT) {
            return CompletableFuture.supplyAsync(() -> PublishResult.SKIPPED);
        }

        AppContext2 fe = AppContext2.instance();
        // A running AppContext2 is logged, halted, stopped and reset before the files are counted.
        if (fe.isRunning()) {
            Log.logger.error(strings[5]);
            fe.halt(true, true, this);
            fe.stop();
            fe.reset();
        }

        Set<?> files = fe.getFilesToPublish();

        String message = Messages.get(strings[16], files.size());
        String title = Messages.get(strings[29], 3);

        // Any answer other than OK, including closing the prompt, cancels and returns null.
        int option = JOptionPane.showConfirmDialog
            (this, message, title, JOptionPane.OK_CANCEL_OPTION);
        if (option != JOptionPane.OK_OPTION) {
            return null;
        }

        // Switch to an HQ demo mode.
        if (selectedDemoMode() != DemoMode.DEMO_HQ_FLATTEN) {
            setDemoMode(DemoMode.DEMO_HQ_FLATTEN);
            if (runDemo()) {
                saveProject();
            } else {
                return null;
            }
        }

        // Closing the window is blocked and the stage moved to STAGE_INIT before the form is
        // written back. This disables the controls for the whole compile.
        restoreFlag = fe.isBlocking();
        fe.setBlocking(true);
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        stage = STAGE_INIT;
        transferData(true);

        // On SUCCESS with flags present, only onPublishSuccess runs. Otherwise revertAfterFailure
        // runs as well, which puts the state back to DESIGN.
        return fe.compile(null).thenApplyAsync((result) -> {
            boolean state = SettingsDialog3.getFlags() != null;
            if (result == PublishResult.SUCCESS) {
                onPublishSuccess();
                if (state) {
                    return result;
                }
            }

            revertAfterFailure();
            return result;
        }).exceptionally((e) -> {
                Log.logger.error(strings[7]);
                Log.logger.error(Log.stackTrace(e));

                // The revert runs only if onPublishSuccess has not already moved the stage to
                // STAGE_FINISHED. The future then completes with SKIPPED instead of the exception.
                if (stage < STAGE_FINISHED) {
                    revertAfterFailure();
                }
                return PublishResult.SKIPPED;
            });
    }

    private void revertAfterFailure()
    {
        setPublishState(PublishState.DESIGN, STAGE_DESIGN);
        endOperation();
    }

    private void onPublishSuccess()
    {
        // Clearing modified and demoRunning here lets Publish and Close be enabled again once
        // endOperation refreshes the buttons.
        setPublishState(PublishState.COMPILED, STAGE_FINISHED);
        demoRunning = false;
        modified = false;

        project.onCompiled();
        endOperation();

        // Cleared after a compile, so showModal reports false unless the project is saved again.
        saved = false;

        String title = Messages.get(strings[36]);
        String message = Messages.get(strings[57]);
        int option = JOptionPane.showConfirmDialog
            (this, message, title, JOptionPane.YES_NO_OPTION);
        // 0 is JOptionPane.YES_OPTION. The copy is deferred to the event queue instead of running
        // inside this completion callback.
        if (option == 0) {
            SwingUtilities.invokeLater(() -> publishToTarget());
        }
    }

    private void endOperation()
    {
        // Restores the blocking value captured in startPublish. This must run only after
        // startPublish has set restoreFlag.
        AppContext2.instance().setBlocking(restoreFlag);
        releaseProject();
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

        updateButtons();
        updateEnabledState();
        AppContext2.instance().refresh();
    }

    /**
     * Copy the compiled project to a target destination path chosen by
     * the user.
     *
     * @return true if Publish successful, false otherwise.
     */
    private boolean publishToTarget()
    {
        // Refuses while a compile runs. The form is written to the project first so the folder
        // name uses the current name field.
        if (stage == STAGE_INIT) {
            return false;
        }

        transferData(true);
        Path path = chooseTargetPath();
        if (path == null) {
            return false;
        }

        AppContext2 fe = AppContext2.instance();
        Path sourcePath = fe.getOutputDirectory();
        try {
            // The copy starts only if DebugFlags.prepare accepts the target. The state is set to
            // PUBLISHED before copying, so a failed copy can drop it back to COMPILED.
            if (!DebugFlags.prepare(path, true)) {
                return false;
            }

            setPublishState(PublishState.PUBLISHED, STAGE_FINISHED);
            FileUtils.copyDirectory(sourcePath.toFile(), path.toFile());
            fe.setPublishPath(path);
            project.setPublishPath(path);
        } catch (Exception e) {
            setPublishState(PublishState.COMPILED, STAGE_FINISHED);
            Log.logger.error(strings[46] + sourcePath
                          + strings[68] + path);
            Log.logger.error(Log.stackTrace(e));

            releaseProject();

            // The error dialog has no owner, so it is not tied to this dialog.
            JOptionPane.showMessageDialog(null, strings[12]
                                          + path, "", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        updateButtons();

        String message = Messages.get(strings[64],
                                       strings[55],
                                       strings[21],
                                       path);
        int option = JOptionPane.showConfirmDialog
            (null, message, "", JOptionPane.YES_NO_OPTION,
             JOptionPane.INFORMATION_MESSAGE);
        // OK_OPTION equals YES_OPTION, so answering Yes runs ProjectCleaner on the new copy.
        if (option == JOptionPane.OK_OPTION) {
            ProjectCleaner.clean(path);
        }

        return true;
    }

    /**
     * Mark the project as COMPILED but finished.
     *
     * @return false while a publish is in progress, true otherwise.
     */
    private boolean markCompiled()
    {
        // Returns false only during a compile. Otherwise it sets COMPILED and STAGE_FINISHED, then
        // writes the form back.
        if (stage == STAGE_INIT) {
            return false;
        }

        setPublishState(PublishState.COMPILED, STAGE_FINISHED);
        transferData(true);
        return true;
    }

    /**
     * Ask the user to select a project folder where we can save the PublishProject.
     *
     * @return the selected path, or null.
     */
    public Path chooseTargetPath()
    {
        // No target is offered when the project has no files.
        List<?> files = project.getFiles();
        if (files.isEmpty()) {
            return null;
        }

        // This local project, the active PresetProject, shadows the field. this.project is used
        // below for the folder name.
        PresetProject project = (PresetProject) App3.instance().getActiveProject();
        if (project == null) {
            Log.logger.error(strings[49]);
            return null;
        }

        Path getsrcdir = project.getSourceDirectory();
        Path path_dest = project.getDestinationDirectory();

        // The chooser starts in the source directory, or in the destination directory when
        // PathValidator rejects the source.
        Path defaultPath = getsrcdir;
        if (PathValidator.isInvalid(getsrcdir)) {
            defaultPath = path_dest;
        }

        Path srcDir = AppFileChooser.chooseFile
            (Messages.get(strings[15]), defaultPath, this);
        if (srcDir == null) {
            return null;
        }

        try {
            // A subfolder named after the project is appended. If that fails, strings[34] is used
            // as the name.
            srcDir = srcDir.resolve(this.project.getName());
        } catch (Exception e) {
            Log.logger.error(Log.stackTrace(e));
            srcDir = srcDir.resolve(strings[34]);
        }

        // When the result equals the default destination directory, a further backupSuffix
        // subfolder is appended.
        if (srcDir.equals(path_dest)) {
            try {
                srcDir = srcDir.resolve(backupSuffix);
            } catch (Exception e) {
                Log.logger.error(Log.stackTrace(e));
                return null;
            }
        }

        // The resolved path is returned only if DebugFlags.isValid accepts it; otherwise the
        // result is null.
        srcDir = PathResolver.resolve(srcDir);
        if (!DebugFlags.isValid(srcDir)) {
            srcDir = null;
        }

        return srcDir;
    }

}
