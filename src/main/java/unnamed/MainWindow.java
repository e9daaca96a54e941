/*
 * Builds and drives a main window that lists project items (Origin objects) in five filtered table
 * tabs, shows the selected item in a scene view and an orthographic overview, and runs
 * recalculation, export and XML import on those items. The constructor creates one PlayerContext
 * per tab and adds each one to the shared Settings3.playerContexts list. findGvs and forEachTab
 * later walk that list to gather items for export. Recalculation either runs inline through
 * recalcGv or goes through a RecalcTask that reports back through onProgress, which updates the
 * toolbar's progress component on the Swing event thread. All user-visible text, keys and
 * item-kind names come from stringTable, which the static initializer fills before any filter
 * predicate is built.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FilenameUtils;

/**
 * Acts as the progress listener for its own recalculation tasks, as a key handler and as a project
 * context. The static instance field points to the most recently constructed window.
 */
public class MainWindow extends JFrame implements ProgressListener, KeyHandler, ProjectContext {

    /**
     * Host context that receives every controller, model listener, view and source the constructor
     * creates; it also supplies the table settings and the main frame used for positioning.
     */
    AppContext3 host = null;
    /**
     * The running recalculation task, if any. addGvs cancels it before replacing it, so at most
     * one task started here is active at a time.
     */
    private RecalcTask currentTask = null;
    /**
     * Scene view showing the current item; getSelected, getCurrent, recalcGv and refreshSelection
     * all treat null as "no item shown".
     */
    Options sceneView = null;
    private Properties2 settingsMap  = null;
    private PerspectiveView viewPanel;
    private String sourcePath = "";
    /**
     * Log collector that addGvs clears and stamps with the current time before handing it to each
     * new RecalcTask.
     */
    HelpInfo logBuffer = new HelpInfo();
    /**
     * Progress component embedded in the toolbar; it stays hidden until onProgress or recalcAll
     * shows it.
     */
    ProgressDialog2 progressDialog = new ProgressDialog2();
    StatusPanel statusPanel = null;
    /**
     * Export prompt created lazily by exportSelection and reused, so its check boxes keep their
     * state between exports.
     */
    private PromptDialog prefs;
    /**
     * When true, handleKey reports the six navigation keys as handled; all other keys are never
     * handled.
     */
    boolean navigationKeysEnabled = false;
    JRadioButton alwaysOnTopButton = null;
    private Properties2 userData = new Properties2();

    /**
     * Extension filter for the primary file type, built in the static initializer from stringTable
     * entries.
     */
    static final FileFilter primaryFileFilter;

    static final FileFilter secondaryFileFilter;
    /**
     * Item predicates, each built in the static initializer by comparing an item's kind, category
     * or an attribute with stringTable entries. The constructor uses five of them as tab filters,
     * and exportSelection uses filterPrimary, filterByGc and filterType121.
     */
    private static final Predicate<Origin> filterPrimary;

    private static final Predicate<Origin> filterByGc;
    private static final Predicate<Origin> filterType67;
    private static final Predicate<Origin> filterType113;
    private static final Predicate<Origin> filterType121;
    private static final Predicate<Origin> filterExcludes33;
    private static final Predicate<Origin> filterIncludes26;
    private static final Predicate<Origin> filterType40;
    private static final Predicate<Origin> filterExcludes85;

    /**
     * Fallback filter-panel columns for any tab whose kind has no column list in
     * Settings3.nameFor.
     */
    private static final String[] defaultColumns;

    /**
     * Export folder remembered per account. getExportDir fills it on first use, and each confirmed
     * save dialog in exportSelection overwrites it with the chosen file's parent folder.
     */
    private Map<Account, Path> exportFolders = new HashMap<>();

    public static final String stringPrefix;
    public static final int defaultMode = 0;
    /**
     * Set by every constructor call, so it refers to the last window created and stays null until
     * one exists.
     */
    private static MainWindow instance;

    /**
     * Text table filled once by the static initializer; every label, key, kind name and message id
     * in this class is looked up here by index.
     */
    private static final String[] stringTable;
    /**
     * Wall-clock time in milliseconds, written by startRecalc just before it collects items.
     */
    long lastSaveTime;

    /**
     * Returns the window assigned by the most recent constructor call, or null if none has been
     * built yet.
     */
    public static MainWindow getInstance() {
        return instance;
    }

    public AppContext3 getHost() {
        return host;
    }

    /**
     * Item shown in the scene view, or null when there is no scene view or it shows nothing.
     */
    public Origin getSelected() {
        return sceneView != null ? sceneView.getOrigin() : null;
    }

    public Properties2 getUserData() {
        return userData;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    /**
     * Creates the five item tabs, then the scene view, the overview panel, the status panel and
     * the toolbar, and lays them out in nested split panes. The store is fetched from the current
     * project up front and given to every tab. instance is set first, so any code that calls
     * getInstance during construction already sees this window.
     */
    public MainWindow(AppContext3 host, Properties2 settings, String sourcePath, Properties2 userData) {
        Store store = App2.getProject().getStore();
        instance  = this;
        this.userData = userData;
        setAlwaysOnTop(false);
        this.host = host;
        String[] data = ModeToolBar.getSharedStrings();
        this.sourcePath = sourcePath;
        this.settingsMap = settings;
        addWindowFocusListener(new WindowFocusHandler(this));
        URL imageUrl = ResourceLocator.resolveResource(stringTable[44]);
        setIconImage(Toolkit.getDefaultToolkit().getImage(imageUrl));
        // Five parallel lists (filters, kinds, titles, tooltips) are read by the same tabIndex in
        // the loop below. They must keep the same length and order, or a tab gets another tab's
        // filter or title.
        List<Predicate<Origin>> predList = new ArrayList<>();
        predList.add(filterType67);
        predList.add(filterType113);
        predList.add(filterExcludes85);
        predList.add(filterType40);
        predList.add(filterType121);
        List<String> kindList = new ArrayList<>();
        kindList.add(stringTable[29]);
        kindList.add(stringTable[21]);
        kindList.add(stringTable[122]);
        kindList.add(stringTable[108]);
        kindList.add(stringTable[13]);
        List<String> titleList = new ArrayList<>();
        titleList.add(Messages.get(stringTable[73], new Object[0]));
        titleList.add(Messages.get(stringTable[42], new Object[0]));
        titleList.add(Messages.get(stringTable[28], new Object[0]));
        titleList.add(Messages.get(stringTable[22], new Object[0]));
        titleList.add(Messages.get(stringTable[115], new Object[0]));
        List<String> tooltipList = new ArrayList<>();
        tooltipList.add(Messages.get(stringTable[98], new Object[0]));
        tooltipList.add(Messages.get(stringTable[81], new Object[0]));
        tooltipList.add(Messages.get(stringTable[55], new Object[0]));
        tooltipList.add(Messages.get(stringTable[57], new Object[0]));
        tooltipList.add(Messages.get(stringTable[99], new Object[0]));
        JTabbedPane tabbedPane = new JTabbedPane();
        if (data == null) {
            Checks2.store(new String[2]);
        }
        // Builds one tab per filter. Each tab gets its own PlayerContext, which is registered with
        // the host and App3, and an ItemTable configured from Settings3 values keyed by that tab's
        // kind.
        for (int tabIndex = 0; tabIndex < predList.size(); tabIndex++) {
            Predicate<Origin> filter = (Predicate)predList.get(tabIndex);
            String kind = (String)kindList.get(tabIndex);
            // The panel receives the tab's predicate, which decides which items that tab lists.
            PlayerContext panel = new PlayerContext(this.host, this, filter);
            this.host.addController(panel);
            App3.getInstance().addListener((AppListener)panel);
            String text = "";
            panel.setStore(store);
            Renderer renderer = panel.getRenderer();
            String[] columns = Settings3.namesFor(kind);
            boolean isSortedByDefault = Settings3.autoFor(kind);
            int sortColumnIndex = Settings3.sizeFor(kind);
            // The same column spec is split into a left-hand and a right-hand property set, which
            // are passed to the table as the column map and the column defaults.
            Properties2 columnMap = ListCodec.toLeftProperties(columns);
            Properties2 columnDefaults = ListCodec.toRightProperties(columns);
            ArrayList filters = Settings3.listFor(kind);
            Properties2 tableSettings = Settings3.propsFor(kind);
            // The tree model reads rows through the panel's renderer using the kind's columns; the
            // TreeListener is attached to watch model changes.
            FileTreeModel model = new FileTreeModel(renderer, columns);
            TreeListener util = new TreeListener();
            model.addTreeModelListener(util);
            ItemTable table = new ItemTable(panel, model, 
                Settings3.tableConfig, isSortedByDefault, sortColumnIndex, 
                columnMap, columnDefaults, filters, tableSettings);
            panel.setTable(table);
            App2.getInstance().register(table);
            // Host table settings are applied before the row sorter is enabled, so the
            // auto-created sorter works on the configured table.
            table.applySettings(this.host.getTableSettings());
            table.setAutoCreateRowSorter(true);
            // The filter panel's columns fall back to defaultColumns and are replaced only when
            // Settings3 has a column string for this kind.
            columns = defaultColumns;

            String separator = Settings3.nameFor(kind);
            if (separator != null) {
                columns = separator.split(text);
            }
            FilterPanel2 filterPanel = new FilterPanel2(this.host, columns);
            // The table listens to the filter panel, so filter edits change the rows shown in this
            // tab.
            filterPanel.addFilterListener(table);

            JPanel tabPanel = new JPanel(new BorderLayout());
            tabPanel.add(filterPanel, stringTable[72]);
            JScrollPane scrollPane = new JScrollPane(table);
            tabPanel.add(scrollPane, stringTable[74]);
            // Adding the panel to the shared playerContexts list is what makes this tab's items
            // reachable from forEachTab and therefore from exports.
            Settings3.playerContexts.add(panel);
            tabbedPane.addTab(titleList.get(tabIndex), null, tabPanel, tooltipList.get(tabIndex));
        }
        // Runs once, after all five panels have been added, so the index covers every tab.
        Settings3.rebuildIndex();
        // The scene view is registered as a model listener, source, options holder and
        // recalculation target before the status panel is built around it.
        sceneView = new Options(this, host, true);
        sceneView.setMinimumSize(new Dimension(20, 20));
        this.host.addModelListener((SelectionListener)sceneView);
        this.host.addSource(sceneView.getViewState().getSource());

        this.host.registerOptions(sceneView);
        App2.getInstance().register(sceneView);
        RecalcFactory.attach(sceneView);
        this.statusPanel = new StatusPanel(null, this, sceneView);
        // Overview view: manual updates, no antialiasing, the three Quality modes switched off,
        // and only labels drawn, in an orthographic projection. This keeps it as a light side
        // panel.
        viewPanel = new PerspectiveViewPanel(this, this.host, UpdateMode.MANUAL, true, null);
        viewPanel.setViewId(stringTable[14]);
        viewPanel.setAntialiasing(false);
        viewPanel.setQualityEnabled(Quality.SCAN, false, true);
        viewPanel.setQualityEnabled(Quality.UHD, false, true);
        viewPanel.setQualityEnabled(Quality.SCANUHD, false, true);
        viewPanel.setShowAxes(false);
        viewPanel.setShowGrid(false);
        viewPanel.setShowLabels(true);
        viewPanel.setShowMarkers(false);
        viewPanel.setMinimumSize(new Dimension(20, 20));
        viewPanel.setIconPath(stringTable[123]);
        viewPanel.setDescription(stringTable[6]);
        viewPanel.setCompact(true);
        this.host.addModelListener((SelectionListener)viewPanel);
        viewPanel.getViewState().setStyle(DisplayStyle.ESON);
        viewPanel.getViewState().setProjection(ProjectionType.ORTHOGRAPHIC);
        viewPanel.getViewState().setPerspective(false);
        this.host.addSource(viewPanel.getViewState().getSource());
        this.host.addView(viewPanel);
        JTabbedPane viewTabs = new JTabbedPane();
        viewTabs.addTab(Messages.get(stringTable[93], new Object[0]), null, viewPanel, Messages.get(stringTable[78], new Object[0]));
        viewTabs.addTab(Messages.get(stringTable[100], new Object[0]), null, new JScrollPane(statusPanel), Messages.get(stringTable[17], new Object[0]));
        // Index 1 is the status tab, so the window opens on the status panel rather than on the
        // overview.
        viewTabs.setSelectedIndex(1);
        // The view tabs sit above the scene view. The divider starts at 30% of the height, and
        // resizeWeight 0.25 gives the top a quarter of any later extra space.
        JSplitPane viewSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, viewTabs, sceneView);
        viewSplit.setDividerLocation(0.3);
        viewSplit.setOneTouchExpandable(true);
        viewSplit.setResizeWeight(0.25);
        JPanel buttonPanel = new JPanel(new FlowLayout(1));
        JToolBar toolBar = createToolBar();
        JPanel rightPanel = new JPanel(new BorderLayout(8, 8));
        rightPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        rightPanel.add(viewSplit, stringTable[77]);
        rightPanel.add(buttonPanel, stringTable[105]);
        // Tables on the left and views on the right. The divider starts at 60% of the width.
        JSplitPane mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabbedPane, rightPanel);
        mainSplit.setOneTouchExpandable(true);
        mainSplit.setDividerLocation(0.6);
        mainSplit.setResizeWeight(0.25);
        getContentPane().add(stringTable[89], toolBar);
        getContentPane().add(stringTable[77], mainSplit);
        setTitle(Messages.get(stringTable[9], new Object[0]));
        // The value 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing disposes this frame only.
        setDefaultCloseOperation(2);
        pack();
        // setSize after pack replaces the packed size with a fixed 1300 by 800 window, centred on
        // the host's main frame.
        setSize(1300, 800);
        setLocationRelativeTo(host.getMainFrame());
    }

    /**
     * Same lookup as getSelected, but package-private and final for use inside the package.
     */
    final Origin getCurrent() {
        return sceneView != null ? sceneView.getOrigin() : null;
    }

    /**
     * The overview gets the current project only when activating; deactivating just stops it and
     * hides the window. The visibility change also goes through the setVisible override, which
     * updates the window registry.
     */
    public void setActive(boolean active) {
        Project project = App2.getProject();
        viewPanel.setActive(active);
        if (active) {
            viewPanel.setProject(project);
        }
        setVisible(active);
        if (sceneView != null) {
            sceneView.setShown(active);
        }
    }

    /**
     * Builds a non-floating horizontal toolbar: a pin toggle bound to PinAction, then search,
     * folder, save, new and toggle action buttons, all 32 pixels and separated from each other.
     * After them come a status label and the hidden progress component. The ClickBinder ties the
     * toolbar and a blue text icon to importFiles as its callback.
     */
    private JToolBar createToolBar() {
        Store store = App2.getProject().getStore();
        JToolBar toolBar = new JToolBar(0);
        toolBar.setFloatable(false);
        String tooltip = stringTable[104];
        int size = 32;
        String defaultIcon = null;
        Messages message = new Messages(stringTable[70]);
        PinAction pinAction = new PinAction(this, "");
        alwaysOnTopButton = ButtonFactory2.createToggleButton(null, ButtonFactory2.createIconButton(stringTable[117], stringTable[32]),
            tooltip, defaultIcon, pinAction, message, size);
        // The toggle starts from the frame's actual always-on-top state, which the constructor set
        // to false before building the toolbar.
        alwaysOnTopButton.setSelected(isAlwaysOnTop());
        toolBar.add(alwaysOnTopButton);
        toolBar.addSeparator(new Dimension(size, size));
        Messages message2 = new Messages(stringTable[16]);
        SearchAction searchAction = new SearchAction(this, "", store);
        toolBar.add(ButtonFactory2.createButton(null, ButtonFactory2.createButtonIcon(new String[] {stringTable[68]}), 
            tooltip, defaultIcon, searchAction, message2, size));
        toolBar.add(new JToolBar.Separator());
        Messages message3 = new Messages(stringTable[63]);
        FolderAction folderAction = new FolderAction(this, "");
        toolBar.add(ButtonFactory2.createButton(null, ButtonFactory2.createButtonIcon(new String[] {stringTable[61]}), tooltip, defaultIcon, folderAction, message3, size));
        toolBar.add(new JToolBar.Separator());
        Messages message4 = new Messages(stringTable[91]);
        SaveAction saveAction = new SaveAction(this, "");
        toolBar.add(ButtonFactory2.createButton(null, ButtonFactory2.createButtonIcon(new String[] {stringTable[2]}), tooltip, defaultIcon, saveAction, message4, size));
        toolBar.add(new JToolBar.Separator());
        Messages message5 = new Messages(stringTable[112]);
        NewAction newAction = new NewAction(this, "");
        toolBar.add(ButtonFactory2.createButton(null, ButtonFactory2.createButtonIcon(new String[] {stringTable[69]}), tooltip, defaultIcon, newAction, message5, size));
        toolBar.add(new JToolBar.Separator());
        Messages message6 = new Messages(stringTable[38]);
        ToggleAction toggleAction = new ToggleAction(this, "");
        toolBar.add(ButtonFactory2.createButton(null, ButtonFactory2.createButtonIcon(new String[] {stringTable[56]}), tooltip, defaultIcon, toggleAction, message6, size));
        toolBar.add(new JToolBar.Separator());
        JLabel resourceLabel = new JLabel("");
        resourceLabel.setBorder(new EmptyBorder(0, 20, 0, 10));
        resourceLabel.setMinimumSize(new Dimension(200, 30));
        toolBar.add(resourceLabel);
        toolBar.add(progressDialog);
        progressDialog.setVisible(false);
        String tooltip2 = Messages.get(stringTable[65], new Object[0]);
        new ClickBinder(toolBar, ComponentUtil.createTextIcon(Color.BLUE, tooltip2), true, this::importFiles);
        return toolBar;
    }

    /**
     * Asks which of three export types to write, then either builds one combined archive (when
     * prefs.isAskEnabled) or writes one table file per selected type. A show result of 2 or an
     * empty selection ends the export before any file dialog opens. The chooser starts in the
     * per-account folder from getExportDir, with the project file name preselected. After a
     * successful export, the user may clean up the export folder through ProjectCleaner.
     */
    final void exportSelection() {
        String[] strings = ModeToolBar.getSharedStrings();
        Project project = App2.getProject();
        String[] strings2 = strings;
        if (prefs == null) {
            prefs = new PromptDialog(this);
        }
        if (prefs.show(this) == 2) {
            return;
        }
        List selectedTypes = new ArrayList<>();
        if (prefs.isChecked(stringTable[24])) {
            selectedTypes.add(stringTable[24]);
        }
        if (prefs.isChecked(stringTable[84])) {
            selectedTypes.add(stringTable[84]);
        }
        if (prefs.isChecked(stringTable[58])) {
            selectedTypes.add(stringTable[58]);
        }
        if (Checks.isEmpty((Collection)selectedTypes)) {
            return;
        }
        // The folder is keyed by App3's selected account, so each account keeps its own last
        // export location.
        Path dirPath = getExportDir(App3.getInstance().getSelected());
        File selection = dirPath.resolve(project.getFileName()).toFile();
        AppFileChooser fileChooser = new AppFileChooser(dirPath.toFile());
        fileChooser.setDialogTitle(Messages.get(stringTable[3], new Object[0]));
        fileChooser.setMultiSelectionEnabled(false);
        fileChooser.setAcceptAllFileFilterUsed(false);
        // Mode 0 is JFileChooser.FILES_ONLY; together with single selection and no accept-all
        // filter, the user must pick exactly one file.
        fileChooser.setFileSelectionMode(0);
        String exportResult = "";
        exportDone: {
            if (prefs.isAskEnabled()) {
                // one combined export of every selected type
                Predicate<Origin> predicate = null;
                // When the shared strings are present, each selected type adds its filter with OR:
                // stringTable[24] adds filterPrimary, stringTable[84] adds filterByGc and
                // stringTable[58] adds filterType121. The hash-code cases are followed by equals
                // checks, so only exact names match.
                for (String type : (List<String>) selectedTypes) {
                    addGc: {
                        switch (type.hashCode()) {
                            case -1846435544:
                                if (!type.equals(stringTable[84])) {
                                    continue;
                                }
                                break;
                            case -1103457724:
                                if (!type.equals(stringTable[58])) {
                                    continue;
                                }
                                break addGc;
                            case 93087508:
                                if (!type.equals(stringTable[24])) {
                                    continue;
                                }
                                predicate = predicate == null ? filterPrimary : predicate.or(filterPrimary);
                                if (strings2 == null) {
                                    break;
                                }
                                continue;
                            default:
                                continue;
                        }
                        predicate = predicate == null ? filterByGc : predicate.or(filterByGc);
                        if (strings2 != null) {
                            continue;
                        }
                    }
                    predicate = predicate == null ? filterType121 : predicate.or(filterType121);
                }
                // No recognised type means no predicate, so nothing is exported and no dialog is
                // shown.
                if (predicate == null) {
                    return;
                }
                fileChooser.setDialogTitle(Messages.get(stringTable[107], new Object[0]));
                fileChooser.setDialogType(0);
                // showSaveDialog returns 0 (APPROVE_OPTION) only when the user confirms; cancel or
                // error ends the export.
                if (fileChooser.showSaveDialog(this) != 0) {
                    return;
                }
                selection = fileChooser.getSelectedFile();
                // The confirmed parent folder replaces the cached one, so the next export for this
                // account opens there.
                exportFolders.put(App3.getInstance().getSelected(), selection.toPath().getParent());
                // requireComplete is false, so items are collected whether or not they carry flag
                // 2.
                List gvs = findGvs(predicate, false, null);
                if (Checks.isEmpty((Collection)gvs)) {
                    JOptionPane.showMessageDialog(this, Messages.get(stringTable[18], new Object[0]));
                    return;
                }
                String selectedPath = selection.getAbsolutePath();
                Date timestamp = new Date();
                String datePattern = stringTable[87];
                // A timestamp in the stringTable[87] pattern is placed between the base name and
                // the extension, so repeated exports to the same name produce different archive
                // paths.
                SimpleDateFormat formatter = new SimpleDateFormat(datePattern);
                String dateStamp = formatter.format(timestamp);
                String extension = FilenameUtils.getExtension(selectedPath);
                String fileNameWithoutExt = FilenameUtils.removeExtension(selectedPath);
                String exportPath = new StringBuilder(String.valueOf(fileNameWithoutExt)).append("")
                        .append(dateStamp).append("").append(extension)
                        .toString();
                // If DebugFlags rejects the stamped path, the user sees the path inside a message
                // and nothing is written.
                if (!DebugFlags.isAvailable(exportPath)) {
                    JOptionPane.showMessageDialog(this, new StringBuilder(stringTable[10])
                            .append(exportPath).append(stringTable[7]).append(stringTable[50])
                            .append(stringTable[19]).toString());
                    return;
                }
                // A null result leaves the export block directly and goes on to the cleanup
                // prompt. A non-null result is shown to the user and, unless it is blank, prevents
                // the cleanup prompt.
                exportResult = ExportWriter.exportArchive(gvs, selectedPath, exportPath);
                if (exportResult == null) {
                    break exportDone;
                }
                JOptionPane.showMessageDialog(this, exportResult);
                if (strings2 != null) {
                    break exportDone;
                }
            }
            // one export file per selected type
            fileChooser.setDialogType(1);
            fileChooser.setSelectedFile(selection);
            if (fileChooser.showSaveDialog(this) != 0) {
                return;
            }
            selection = fileChooser.getSelectedFile();
            exportFolders.put(App3.getInstance().getSelected(), selection.toPath().getParent());
            String selectedPath = fileChooser.getSelectedFile().getAbsolutePath();
            // The suffix is stripped so a per-type infix can be inserted before it. For example,
            // base "out" plus stringTable[84] becomes "out" + stringTable[96] + suffix.
            String suffix = stringTable[60];
            if (selectedPath.endsWith(suffix)) {
                selectedPath = selectedPath.substring(0,
                        selectedPath.length() - suffix.length());
            }
            for (int selectedType = 0; selectedType < selectedTypes.size(); selectedType++) {
                String basePath = selectedPath;
                String[] columns = null;
                String targetName = stringTable[15];
                Predicate<Origin> filterFn = null;
                String exportPath;
                String kind = (String)selectedTypes.get(selectedType);
                // Picks the infix, the columns and the item filter for each type. The category
                // type (stringTable[84]) uses the category export columns; the other two use
                // Settings3.exportColumns.
                switch(kind.hashCode()) {
                    case -1846435544:
                        if (!kind.equals(stringTable[84])) {
                            exportPath = "";
                            break;
                        }
                        exportPath = new StringBuilder(String.valueOf(basePath))
                                .append(stringTable[96])
                                .append(suffix).toString();
                        columns = Settings3.categoryExportColumns;
                        filterFn = filterByGc;
                        break;
                    case -1103457724:
                        if (!kind.equals(stringTable[58])) {
                            exportPath = "";
                            break;
                        }
                        exportPath = new StringBuilder(String.valueOf(basePath))
                                .append(stringTable[66])
                                .append(suffix).toString();
                        columns = Settings3.exportColumns;
                        filterFn = filterType121;
                        break;
                    case 93087508:
                        if (!kind.equals(stringTable[24])) {
                            exportPath = "";
                            break;
                        }
                        exportPath = new StringBuilder(String.valueOf(basePath))
                                .append(stringTable[43])
                                .append(suffix).toString();
                        columns = Settings3.exportColumns;
                        filterFn = filterPrimary;
                        break;
                    default:
                        exportPath = "";
                        break;
                }
                // An unmatched type leaves exportPath empty and is skipped. The first exportTable
                // failure shows an error and abandons the remaining types and the cleanup prompt.
                if (!exportPath.equals("") && !ExportWriter.exportTable(findGvs(filterFn, false, null), columns, exportPath,
                        targetName)) {
                    JOptionPane.showMessageDialog(this,
                            Messages.get(stringTable[53], new Object[0]));
                    return;
                }
            }
        }
        // The cleanup prompt appears only when a file was chosen and no export message was
        // produced; it names the folder that holds the exported file.
        if (selection != null && Checks.isBlank(exportResult)) {
            Log.logger.info(new StringBuilder(stringTable[97])
                    .append(selection).toString());
            Path cleanupDir = selection.toPath().getParent();
            // Option type 0 is YES_NO_OPTION, and an answer of 0 is YES; any other answer leaves
            // the folder untouched.
            int answer = JOptionPane.showConfirmDialog(this,
                    new StringBuilder(String.valueOf(Messages.get(stringTable[48], new Object[0]))).append(cleanupDir)
                            .append("\n").append(Messages.get(stringTable[101], new Object[0])).toString(),
                    stringTable[111], 0);
            if (answer != 0) {
                return;
            }
            ProjectCleaner.cleanUp(cleanupDir);
            if (strings2 != null) {
                return;
            }
        }
        Log.logger.fatal(stringTable[62]);
    }


    /**
     * Walks the items of every registered tab and keeps those that pass filter. With
     * requireComplete set, an item must also carry flag 2. A null filter matches nothing and
     * yields an empty list. When a counter is given it is reset to zero first. With the shared
     * strings present, it is incremented only for matches that fail the completeness check, since
     * a kept item returns before the increment.
     */
    private List<Origin> findGvs(Predicate<Origin> filter, boolean requireComplete, Counter counter) {
        ArrayList results = new ArrayList<>();
        if (counter != null) {
            counter.setCount(0);
        }
        forEachTab(gv -> {
            String[] strings = ModeToolBar.getSharedStrings();
            if (filter != null && filter.test(gv)) {
                if (!requireComplete || gv.hasFlag((byte) 2)) {
                    results.add(gv);
                    if (strings != null) {
                        return;
                    }
                }
                if (counter != null) {
                    counter.increment();
                }
            }
        });
        return results;
    }

    /**
     * Hands the processor to every PlayerContext in Settings3.playerContexts, in list order, so
     * items are visited tab by tab in the order the constructor added them.
     */
    private void forEachTab(Consumer<Origin> processor) {
        String[] strings = ModeToolBar.getSharedStrings();
        Iterator iterator = Settings3.playerContexts.iterator();
        // without shared strings the first element is taken before hasNext is checked
        boolean checkNext = strings != null;
        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            PlayerContext panel = (PlayerContext)iterator.next();
            if (panel == null && strings != null) {
                continue;
            }
            panel.forEach(processor);
        }
    }

    /**
     * After one confirmation for the whole batch, imports only the files whose lower-cased
     * extension equals stringTable[25], all into the current project's store. An empty array
     * returns without prompting.
     */
    private void importFiles(File[] files) {
        String[] strings2 = ModeToolBar.getSharedStrings();
        int imported = 0;

        if (files.length > 0) {
            String message = Messages.get(stringTable[45], new Object[0]);
            String title = Messages.get(stringTable[102], new Object[0]);
            if (JOptionPane.showConfirmDialog(instance, message, title, 0) != 0) {
                return;
            }
            Store importStore = App2.getProject().getStore();
            for (File file : files) {
                String fileName = file.getAbsolutePath();
                String extension = FilenameUtils.getExtension(fileName).toLowerCase();
                if (extension.equals(stringTable[25])) {
                    importFile(importStore, file);
                    ++imported;
                }
            }
        }
    }

    /**
     * The first call for an account resolves and caches its folder. Every call then tries to
     * create the folder if it is missing; if creation fails, it only logs a warning and still
     * returns the path.
     */
    private Path getExportDir(Account account) {
        PathResolver resolver = PathResolver.getInstance();
        Path path = exportFolders.computeIfAbsent(account, k -> resolveDir(account, resolver));
        File dir = path.toFile();
        if (!dir.exists() && !dir.mkdirs()) {
            Log.logger.warn(new StringBuilder(stringTable[88])
                    .append(path).append(stringTable[23]).toString());
        }
        return path;
    }

    /**
     * Uses the resolver's account folder and creates it if needed. If creation fails, it logs an
     * error, shows a warning dialog (message type 2 is WARNING_MESSAGE) and returns the resolver's
     * fallback folder instead.
     */
    private Path resolveDir(Account account, PathResolver resolver) {
        File folder = resolver.getAccountPath(account, false).toFile();
        if (!folder.exists() && !folder.mkdirs()) {
            String message = new StringBuilder(stringTable[118])
                    .append(folder.getAbsolutePath()).toString();
            Log.logger.error(message);
            String warning = new StringBuilder(stringTable[114])
                    .append(folder.getAbsolutePath()).toString();
            JOptionPane.showMessageDialog(getInstance(), warning,
                    stringTable[126], 2);
            return resolver.getFallbackDir(account, false);
        }
        return folder.toPath();
    }

    /**
     * Accepts only the two extensions stringTable[27] and stringTable[35] and returns silently for
     * any other. Each accepted file gets a new DacElements entry created in the store with that
     * kind's properties. The XML is imported into the entry's document view, and the messages
     * collected in the HelpInfo builder are shown in a result dialog.
     */
    private void importFile(Store store, File file) {
        Log.logger.info(new StringBuilder(stringTable[46])
                .append(file.getName()).toString());
        HelpInfo builder = new HelpInfo();
        String fileName = file.getName().trim();
        int lastDot = fileName.lastIndexOf("");
        String extension = fileName.substring(lastDot + 1).toLowerCase();
        switch(extension.hashCode()) {
            case 118807:
                if (!extension.equals(stringTable[27])) {
                    return;
                }
                break;
            case 3420221:
                if (!extension.equals(stringTable[35])) {
                    return;
                }
                break;
            default:
                return;
        }
        ElementKind kind = ElementKind.DacElements;
        Properties2 map = DialogSuspension.getProperties(kind);
        EntryRef entry = store.createEntry(kind.getKey(), kind.getVersion(), 0L, map);
        DocumentView doc = entry.getView();
        entry.release();
        XmlImporter importer = new XmlImporter(host, builder);
        String inputPath = file.getAbsolutePath();
        importer.importFile(inputPath, doc, null);
        ImportResultDialog resultDialog = new ImportResultDialog(Messages.get(stringTable[5], new Object[0]),
                Messages.get(stringTable[90], new Object[0]), builder.build(), this);
        resultDialog.setStatus(stringTable[11]);
        resultDialog.setVisible(true);
    }

    /**
     * Lets the user edit the two Settings3 slider values within 0..100, starting from their
     * current values. A null result, such as a cancelled dialog, leaves both unchanged.
     */
    private void editSettings() {
        String[] labels = new String[2];
        labels[0] = Messages.get(stringTable[75], new Object[0]);
        labels[1] = Messages.get(stringTable[116], new Object[0]);
        Integer[] defaults = {Settings3.sliderX, Settings3.sliderY};
        Integer[] mins = {0, 0};
        Integer[] maxs = {100, 100};
        SliderDialog dialog = new SliderDialog(Messages.get(stringTable[49], new Object[0]), true, "", this);
        Integer[] values = dialog.showAndGet(labels, defaults, mins, maxs);
        if (values != null) {
            Settings3.sliderX = values[0];
            Settings3.sliderY = values[1];
        }
    }

    /**
     * Recalculates only items flagged dirty; refreshGvIfDirty below does the same for stale items.
     * Both ignore null.
     */
    public void recalcIfDirty(Origin gv) {
        if (gv == null) {
            return;
        }
        if (gv.isDirty()) {
            recalcGv(gv);
        }
    }

    public void refreshGvIfDirty(Origin gv) {
        if (gv == null) {
            return;
        }
        if (gv.isStale()) {
            recalcGv(gv);
        }
    }

    /**
     * Recalculates inline: resets the item, stamps it with the current time, clears its outdated
     * flag and marks it for shape recalculation. The scene view redraws only if it shows this very
     * item. The status panel refreshes even when gv is null.
     */
    public void recalcGv(Origin gv) {
        if (gv != null) {
            gv.reset();
            gv.setTimestamp(new Date(), true);
            gv.setOutdated(false);
            gv.markChanged(ChangeKind.RECALCULATE_SHAPE, false);
        }
        if (sceneView != null && sceneView.getOrigin() == gv) {
            sceneView.redraw();
        }
        if (statusPanel != null) {
            statusPanel.refresh();
        }
    }

    /**
     * origins and settings are parallel lists: settings.get(index) must exist for every origin. An
     * origin's stored values are applied only when its stringTable[79] flag is true. Any earlier
     * task is cancelled, then a new RecalcTask is created with the log buffer. It is attached to
     * this window so its progress comes back through onProgress, and a start message is posted to
     * the host before it executes.
     */
    public void addGvs(List<Origin> origins, List<Properties2> settings) {
        String[] strings = ModeToolBar.getSharedStrings();

        if (logBuffer != null) {
            logBuffer.clear();
            logBuffer.put(stringTable[8], new StringBuilder(stringTable[37]).append(new Date().toString()).toString());
        }
        int index = 0;
        Iterator<Origin> iterator = origins.iterator();
        boolean checkNext = strings != null;
        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            Origin origin = iterator.next();
            Properties2 options = settings.get(index);
            Properties2 values = (Properties2)options.get(stringTable[30]);
            boolean selected = options.getBoolean(stringTable[79], false);
            if (selected) {
                origin.applyProperties(values, selected);
            }
            ++index;
        }
        if (currentTask != null) {
            currentTask.cancel();
        }
        currentTask = RecalcFactory.createTask(origins, settings, sourcePath, userData, logBuffer);
        if (currentTask != null) {
            currentTask.attach(this);
            Messages startMessage = new Messages(stringTable[106]);
            host.postMessage(startMessage, 0, Messages.flag);
            currentTask.execute();
        }
    }

    /**
     * Records the start time, then collects items with neither the hidden-item filter nor the
     * level filter.
     */
    public void startRecalc(List<Origin> gvs) {
        lastSaveTime = System.currentTimeMillis();
        collectGvs(gvs, false, false);
    }

    /**
     * Turns items into the parallel lists addGvs expects. defaultValue skips hidden items.
     * allowWhileComplete drops level-0 items, except ChildOrigin instances when the shared strings
     * are present. Each kept item gets two false flags and a flag telling whether its kind is
     * stringTable[24]. An item with children also gets the keys stringTable[54]+"0" and
     * stringTable[54]+"1" set true.
     */
    public void collectGvs(List<Origin> gvs, boolean defaultValue, boolean allowWhileComplete) {
        String[] strings = ModeToolBar.getSharedStrings();

        List filteredGvs = new ArrayList<>();
        List properties = new ArrayList<>();
        Iterator<Origin> iterator = gvs.iterator();
        boolean checkNext = strings != null;
        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            Origin gv = iterator.next();
            boolean included = true;
            boolean hidden = gv.isHidden();
            if (defaultValue && hidden) {
                continue;
            }
            levelCheck: {
                if (allowWhileComplete) {
                    if (gv instanceof ChildOrigin) {
                        included = true;
                        if (strings != null) {
                            break levelCheck;
                        }
                    }
                    if (gv.getLevel() == 0) {
                        included = false;
                    }
                }
            }
            if (!included) {
                continue;
            }
            filteredGvs.add(gv);
            Properties2 props = new Properties2();
            props.put(stringTable[119], Boolean.valueOf(false));
            props.put(stringTable[59], Boolean.valueOf(false));
            if (gv.hasChildren()) {
                for (int i = 0; i < 2; ++i) {
                    props.put(new StringBuilder(stringTable[54]).append(i).toString(), Boolean.valueOf(true));
                }
                if (strings == null) {
                    props.put(stringTable[36], Boolean.valueOf(true));
                }
            } else {
                props.put(stringTable[36], Boolean.valueOf(true));
            }
            props.put(stringTable[71], Boolean.valueOf(gv.getKind().equals(stringTable[24])));
            properties.add(props);
        }
        addGvs(filteredGvs, properties);
    }

    /**
     * Applies the same hidden and level filters as collectGvs, then recalculates every remaining
     * stale item inline on the calling thread. It shows an indeterminate progress state while
     * doing so, and finally shows how many items were recalculated, 0 included.
     */
    public void recalcAll(List<Origin> origins, boolean defaultValue, boolean allowWhileComplete) {
        String[] strings = ModeToolBar.getSharedStrings();
        progressDialog.setVisible(true);
        progressDialog.setMessage(stringTable[109]);
        progressDialog.setIndeterminate(true);
        Log.logger.info(stringTable[80]);
        int count = 0;
        Iterator<Origin> iterator = origins.iterator();
        boolean checkNext = strings != null;
        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            Origin gv = iterator.next();
            boolean included = true;
            boolean hidden = gv.isHidden();
            if (defaultValue && hidden) {
                continue;
            }
            levelCheck: {
                if (allowWhileComplete) {
                    if (gv instanceof ChildOrigin) {
                        included = true;
                        if (strings != null) {
                            break levelCheck;
                        }
                    }
                    if (gv.getLevel() == 0) {
                        included = false;
                    }
                }
            }
            if (!included || !gv.isStale()) {
                continue;
            }
            ++count;
            recalcGv(gv);
        }
        statusPanel.refresh();
        Log.logger.info(stringTable[0]);
        progressDialog.setVisible(false);
        progressDialog.setMessage("");
        JOptionPane.showMessageDialog(this, new Messages(stringTable[76], Integer.valueOf(count)), Messages.get(stringTable[39], new Object[0]), 1);
    }


    /**
     * Reads the task, job index, mode, segment index and ratio from the event's properties; the
     * unboxing casts require all of these to be present. Mode 3 queues a reset and a show of the
     * progress component. Other modes queue a hide and a percentage, for example 0.427 becomes 42
     * because the cast truncates. Updates go through invokeLater so they run on the event thread
     * whatever thread reports progress. The ratio is written back into the event properties under
     * stringTable[94].
     */
    @Override
    public void onProgress(ProgressEvent event) {
        Properties2 values = event.getProperties();
        RecalcTask task = (RecalcTask)values.get(stringTable[103]);
        int jobIndex = (Integer)values.get(stringTable[86]);
        String[] strings = ModeToolBar.getSharedStrings();
        int mode = (Integer)values.get(stringTable[124]);
        int segmentIndex = (Integer)values.get(stringTable[125]);
        double progressRatio = (Double)values.get(stringTable[51]);
        if (progressDialog != null) {
            if (mode == 3) {
                SwingUtilities.invokeLater(new ResetProgressTask(this));
                SwingUtilities.invokeLater(new ShowProgressTask(this));
                if (strings != null) {
                    values.put(stringTable[94], Double.valueOf(progressRatio));
                    return;
                }
            }
            SwingUtilities.invokeLater(new HideProgressTask(this));
            SwingUtilities.invokeLater(new SetProgressTask(this, (int) (100.0 * progressRatio)));
        }
        values.put(stringTable[94], Double.valueOf(progressRatio));
    }

    /**
     * Keeps the shared window registry in step with visibility; the registry is updated before the
     * frame itself is shown or hidden.
     */
    @Override
    public void setVisible(boolean visible) {
        String[] strings = ModeToolBar.getSharedStrings();
        if (visible) {
            AppContext3.getWindowRegistry().add(this);
            if (strings == null) {
                AppContext3.getWindowRegistry().remove(this);
            }
        }
        else {
            AppContext3.getWindowRegistry().remove(this);
        }
        super.setVisible(visible);
    }


    /**
     * Key codes 36, 35, 38, 40, 37 and 39 are VK_HOME, VK_END, VK_UP, VK_DOWN, VK_LEFT and
     * VK_RIGHT. While navigation keys are enabled, these are reported as handled and every other
     * key is not.
     */
    @Override
    public boolean handleKey(KeyEvent e) {
        if (navigationKeysEnabled) {
            switch (e.getKeyCode()) {
                case 36:
                case 35:
                case 38:
                case 40:
                case 37:
                case 39:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    static {
        // Fills stringTable in two segments, each with its own seed and first chunk length. Every
        // character of a chunk is XORed with the segment seed combined with one of seven keys,
        // chosen by the character's position modulo 7. The character that follows a chunk gives
        // the next chunk's length, until the segment ends.
        String[] strings = new String[128];
        int count = 0;
        String serialized = "";
        int segmentLength = "".length();
        int chunkSize = 45;
        int offset = -1;
        int seed = 89;
        boolean lastSegment = false;
        // two segments of length-prefixed chunks, each chunk masked per character
        while (segmentLength > 0) {
            ++offset;
            char[] characters = serialized.substring(offset, offset + chunkSize).toCharArray();
            int chunkIndex = 0;
            do {
                int key;
                switch (chunkIndex % 7) {
                    case 0:
                        key = 89;
                        break;
                    case 1:
                        key = 62;
                        break;
                    case 2:
                        key = 92;
                        break;
                    case 3:
                        key = 32;
                        break;
                    case 4:
                        key = 95;
                        break;
                    case 5:
                        key = 19;
                        break;
                    default:
                        key = 117;
                        break;
                }
                characters[chunkIndex] = (char) (characters[chunkIndex] ^ (seed ^ key));
                ++chunkIndex;
            } while (chunkIndex < characters.length);
            // Decoded strings are interned and stored in order, so a table index is the position
            // of its chunk across both segments.
            strings[count++] = new String(characters).intern();
            offset += chunkSize;
            if (offset < segmentLength) {
                chunkSize = serialized.charAt(offset);
                continue;
            }
            if (lastSegment) {
                break;
            }
            serialized = "";
            segmentLength = "".length();
            chunkSize = 19;
            offset = -1;
            seed = 16;
            lastSegment = true;
        }
        // Everything below reads stringTable, so it has to be assigned before the predicates, the
        // file filters and the default columns are built.
        stringTable = strings;

        stringPrefix = stringTable[92];

        // Accepts items whose kind is either stringTable[24] or stringTable[31].
        filterPrimary = gv -> {
            if (!stringTable[24].equals(gv.getKind()) && !stringTable[31].equals(gv.getKind())) {
                return false;
            }
            return true;
        };

        filterByGc = gv -> stringTable[84].equals(gv.getCategory());
        filterType67 = gv -> stringTable[67].equals(gv.getKind());
        filterType113 = gv -> stringTable[113].equals(gv.getKind());
        filterType121 = gv -> stringTable[121].equals(gv.getKind());
        // These filters require kind stringTable[84] and then test attribute stringTable[127]:
        // excluded value stringTable[33], required value stringTable[26], or excluded value
        // stringTable[85]. filterType40 instead checks kind stringTable[40] together with
        // attribute stringTable[12].
        filterExcludes33 = gv -> {
            if (stringTable[84].equals(gv.getKind()) && !stringTable[33].equals(gv.getAttribute(stringTable[127]))) {
                return true;
            }
            return false;
        };
        filterIncludes26 = gv -> {
            if (stringTable[84].equals(gv.getKind()) && stringTable[26].equals(gv.getAttribute(stringTable[127]))) {
                return true;
            }
            return false;
        };
        filterType40 = gv -> {
            if (stringTable[40].equals(gv.getKind()) && stringTable[83].equals(gv.getAttribute(stringTable[12]))) {
                return true;
            }
            return false;
        };
        filterExcludes85 = gv -> {
            if (stringTable[84].equals(gv.getKind()) && !stringTable[85].equals(gv.getAttribute(stringTable[127]))) {
                return true;
            }
            return false;
        };
        // Each file filter matches a single extension taken from the table, with a table entry as
        // its description.
        primaryFileFilter = new FileNameExtensionFilter(stringTable[120], new String[]{stringTable[1]});
        secondaryFileFilter = new FileNameExtensionFilter(stringTable[95], new String[]{stringTable[27]});
        defaultColumns = new String[]{stringTable[52], stringTable[47], stringTable[20], stringTable[110], stringTable[34], stringTable[82], stringTable[64], stringTable[4], stringTable[41]};
    }

    /**
     * Shows the current item, or an empty selection when there is none, in both views. The project
     * is taken from the item when there is one, otherwise from the current project. The overview's
     * view state is set always-on-top on every call.
     */
    public void refreshSelection() {
        ProjectItem target = getCurrent();
        Set selection = new HashSet<>();
        if (target != null) {
            selection.add(target);
        }
        Project project = target != null ? target.getProject() : App2.getProject();
        viewPanel.showItems(selection, project, false);
        viewPanel.getViewState().setAlwaysOnTop(true);
        if (sceneView != null) {
            sceneView.applySelection(selection, project, false);
        }
    }

    /**
     * Points both the overview and, when present, the scene view at the given item using LOOKAT
     * mode.
     */
    public void showInLookAt(Origin gv) {
        viewPanel.getViewState().lookAt(gv, null, true, LookMode.LOOKAT);
        if (sceneView != null) {
            sceneView.getViewState().lookAt(gv, null, true, LookMode.LOOKAT);
        }
    }
}
