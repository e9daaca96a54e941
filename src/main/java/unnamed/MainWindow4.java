/*
 * Builds and runs the application's single main window: the constructor refuses a second instance,
 * creates the Project3 dispatcher, shares it with the client and App3, and subscribes the window
 * to its events. It then builds one sortable, filterable table tab per model holder, plus a layout
 * tab, a detail tab and a toolbar, and starts a ChangeManager refresh task on its own scheduled
 * thread. Most setup steps depend on earlier ones: tables before the layout panel, the tabbed pane
 * before buildTitle, and refreshTask before updateTimeRange. Afterwards, time-change and
 * project-load events copy the dispatcher's time into the layout panel's calendar and resize it.
 * The static initializer fills the string table that the constructor, toolbar and title code index
 * into, then derives the file filters and default filter column names from it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

/**
 * Swing frame that also acts as a LayerEventListener on its own dispatcher; the constructor's
 * class-level lock and the static instance field allow at most one successful construction per
 * class loader.
 */
public class MainWindow4 extends JFrame implements LayerEventListener {
    /**
     * Layout panel created in the constructor only after every table exists; it stays null until
     * then, which is why applyFilterText checks it before relaying out.
     */
    LayoutConfig mainPanel = null;
    private AppContext4 client = null;
    /**
     * Created once in the constructor from the client, then handed to the client and to App3, so
     * all three work on the same Project3 object.
     */
    Project3 dispatcher = null;

    /**
     * Assigned in createToolBar; its initial selection mirrors the frame's always-on-top state at
     * the time the toolbar is built.
     */
    JRadioButton alwaysOnTopButton = null;
    /**
     * The empty default is replaced by the constructor argument before any lookup, so
     * getLastSegment and getPathPrefix always read the caller's properties.
     */
    private Properties2 properties = new Properties2();
    private JScrollPane scrollPane = null;
    boolean ready = false;

    // Multi-tab support
    private JTabbedPane tabbedPane = null;
    /**
     * Maps a tab title to the index it was added at; the values are written by hand in the
     * constructor, so they must stay in step with the order of the addTab calls.
     */
    private HashMap<String, Integer> tabIndexByTitle = new HashMap<String, Integer>();
    private FirstTable firstTable = null;
    private SecondTable secondTable = null;
    private ThirdTable thirdTable = null;
    private FourthTable fourthTable  = null;
    private FifthTable fifthTable  = null;
    NodeViewPanel detailPanel = null;
    /**
     * Scheduled at a fixed rate by the constructor and also fed the layout panel, detail panel
     * and, when configured, measurements; updateTimeRange needs it to be non-null.
     */
    private ChangeManager refreshTask = null;
    TimerSettingsFrame updater = null;
    /**
     * Reassigned for the secondary and then the tertiary table, so after construction it refers to
     * the tertiary table's tree model.
     */
    private FileTreeModel treeModel = null;
    private SixthTable sixthTable = null;
    private SeventhTable seventhTable = null;
    private ExtendedTable extendedTable = null;
    JButton actionButton;
    /**
     * Starts near one sixtieth of a second, the 60 Hz end of the allowed range, but the
     * constructor overwrites it through setRefreshFrequency before it is read.
     */
    private long refreshPeriodNanos = 16666667L;
    /**
     * Set inside the constructor's synchronized block; getInstance returns null until a
     * constructor has reached that point.
     */
    private static MainWindow4 instance = null;

    public LayoutConfig getMainPanel() {
        return mainPanel;
    }

    public AppContext4 getClient() {
        return client;
    }

    public Project3 getDispatcher() {
        return dispatcher;
    }

    public Properties2 getProperties() {
        return properties;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    /**
     * Returns the live map rather than a copy, so callers that put into it change what buildTitle
     * compares against.
     */
    public HashMap<String, Integer> getTabIndexByTitle() {
        return tabIndexByTitle;
    }

    /**
     * Holds the table built from the dispatcher's quaternary holder, shown in tab 5.
     */
    public FirstTable getFirstTable() {
        return firstTable;
    }

    /**
     * Holds the table built from the tertiary holder, shown in tab 4.
     */
    public SecondTable getSecondTable() {
        return secondTable;
    }

    /**
     * Holds the table built from the secondary holder, shown in tab 3.
     */
    public ThirdTable getThirdTable() {
        return thirdTable;
    }

    /**
     * Holds the table built from the quinary holder, shown in tab 7.
     */
    public FourthTable getFourthTable() {
        return fourthTable;
    }

    /**
     * Holds the table built from the senary holder, shown in tab 6.
     */
    public FifthTable getFifthTable() {
        return fifthTable;
    }

    public NodeViewPanel getDetailPanel() {
        return detailPanel;
    }

    public ChangeManager getRefreshTask() {
        return refreshTask;
    }

    /**
     * Holds the table built from the septenary holder, shown in tab 8.
     */
    public SixthTable getSixthTable() {
        return sixthTable;
    }

    /**
     * Holds the table built from the octonary holder, shown in tab 9.
     */
    public SeventhTable getSeventhTable() {
        return seventhTable;
    }

    /**
     * Built only when the MY4D_EXTENDED feature flag is enabled; otherwise this returns null.
     */
    public ExtendedTable getExtendedTable() {
        return extendedTable;
    }

    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Sets the period for the refresh task
     *
     * @param freq the frequency to set, clamped to the range 0.1 to 60.0
     */
    public void setRefreshFrequency(float freq) {
        // Out-of-range input is pulled to the nearest bound, so 0 gives 0.1 Hz and 120 gives 60 Hz
        // instead of an error.
        float hz = ValueUtil.clamp(freq, 0.1f, 60.0f);
        // The period is one second in nanoseconds divided by the rate, computed in float: 30 Hz
        // gives about 33,333,333 ns, 60 Hz about 16,666,667 ns and 0.1 Hz 10,000,000,000 ns.
        // Within this class the field is read only once, in the constructor, to schedule
        // refreshTask.
        refreshPeriodNanos = (long) (1/hz*1e9f);
    }

    /**
     * Looks up the given key in the properties and returns the last segment of its value
     *
     * @param keyPath the key to look up
     * @return the last segment of the stored value
     */
    public String getLastSegment(String keyPath) {
        // The stored value is cast to String, so a missing key or a non-String value fails here
        // with an exception instead of returning a default.
        String path = ((String) properties.getValue(keyPath)).replace("", "");
        // split treats the separator as a regular expression and drops trailing empty pieces, so a
        // value ending in the separator still yields its last non-empty segment; a value made only
        // of separators yields an empty array and the next line throws.
        String[] segments = path.split(strings[73]);
        // For a value of three segments a, b and c this returns c; a value without the separator
        // comes back whole.
        String lastSegment = segments[segments.length - 1];
        return lastSegment;
    }

    /**
     * Looks up the given key in the properties and strips the last segment from its value
     *
     * @param keyPath the key to look up
     * @return the path prefix
     */
    public String getPathPrefix(String keyPath) {
        // Reads the same kind of property value as getLastSegment and fails in the same way when
        // the key is absent or not a String.
        String path = ((String) properties.getValue(keyPath)).replace("", "");
        String[] segments = path.split(strings[147]);
        // The prefix always starts with the first segment, so a value with a single segment is
        // returned whole rather than being emptied.
        String pathPrefix = segments[0];
        // Iterates over the middle segments only, stopping before the last one, which is the part
        // getLastSegment returns; for segments a, b and c the loop runs once and appends b after
        // a.
        for (int i = 1; i < segments.length - 1; i++) {
            pathPrefix += "" + segments[i];
        }
        return pathPrefix + "";
    }

    /**
     * References to a single instance of MainWindow
     *
     * @return the single instance
     */
    public static MainWindow4 getInstance() {
        // No instance is created lazily here; this returns whatever the constructor stored, or
        // null if none has run.
        return instance;
    }

    public MainWindow4(final AppContext4 client, Properties2 properties) {

        // Locking on the class makes the null check and the assignment atomic, so two threads
        // constructing windows at once cannot both pass the check.
        synchronized (MainWindow4.class) {
            if (instance != null) {
                throw new IllegalStateException(strings[84]);
            }

            // The reference is published before the rest of the setup runs, so getInstance can see
            // a window whose tables and panels are still null, and if a later step throws, the
            // field stays set and every further construction fails.
            instance = this;
        }

        this.properties = properties;
        this.client = client;
        // The dispatcher must exist before anything else because every table section below asks it
        // for a model holder.
        this.dispatcher = new Project3(this.client);
        client.setProject(this.dispatcher);
        App3.getInstance().setProject(this.dispatcher);
        // Registering here means dispatcher events can arrive before mainPanel and scrollPane
        // exist; the time and load handlers dereference both.
        this.dispatcher.addListener(this);
        // These bounds matter beyond placement: the scroll and detail panels below take their
        // preferred widths and heights from getWidth and getHeight.
        setBounds(0, 0, 1000, 1000);
        setTitle(strings[62]);
        URL iconUrl = ResourceLocator.resolveResource(strings[45]);
        Image image = Toolkit.getDefaultToolkit().getImage(iconUrl);
        setIconImage(image);
        // Closing disposes only this frame; the static instance reference and the refresh thread
        // started below are not touched by that.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // Default refresh rate
        final float REFRESH_RATE = 30f;
        // Sets refreshPeriodNanos to about 33,333,333 ns, which is converted to milliseconds
        // later, when the refresh task is created and scheduled.
        setRefreshFrequency(REFRESH_RATE);

        // Primary table
        ModelHolder primaryHolder = this.dispatcher.getPrimaryHolder();
        // Each table section below follows the same steps as this one: read column names and tree
        // settings, decode type codes and palettes from those names, build a tree model and table,
        // attach an optional column renderer, register the table, set icons and sorting, and wrap
        // it with a filter panel.
        DataSource primaryDataSource = primaryHolder.getDataSource();
        String[] primaryNames = AppConfig.getPrimaryColumns();
        boolean useTree = AppConfig.isPrimaryTree();
        int treeCol =  AppConfig.getPrimaryTreeColumn();
        AppConfig.getPrimaryDirectory();
        Properties2 primaryTypeCodeProperties = ListCodec.decodeTypeCodes(primaryNames);
        Properties2 primaryColorPaletteProperties = ListCodec.decodeColorPalettes(primaryNames);
        // Unlike most other sections, the primary table receives both a color trie and icon pad
        // properties.
        ArrayList primaryColorTrie = AppConfig.getPrimaryColorTrie();
        Properties2 primaryIconPadProperties = AppConfig.getPrimaryIconPadProperties();

        FileTreeModel ftm2 = new FileTreeModel(primaryDataSource, primaryNames);
        // A new TreeChangeHandler is attached to every tree model, so each table's model reports
        // changes through its own handler.
        ftm2.addTreeModelListener(new TreeChangeHandler());

        PrimaryTable primaryTable = new PrimaryTable(primaryHolder, ftm2, primaryNames,
        AppConfig.globalSettings, useTree, treeCol, primaryTypeCodeProperties,
        primaryColorPaletteProperties, primaryColorTrie, primaryIconPadProperties);

        // A value of -1 means the table has no special column and the default renderer is kept.
        int col = primaryTable.getRendererColumn();
        if (col != -1) {
            ColumnRenderer primaryColumnRenderer = new ColumnRenderer(primaryTable);
            // If the column index is outside the column model, the lookup throws; the exception is
            // logged at debug level and construction continues with the default renderer.
            try {
                primaryTable.getColumnModel().getColumn(col).setCellRenderer(primaryColumnRenderer);
            } catch (Exception e) {
                Log.logger.debug(Log.stackTraceOf(e));
                // ignored
            }
        }

        // The primary table is handed to the dispatcher directly, while the later tables from the
        // quaternary section on are handed to their model holders instead.
        this.dispatcher.setPrimaryTable(primaryTable);

        // The primary table reads its expanded and collapsed icon keys from different entries than
        // every other table; icons are scaled to 20 pixels.
        primaryTable.setExpandedIcon(Environment.scaledIcon(ResourceLocator.resolveResource((String) this.client.getIconProperties().getValue(strings[195])), 20));
        primaryTable.setCollapsedIcon(Environment.scaledIcon(ResourceLocator.resolveResource((String) this.client.getIconProperties().getValue(strings[48])), 20));

        // With an automatic row sorter, view row indexes can differ from model indexes once the
        // user sorts, so code mapping selections back to data has to convert them.
        primaryTable.setAutoCreateRowSorter(true);

        // Defaults to the two built-in names; a value in the global settings replaces the whole
        // array rather than adding to it.
        String[] columnNames = defaultColumnNames;
        String customColumnNames = (String) AppConfig.globalSettings.getValue(strings[18]);
        if (customColumnNames != null) {
            columnNames = customColumnNames.split("");
        }

        FilterPanel2 filterPanel = new FilterPanel2(this.client, columnNames);
        filterPanel.setTable(primaryTable);

        // Every table tab uses this shape: the filter panel in one BorderLayout region and the
        // scrolled table in another, named by the two constraint strings.
        JPanel panel2 = new JPanel(new BorderLayout());
        panel2.add(filterPanel, strings[201]);
        panel2.add(new JScrollPane(primaryTable), strings[101]);

        // Secondary table
        SecondaryModelHolder secondaryHolder = this.dispatcher.getSecondaryHolder();

        DataSource secondaryDataSource = secondaryHolder.getDataSource();
        String[] secondaryNames = AppConfig.getSecondaryColumns();
        useTree = AppConfig.isSecondaryTree();
        treeCol =  AppConfig.getSecondaryTreeColumn();
        AppConfig.getSecondaryDirectory();
        Properties2 secondaryTypeCodeProperties = ListCodec.decodeTypeCodes(secondaryNames);
        Properties2 secondaryColorPaletteProperties = ListCodec.decodeColorPalettes(secondaryNames);
        AppConfig.getSecondaryColorTrie();
        AppConfig.getPrimaryIconPadProperties();

        treeModel = new FileTreeModel(secondaryDataSource, secondaryNames);
        treeModel.addTreeModelListener(new TreeChangeHandler());

        // The secondary table gets neither a color trie nor icon pad properties; both arguments
        // are null.
        thirdTable = new ThirdTable(secondaryHolder, treeModel, secondaryNames,
                AppConfig.globalSettings, useTree, treeCol, secondaryTypeCodeProperties,
                secondaryColorPaletteProperties, null, null);

        col = thirdTable.getRendererColumn();
        if (col != -1) {
            ColumnRenderer secondaryColumnRenderer = new ColumnRenderer(thirdTable);
            try {
                thirdTable.getColumnModel().getColumn(col).setCellRenderer(secondaryColumnRenderer);
            } catch (Exception e) {
                Log.logger.debug(Log.stackTraceOf(e));
                // ignored
            }
        }

        // Registered with the dispatcher, like the primary and tertiary tables, rather than
        // through its holder.
        this.dispatcher.setThirdTable(thirdTable);
        thirdTable.setExpandedIcon(Environment.scaledIcon(ResourceLocator.resolveResource((String) this.client.getIconProperties().getValue(strings[129])), 20));
        thirdTable.setCollapsedIcon(Environment.scaledIcon(ResourceLocator.resolveResource((String) this.client.getIconProperties().getValue(strings[155])), 20));
        thirdTable.setAutoCreateRowSorter(true);

        // All table sections except the primary one start from the single-entry extraColumnNames
        // list before applying their own override setting.
        String[] secondaryColumnNames = extraColumnNames;
        String customSecondaryColumnNames = (String) AppConfig.globalSettings.getValue(strings[92]);
        if (customSecondaryColumnNames != null) {
            secondaryColumnNames = customSecondaryColumnNames.split("");
        }
        FilterPanel2 secondaryFilterPanel = new FilterPanel2(this.client, secondaryColumnNames);
        secondaryFilterPanel.setTable(thirdTable);
        JPanel panel3 = new JPanel(new BorderLayout());
        panel3.add(secondaryFilterPanel, strings[201]);
        panel3.add(new JScrollPane(thirdTable), strings[101]);

        // Tertiary table
        ModelHolder2 tertiaryHolder = this.dispatcher.getTertiaryHolder();

        DataSource tertiaryDataSource = tertiaryHolder.getDataSource();
        String[] setraryNames = AppConfig.getTertiaryColumns();
        useTree = AppConfig.isTertiaryTree();
        treeCol =  AppConfig.getTertiaryTreeColumn();
        AppConfig.getTertiaryDirectory();
        Properties2 setraryTypeCodeProperties = ListCodec.decodeTypeCodes(setraryNames);
        Properties2 setraryColorPaletteProperties = ListCodec.decodeColorPalettes(setraryNames);
        AppConfig.getSecondaryColorTrie();
        AppConfig.getPrimaryIconPadProperties();

        treeModel = new FileTreeModel(tertiaryDataSource, setraryNames);
        treeModel.addTreeModelListener(new TreeChangeHandler());

        // The tertiary data is shown by the field named secondTable, and its tree model overwrites
        // the secondary one held in treeModel.
        secondTable = new SecondTable(tertiaryHolder, treeModel, setraryNames,
                AppConfig.globalSettings, useTree, treeCol, setraryTypeCodeProperties,
                setraryColorPaletteProperties, null, null);

        col = secondTable.getRendererColumn();
        if (col != -1) {
            ColumnRenderer tertiaryColumnRenderer = new ColumnRenderer(secondTable);
            try {
                secondTable.getColumnModel().getColumn(col).setCellRenderer(tertiaryColumnRenderer);
            } catch (Exception e) {
                Log.logger.debug(Log.stackTraceOf(e));
            }
        }

        dispatcher.setSecondTable(secondTable);
        secondTable.setExpandedIcon(Environment.scaledIcon(ResourceLocator.resolveResource((String) this.client.getIconProperties().getValue(strings[129])), 20));
        secondTable.setCollapsedIcon(Environment.scaledIcon(ResourceLocator.resolveResource((String) this.client.getIconProperties().getValue(strings[155])), 20));
        secondTable.setAutoCreateRowSorter(true);

        String[] setraryColumnNames = extraColumnNames;
        String customSetraryColumnNames = (String) AppConfig.globalSettings.getValue(strings[104]);
        if (customSetraryColumnNames != null) {
            setraryColumnNames = customSetraryColumnNames.split("");
        }
        FilterPanel2 setraryFilterPanel = new FilterPanel2(this.client, setraryColumnNames);
        setraryFilterPanel.setTable(secondTable);
        JPanel panel4 = new JPanel(new BorderLayout());
        panel4.add(setraryFilterPanel, strings[201]);
        panel4.add(new JScrollPane(secondTable), strings[101]);

        // Quaternary table
        ModelHolder3 quaternaryHolder = this.dispatcher.getQuaternaryHolder();

        // From the quaternary section on, each holder is registered with the dispatcher before its
        // data source is read.
        dispatcher.registerQuaternaryHolder(quaternaryHolder);
        DataSource quaternaryDataSource = quaternaryHolder.getDataSource();
        String[] quaternaryNames = AppConfig.getQuaternaryColumns();
        useTree = AppConfig.isQuaternaryTree();
        treeCol =  AppConfig.getQuaternaryTreeColumn();
        AppConfig.getQuaternaryDirectory();
        Properties2 quaternaryTypeCodeProperties = ListCodec.decodeTypeCodes(quaternaryNames);
        Properties2 quaternaryColorPaletteProperties = ListCodec.decodeColorPalettes(quaternaryNames);
        ArrayList quaternaryColorTrie = AppConfig.getQuaternaryColorTrie();
        AppConfig.getPrimaryIconPadProperties();

        FileTreeModel ftm4 = new FileTreeModel(quaternaryDataSource, quaternaryNames);
        ftm4.addTreeModelListener(new TreeChangeHandler());

        // The quaternary data is shown by the field named firstTable and is the first section to
        // pass a color trie after the primary one.
        firstTable = new FirstTable(quaternaryHolder, ftm4, quaternaryNames,
                AppConfig.globalSettings, useTree, treeCol, quaternaryTypeCodeProperties,
                quaternaryColorPaletteProperties, quaternaryColorTrie, null);

        col = firstTable.getRendererColumn();
        if (col != -1) {
            ColumnRenderer quaternaryColumnRenderer = new ColumnRenderer(firstTable);
            try {
                firstTable.getColumnModel().getColumn(col).setCellRenderer(quaternaryColumnRenderer);
            } catch (Exception e) {
                Log.logger.debug(Log.stackTraceOf(e));
            }
        }

        // Register the table with its model holder
        quaternaryHolder.setTable(firstTable);
        firstTable.setExpandedIcon(Environment.scaledIcon(ResourceLocator.resolveResource((String) this.client.getIconProperties().getValue(strings[129])), 20));
        firstTable.setCollapsedIcon(Environment.scaledIcon(ResourceLocator.resolveResource((String) this.client.getIconProperties().getValue(strings[155])), 20));
        firstTable.setAutoCreateRowSorter(true);

        String[] quaternaryColumnNames = extraColumnNames;
        String customQuaternaryColumnNames = (String) AppConfig.globalSettings.getValue(strings[76]);
        if (customQuaternaryColumnNames != null) {
            quaternaryColumnNames = customQuaternaryColumnNames.split("");
        }
        FilterPanel2 quaternaryFilterPanel = new FilterPanel2(this.client, quaternaryColumnNames);
        quaternaryFilterPanel.setTable(firstTable);
        JPanel panel5 = new JPanel(new BorderLayout());
        panel5.add(quaternaryFilterPanel, strings[201]);
        panel5.add(new JScrollPane(firstTable), strings[101]);

        // Quinary table
        ModelHolder4 quinaryHolder = this.dispatcher.getQuinaryHolder();

        dispatcher.registerQuinaryHolder(quinaryHolder);
        DataSource quinaryDataSource = quinaryHolder.getDataSource();
        String[] quinaryNames = AppConfig.getQuinaryColumns();
        useTree = AppConfig.isQuinaryTree();
        treeCol =  AppConfig.getQuinaryTreeColumn();
        AppConfig.getQuinaryDirectory();
        Properties2 quinaryTypeCodeProperties = ListCodec.decodeTypeCodes(quinaryNames);
        Properties2 quinaryColorPaletteProperties = ListCodec.decodeColorPalettes(quinaryNames);
        ArrayList quinaryColorTrie = AppConfig.getQuinaryColorTrie();
        Properties2 quinaryIconPadProperties = AppConfig.getQuinaryIconPadProperties();

        FileTreeModel ftm5 = new FileTreeModel(quinaryDataSource, quinaryNames);
        ftm5.addTreeModelListener(new TreeChangeHandler());

        // The quinary table is one of the sections that receives icon pad properties, read from
        // the quinary configuration.
        fourthTable = new FourthTable(quinaryHolder, ftm5, quinaryNames,
                AppConfig.globalSettings, useTree, treeCol, quinaryTypeCodeProperties,
                quinaryColorPaletteProperties, quinaryColorTrie, quinaryIconPadProperties);

        col = fourthTable.getRendererColumn();
        if (col != -1) {
            ColumnRenderer quinaryColumnRenderer = new ColumnRenderer(fourthTable);
            try {
                fourthTable.getColumnModel().getColumn(col).setCellRenderer(quinaryColumnRenderer);
            } catch (Exception e) {
                Log.logger.debug(Log.stackTraceOf(e));
            }
        }

        // Register the table with its model holder
        quinaryHolder.setTable(fourthTable);
        fourthTable.setExpandedIcon(Environment.scaledIcon(ResourceLocator.resolveResource((String) this.client.getIconProperties().getValue(strings[129])), 20));
        fourthTable.setCollapsedIcon(Environment.scaledIcon(ResourceLocator.resolveResource((String) this.client.getIconProperties().getValue(strings[155])), 20));
        fourthTable.setAutoCreateRowSorter(true);

        String[] quinaryColumnNames = extraColumnNames;
        String customQuinaryColumnNames = (String) AppConfig.globalSettings.getValue(strings[140]);
        if (customQuinaryColumnNames != null) {
            quinaryColumnNames = customQuinaryColumnNames.split("");
        }
        FilterPanel2 quinaryFilterPanel = new FilterPanel2(this.client, quinaryColumnNames);
        quinaryFilterPanel.setTable(fourthTable);
        JPanel panel6 = new JPanel(new BorderLayout());
        panel6.add(quinaryFilterPanel, strings[201]);
        // panel6 holds the quinary table but is added as tab 7, after panel7, so tab order does
        // not follow the order the panels are built in.
        panel6.add(new JScrollPane(fourthTable), strings[101]);

        // Senary table
        ModelHolder5 senaryHolder = this.dispatcher.getSenaryHolder();

        dispatcher.registerSenaryHolder(senaryHolder);
        DataSource senaryDataSource = senaryHolder.getDataSource();
        String[] senaryNames = AppConfig.getSenaryColumns();
        useTree = AppConfig.isSenaryTree();
        treeCol =  AppConfig.getSenaryTreeColumn();
        AppConfig.getSenaryDirectory();
        Properties2 senaryTypeCodeProperties = ListCodec.decodeTypeCodes(senaryNames);
        Properties2 senaryColorPaletteProperties = ListCodec.decodeColorPalettes(senaryNames);
        ArrayList senaryColorTrie = AppConfig.getSenaryColorTrie();
        AppConfig.getPrimaryIconPadProperties();

        FileTreeModel ftm6 = new FileTreeModel(senaryDataSource, senaryNames);
        ftm6.addTreeModelListener(new TreeChangeHandler());

        // The senary data is shown by fifthTable, whose panel7 becomes tab 6.
        fifthTable = new FifthTable(senaryHolder, ftm6, senaryNames, AppConfig.globalSettings,
                useTree, treeCol, senaryTypeCodeProperties, senaryColorPaletteProperties, senaryColorTrie, null);

        col = fifthTable.getRendererColumn();
        if (col != -1) {
            ColumnRenderer senaryColumnRenderer = new ColumnRenderer(fifthTable);
            try {
                fifthTable.getColumnModel().getColumn(col).setCellRenderer(senaryColumnRenderer);
            } catch (Exception e) {
                Log.logger.debug(Log.stackTraceOf(e));
            }
        }

        senaryHolder.setTable(fifthTable);
        fifthTable.setExpandedIcon(Environment.scaledIcon(ResourceLocator.resolveResource((String) this.client.getIconProperties().getValue(strings[129])), 20));
        fifthTable.setCollapsedIcon(Environment.scaledIcon(ResourceLocator.resolveResource((String) this.client.getIconProperties().getValue(strings[155])), 20));
        fifthTable.setAutoCreateRowSorter(true);
        String[] senaryColumnNames = extraColumnNames;
        String customSenaryColumnNames = (String) AppConfig.globalSettings.getValue(strings[162]);
        if (customSenaryColumnNames != null) {
            senaryColumnNames = customSenaryColumnNames.split("");
        }
        FilterPanel2 senaryFilterPanel = new FilterPanel2(this.client, senaryColumnNames);
        senaryFilterPanel.setTable(fifthTable);
        JPanel panel7 = new JPanel(new BorderLayout());
        panel7.add(senaryFilterPanel, strings[201]);
        panel7.add(new JScrollPane(fifthTable), strings[101]);

        // Septenary table
        ModelHolder6 septenaryHolder = this.dispatcher.getSeptenaryHolder();

        dispatcher.registerSeptenaryHolder(septenaryHolder);
        DataSource septenaryDataSource = septenaryHolder.getDataSource();
        String[] septenaryNames = AppConfig.getSeptenaryColumns();
        useTree = AppConfig.isSeptenaryTree();
        treeCol =  AppConfig.getSeptenaryTreeColumn();
        AppConfig.getSeptenaryDirectory();
        Properties2 septenaryTypeCodeProperties = ListCodec.decodeTypeCodes(septenaryNames);
        Properties2 septenaryColorPaletteProperties = ListCodec.decodeColorPalettes(septenaryNames);
        ArrayList septenaryColorTrie = AppConfig.getSeptenaryColorTrie();
        AppConfig.getPrimaryIconPadProperties();

        FileTreeModel ftm7 = new FileTreeModel(septenaryDataSource, septenaryNames);
        ftm7.addTreeModelListener(new TreeChangeHandler());

        // The septenary data is shown by sixthTable, whose panel8 becomes tab 8.
        sixthTable = new SixthTable(septenaryHolder, ftm7, septenaryNames, AppConfig.globalSettings,
                useTree, treeCol, septenaryTypeCodeProperties, septenaryColorPaletteProperties, septenaryColorTrie, null);

        col = sixthTable.getRendererColumn();
        if (col != -1) {
            ColumnRenderer septenaryColumnRenderer = new ColumnRenderer(sixthTable);
            try {
                sixthTable.getColumnModel().getColumn(col).setCellRenderer(septenaryColumnRenderer);
            } catch (Exception e) {
                Log.logger.debug(Log.stackTraceOf(e));
            }
        }

        septenaryHolder.setTable(sixthTable);
        sixthTable.setExpandedIcon(Environment.scaledIcon(ResourceLocator.resolveResource((String) this.client.getIconProperties().getValue(strings[129])), 20));
        sixthTable.setCollapsedIcon(Environment.scaledIcon(ResourceLocator.resolveResource((String) this.client.getIconProperties().getValue(strings[155])), 20));
        sixthTable.setAutoCreateRowSorter(true);
        String[] septenaryColumnNames = extraColumnNames;
        String customSeptenaryColumnNames = (String) AppConfig.globalSettings.getValue(strings[134]);
        if (customSeptenaryColumnNames != null) {
            septenaryColumnNames = customSeptenaryColumnNames.split("");
        }
        FilterPanel2 septenaryFilterPanel = new FilterPanel2(this.client, septenaryColumnNames);
        septenaryFilterPanel.setTable(sixthTable);
        JPanel panel8 = new JPanel(new BorderLayout());
        panel8.add(septenaryFilterPanel, strings[201]);
        panel8.add(new JScrollPane(sixthTable), strings[101]);

        // Octonary table
        ModelHolder7 octonaryHolder = this.dispatcher.getOctonaryHolder();
        dispatcher.registerOctonaryHolder(octonaryHolder);
        DataSource octonaryDataSource = octonaryHolder.getDataSource();
        String[] octonaryNames = AppConfig.getOctonaryColumns();
        useTree = AppConfig.isOctonaryTree();
        treeCol =  AppConfig.getOctonaryTreeColumn();
        AppConfig.getOctonaryDirectory();
        Properties2 octonaryTypeCodeProperties = ListCodec.decodeTypeCodes(octonaryNames);
        Properties2 octonaryColorPaletteProperties = ListCodec.decodeColorPalettes(octonaryNames);
        ArrayList octonaryColorTrie = AppConfig.getOctonaryColorTrie();
        Properties2 octonaryIconPadProperties = AppConfig.getOctonaryIconPadProperties();

        FileTreeModel ftm8 = new FileTreeModel(octonaryDataSource, octonaryNames);
        ftm8.addTreeModelListener(new TreeChangeHandler());

        // The octonary data is shown by seventhTable, whose panel9 becomes tab 9.
        seventhTable = new SeventhTable(octonaryHolder, ftm8, octonaryNames, AppConfig.globalSettings, useTree, treeCol,
                octonaryTypeCodeProperties, octonaryColorPaletteProperties, octonaryColorTrie, octonaryIconPadProperties);

        col = seventhTable.getRendererColumn();
        if (col != -1) {
            ColumnRenderer octonaryColumnRenderer = new ColumnRenderer(seventhTable);
            try {
                seventhTable.getColumnModel().getColumn(col).setCellRenderer(octonaryColumnRenderer);
            } catch (Exception e) {
                Log.logger.debug(Log.stackTraceOf(e));
            }
        }

        octonaryHolder.setTable(seventhTable);
        seventhTable.setExpandedIcon(Environment.scaledIcon(ResourceLocator.resolveResource((String) this.client.getIconProperties().getValue(strings[129])), 20));
        seventhTable.setCollapsedIcon(Environment.scaledIcon(ResourceLocator.resolveResource((String) this.client.getIconProperties().getValue(strings[155])), 20));
        seventhTable.setAutoCreateRowSorter(true);
        // Horizontal scrolling is turned on for this table only; the others use the table's
        // default.
        seventhTable.setHorizontalScrollEnabled(true);
        String[] octonaryColumnNames = extraColumnNames;
        String customOctonaryColumnNames = (String) AppConfig.globalSettings.getValue(strings[35]);
        if (customOctonaryColumnNames != null) {
            octonaryColumnNames = customOctonaryColumnNames.split("");
        }
        FilterPanel2 octonaryFilterPanel = new FilterPanel2(this.client, octonaryColumnNames);
        octonaryFilterPanel.setTable(seventhTable);
        JPanel panel9 = new JPanel(new BorderLayout());
        panel9.add(octonaryFilterPanel, strings[201]);
        panel9.add(new JScrollPane(seventhTable), strings[101]);
        // Stays null unless the feature flag is on; the tab code later checks the same flag before
        // adding it, so a null panel is never added.
        JPanel panel10 = null;
        if (FeatureFlag.MY4D_EXTENDED.isEnabled()) {
            ModelHolder8 nonaryHolder = this.dispatcher.getNonaryHolder();
            dispatcher.registerNonaryHolder(nonaryHolder);
            DataSource nonaryDataSource = nonaryHolder.getDataSource();
            String[] nonaryNames = AppConfig.getNonaryColumns();
            useTree = AppConfig.isNonaryTree();
            treeCol =  AppConfig.getNonaryTreeColumn();
            AppConfig.getNonaryDirectory();
            Properties2 nonaryTypeCodeProperties = ListCodec.decodeTypeCodes(nonaryNames);
            Properties2 nonaryColorPaletteProperties = ListCodec.decodeColorPalettes(nonaryNames);
            ArrayList nonaryColorTrie = AppConfig.getOctonaryColorTrie();
            Properties2 nonaryIconPadProperties = AppConfig.getNonaryIconPadProperties();

            FileTreeModel ftm9 = new FileTreeModel(nonaryDataSource, nonaryNames);
            ftm9.addTreeModelListener(new TreeChangeHandler());

            // The nonary section mirrors the others and exists only under the MY4D_EXTENDED flag,
            // which also gates its tab and two toolbar buttons.
            extendedTable = new ExtendedTable(nonaryHolder, ftm9, nonaryNames, AppConfig.globalSettings,
                    useTree, treeCol, nonaryTypeCodeProperties, nonaryColorPaletteProperties, nonaryColorTrie, nonaryIconPadProperties);

            col = extendedTable.getRendererColumn();
            if (col != -1) {
                ColumnRenderer nonaryColumnRenderer = new ColumnRenderer(extendedTable);
                try {
                    extendedTable.getColumnModel().getColumn(col).setCellRenderer(nonaryColumnRenderer);
                } catch (Exception e) {
                    Log.logger.debug(Log.stackTraceOf(e));
                }
            }

            nonaryHolder.setTable(extendedTable);
            extendedTable.setExpandedIcon(Environment.scaledIcon(ResourceLocator.resolveResource((String) this.client.getIconProperties().getValue(strings[129])), 20));
            extendedTable.setCollapsedIcon(Environment.scaledIcon(ResourceLocator.resolveResource((String) this.client.getIconProperties().getValue(strings[155])), 20));
            extendedTable.setAutoCreateRowSorter(true);

            String[] nonaryColumnNames = extraColumnNames;
            String customNonaryColumnNames = (String) AppConfig.globalSettings.getValue(strings[182]);
            if (customNonaryColumnNames != null) {
                nonaryColumnNames = customNonaryColumnNames.split("");
            }
            FilterPanel2 nonaryFilterPanel = new FilterPanel2(this.client, nonaryColumnNames);
            nonaryFilterPanel.setTable(extendedTable);
            panel10 = new JPanel(new BorderLayout());
            panel10.add(nonaryFilterPanel, strings[201]);
            panel10.add(new JScrollPane(extendedTable), strings[101]);
        }

        // Created only after every table and holder is wired up and given this window.
        mainPanel = new LayoutConfig(this);

        // Utilize multi-tab layout
        JPanel panel11 = new JPanel();
        panel11.setLayout(new MigLayout("", strings[126], (strings[90])));

        scrollPane = new JScrollPane(mainPanel);
        // Horizontal scrolling is disabled, so the layout panel is always fitted to the viewport
        // width and only its height grows.
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // The layout panel keeps a reference to its own scroll pane, so it is set here right after
        // the pane is created.
        mainPanel.setScrollPane(scrollPane);

        mainPanel.getContentHeight();
        // With the bounds set earlier this starts as 1000 by 1000, before the compact toggle or a
        // time change replaces the height with the panel's content height.
        Dimension dimension = new Dimension(this.getWidth(), this.getHeight());

        // Uses the shared static increment, 30 pixels per scroll step after static initialization.
        scrollPane.getVerticalScrollBar().setUnitIncrement(scrollUnitIncrement);
        scrollPane.setSize(dimension);

        /**
         * Add scroll to layout panel
         */
        panel11.add(scrollPane, strings[2]);

        /**
         * Create the toolbar.
         */
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);

        // This first toolbar carries only the compact-mode toggle and sits inside the layout tab,
        // separate from the main toolbar built by createToolBar.
        final JButton button = new JButton(strings[55]);

        // The toggle flips the dispatcher's compact mode and the button label, relays out using
        // LayoutConfig's static origin, cell and gap values, then resets the preferred height to
        // the new content height so the scroll range matches.
        button.addActionListener(actionEvent -> {
            if (dispatcher.isCompactMode()) {
                dispatcher.setCompactMode(false);
                button.setText(strings[176]);
            } else {
                dispatcher.setCompactMode(true);
                button.setText(strings[96]);
            }

            dispatcher.relayout(LayoutConfig.originX, LayoutConfig.originY, LayoutConfig.cellWidth,
                    LayoutConfig.cellHeight, LayoutConfig.gapX, LayoutConfig.gapY);

            int layoutPanelHeight2 = mainPanel.getContentHeight();

            Dimension dimension2 = new Dimension(getWidth(), layoutPanelHeight2);
            mainPanel.setPreferredSize(dimension2);
            repaint();
        });

        toolBar.add(button);

        panel11.add(toolBar, strings[151]);
        mainPanel.setPreferredSize(dimension);

        detailPanel = null;
        // The selection is cleared before the detail panel is built, so the panel starts with no
        // selected folder.
        dispatcher.setSelectedFolder((Folder) null);
        detailPanel = new NodeViewPanel(this, null);

        JScrollPane jScrollPane = new JScrollPane(detailPanel);
        jScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        detailPanel.setScrollPane(jScrollPane);

        // The detail panel is sized to its content height at full window width, so its always-on
        // vertical scroll bar covers the whole content.
        int detailPanelHeight = detailPanel.getContentHeight();
        Dimension detailPanelPreferredSize = new Dimension(getWidth(), detailPanelHeight);
        jScrollPane.getVerticalScrollBar().setUnitIncrement(scrollUnitIncrement);
        detailPanel.setPreferredSize(detailPanelPreferredSize);

        // Main toolbar
        toolBar = createToolBar();

        JPanel contentPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
        // The FlowLayout passed to the constructor is replaced at once, so only the MigLayout
        // constraints take effect.
        contentPane.setLayout(new MigLayout("", strings[22], (strings[203])));

        // Create the tabbed pane
        tabbedPane = new JTabbedPane();

        tabbedPane.addTab(strings[197], null, panel11,
                strings[156]);
        tabIndexByTitle.put(strings[197], 0);

        tabbedPane.addTab(strings[56], null, jScrollPane,
                strings[64]);
        tabIndexByTitle.put(strings[56], 1);

        tabbedPane.addTab(strings[180], null, panel2,
                strings[174]);
        tabIndexByTitle.put(strings[180], 2);

        tabbedPane.addTab(strings[82], null, panel3,
                strings[86]);
        tabIndexByTitle.put(strings[82], 3);


        tabbedPane.addTab(strings[181], null, panel4,
                strings[133]);
        tabIndexByTitle.put(strings[181], 4);

        tabbedPane.addTab(strings[67], null, panel5,
                strings[85]);
        tabIndexByTitle.put(strings[67], 5);

        tabbedPane.addTab(strings[95], null, panel7,
                strings[25]);
        tabIndexByTitle.put(strings[95], 6);

        tabbedPane.addTab(strings[50], null, panel6,
                strings[161]);
        tabIndexByTitle.put(strings[50], 7);

        tabbedPane.addTab(strings[119], null, panel8,
                strings[11]);
        tabIndexByTitle.put(strings[119], 8);

        tabbedPane.addTab(strings[16], null, panel9,
                strings[26]);
        tabIndexByTitle.put(strings[16], 9);
        if (FeatureFlag.MY4D_EXTENDED.isEnabled()) {
            tabbedPane.addTab(strings[175], null, panel10,
                    strings[80]);
            tabIndexByTitle.put(strings[103], 10);
        }
        // Added after all tabs so that adding them does not fire the listener during construction.
        tabbedPane.addChangeListener(new TabChangeListener(this));

        contentPane.add(tabbedPane, strings[9]);

        // Action button on the content panel
        String toolTip = strings[192];
        String actionKey = strings[36];
        int width = 32;
        String clickedIcon = null;

        // buildTitle runs here because the tabbed pane now exists; the first added tab is
        // selected, so the title reflects tab 0.
        Messages messages = new Messages(null, buildTitle());
        actionButton = ButtonFactory.createButton(null, toolTip, toolTip, toolTip, toolTip, actionKey, clickedIcon, new ResetAction(this, ""), messages, width);

        actionButton.setSelected(false);
        contentPane.add(actionButton, strings[20]);

        // Integer division truncates: the default 33,333,333 ns period becomes 33 ms, and 60 Hz
        // would give 16 ms.
        long refreshPeriodMillis = refreshPeriodNanos / 1000000;
        refreshTask = new ChangeManager(refreshPeriodMillis);
        // Must come after refreshTask is created, because updateTimeRange writes the range into
        // it.
        updateTimeRange();

        // Start on a separate thread
        ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r);
                thread.setName(strings[28]);
                return thread;
            }
        });
        // With an initial delay of 0 the first run can start before the layout and detail panels
        // are added to the task on the next lines.
        executorService.scheduleAtFixedRate(refreshTask, 0L, refreshPeriodMillis, TimeUnit.MILLISECONDS);

        updater = new TimerSettingsFrame(refreshTask, this, strings[113]);
        // Registers the panels with the refresh task after scheduling; the task receives them
        // while it may already be running.
        refreshTask.addLayoutPanel(getMainPanel());
        refreshTask.addDetailPanel(getDetailPanel());

        // Measurements are attached only when App2 has measurement settings.
        if (App2.getInstance().getMeasurementSettings() != null) {
            Measurements measurements = Measurements.getInstance();
            refreshTask.addMeasurements(measurements);
        }


        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());

        // The legacy add(String, Component) form passes the string as the BorderLayout region
        // name, placing the main toolbar and the content pane.
        panel.add(strings[201], toolBar);
        panel.add(strings[101], contentPane);
        setContentPane(panel);
        tabbedPane.getSelectedIndex();

        // The preferred height is 4000 pixels while the bounds set earlier are 1000 by 1000.
        int VMHeight = 4000;
        Dimension dim = new Dimension(getWidth(), VMHeight);
        setPreferredSize(dim);
        setFocusable(true);
        requestFocusInWindow();
    }

    /**
     * Builds the text from fixed string-table pieces: an opening, an optional category part, one
     * group of pieces chosen by the selected tab, then a closing.
     */
    public String buildTitle() {
        String title = "";
        String category = strings[108];
        title = strings[187];
        title += strings[12];
        // The category is a string-table entry, so this branch is skipped only when that entry is
        // null.
        if (category != null) {
            title += strings[125] + category + strings[49];
        }

        // Each comparison unboxes an index from tabIndexByTitle, so every key checked before a
        // match must be in the map or a NullPointerException is thrown; the tabbed pane must also
        // exist already.
        if (tabbedPane.getSelectedIndex() == ((Integer) tabIndexByTitle.get(strings[30]))) {
            title += strings[5];
            title += strings[99];
            title += strings[41];
            title += strings[137];
            title += strings[118];
            title += strings[136];
            title += strings[199];

            title += strings[144];
            title += strings[163];
            title += strings[136];
            title += strings[199];

            title += strings[110];
            title += strings[34];
            title += strings[43];
            title += strings[199];

            title += strings[153];
            title += strings[171];
            title += strings[199];

            title += strings[170];
            title += strings[32];
            title += strings[0];
            title += strings[199];

        } else if (tabbedPane.getSelectedIndex() == ((Integer) tabIndexByTitle.get(strings[117]))) {
            title += strings[38];

            title += strings[136];
            title += strings[199];

            title += strings[83];
            title += strings[185];
            title += strings[136];
            title += strings[199];

            title += strings[102];
            title += strings[168];
            title += strings[81];
            title += strings[199];
            title += strings[188];
            title += strings[78];
            title += strings[199];

        } else if (tabbedPane.getSelectedIndex() == ((Integer) tabIndexByTitle.get(strings[123]))) {
            title += strings[146];
            title += strings[68];
            title += strings[199];

            title += strings[15];
            title += strings[54];
            title += strings[199];

        } else if (tabbedPane.getSelectedIndex() == ((Integer) tabIndexByTitle.get(strings[89]))) {
            title += strings[71];
            title += strings[19];
            title += strings[199];

            title += strings[23];
            title += strings[128];
            title += strings[199];

        } else if (tabbedPane.getSelectedIndex() == ((Integer) tabIndexByTitle.get(strings[93]))) {
            title += strings[14];
            title += strings[150];
            title += strings[199];
        } else if (tabbedPane.getSelectedIndex() == ((Integer) tabIndexByTitle.get(strings[191]))) {
            title += strings[111];
            title += strings[40];
            title += strings[199];

            title += strings[100];
            title += strings[97];
            title += strings[199];

            title += strings[8];
            title += strings[148];
            title += strings[199];

        } else if (tabbedPane.getSelectedIndex() == ((Integer) tabIndexByTitle.get(strings[166]))) {
            title += strings[139];
            title += strings[72];
            title += strings[199];

            title += strings[122];
            title += strings[60];
            title += strings[199];

            title += strings[169];
            title += strings[172];
            title += strings[199];

        } else if (tabbedPane.getSelectedIndex() == ((Integer) tabIndexByTitle.get(strings[65]))) {
            title += strings[57];
            title += strings[186];
            title += strings[199];

            title += strings[70];
            title += strings[189];
            title += strings[199];

            title += strings[77];
            title += strings[51];
            title += strings[199];

            title += strings[145];
            title += strings[66];
            title += strings[199];

            title += strings[179];
            title += strings[47];
            title += strings[199];

        } else if (tabbedPane.getSelectedIndex() == ((Integer) tabIndexByTitle.get(strings[132]))) {
            title += strings[7];
            title += strings[177];
            title += strings[199];
        } else if (tabbedPane.getSelectedIndex() == ((Integer) tabIndexByTitle.get(strings[173]))) {
            title += strings[130];
            title += strings[52];
            title += strings[199];
        }

        // These closing pieces are appended in every case, whichever branch ran.
        title += strings[165];
        title += strings[3];

        return title;
    }

    /**
     * Builds the toolbar shown above the tabs.
     */
    private JToolBar createToolBar() {
        // Buttons appear left to right in the order they are added below, and every labelled
        // button reads two property keys through getLastSegment and getPathPrefix, so a missing
        // key aborts construction.
        JToolBar toolBar = new JToolBar(SwingConstants.HORIZONTAL);
        toolBar.setFloatable(false);
        MainWindow4 mainWindow4 = this;

        String actionKey = strings[142];
        String category = (strings[196]);
        String short1 = (strings[164]);
        String tmpKey = (strings[114]);
        String imgURL = (strings[120]);
        int preferredButtonWidth = 32;
        String clickedIcon = null;
        Messages messages = new Messages(strings[91]);
        // The radio button's toggle action receives this window, and its selection is read from
        // the frame right after creation.
        alwaysOnTopButton = ButtonFactory.createRadioButton(null, category, short1, tmpKey, imgURL, actionKey, clickedIcon, new ToggleTopAction(this, "", mainWindow4), messages, preferredButtonWidth);
        alwaysOnTopButton.setSelected(mainWindow4.isAlwaysOnTop());
        toolBar.add(alwaysOnTopButton);

        // Disabled spacer
        JButton invisibleButton = ButtonFactory.createButton(Messages.NONE, "", "", "", "", "", "", null, null, preferredButtonWidth);
        invisibleButton.setEnabled(false);
        toolBar.add(invisibleButton);

        // The label is the last segment of one property value and the path prefix is everything
        // before it, taken from a second key; the prefix goes into the same ButtonFactory argument
        // that holds the action key in the radio button call.
        String exportLabel = getLastSegment(strings[178]);
        String pathPrefix = getPathPrefix(strings[39]);
        Messages exportMessages = new Messages(strings[87]);
        ExportAction exportAction = new ExportAction(this, "", mainWindow4);
        JButton exportButton = ButtonFactory.createButton(Messages.NONE, exportLabel, exportLabel, exportLabel, exportLabel, pathPrefix, clickedIcon, exportAction, exportMessages, preferredButtonWidth);
        toolBar.add(exportButton);

        String importLabel = getLastSegment(strings[121]);
        pathPrefix = getPathPrefix(strings[124]);
        Messages importMessages = new Messages(strings[53]);
        ImportAction importAction = new ImportAction(this, "", mainWindow4);
        JButton importButton = ButtonFactory.createButton(Messages.NONE, importLabel, importLabel, importLabel, importLabel, pathPrefix, null, importAction, importMessages, preferredButtonWidth);
        toolBar.add(importButton);

        String copyLabel = getLastSegment(strings[135]);
        pathPrefix = getPathPrefix(strings[143]);
        Messages copyMessages = new Messages(strings[105]);
        CopyAction copyAction = new CopyAction(this, "", mainWindow4);
        JButton copyButton = ButtonFactory.createButton(Messages.NONE, copyLabel, copyLabel, copyLabel, copyLabel, pathPrefix, clickedIcon, copyAction, copyMessages, preferredButtonWidth);
        toolBar.add(copyButton);

        String pasteLabel = getLastSegment(strings[198]);
        pathPrefix = getPathPrefix(strings[29]);
        Messages pasteMessages = new Messages(strings[61]);
        PasteAction pasteAction = new PasteAction(this, "", mainWindow4);
        JButton pasteButton = ButtonFactory.createButton(Messages.NONE, pasteLabel, pasteLabel, pasteLabel, pasteLabel, pathPrefix, clickedIcon, pasteAction, pasteMessages, preferredButtonWidth);
        toolBar.add(pasteButton);

        String clearLabel = getLastSegment(strings[88]);
        pathPrefix = getPathPrefix(strings[106]);
        Messages clearMessages = new Messages(strings[154]);
        ClearAction clearAction = new ClearAction(this, "", mainWindow4);
        JButton clearButton = ButtonFactory.createButton(Messages.NONE, clearLabel, clearLabel, clearLabel, clearLabel, pathPrefix, null, clearAction, clearMessages, preferredButtonWidth);
        toolBar.add(clearButton);

        String infoLabel = getLastSegment(strings[79]);
        pathPrefix = getPathPrefix(strings[98]);
        Messages infoMessages = new Messages(strings[193]);
        InfoAction infoAction = new InfoAction(this, "");
        JButton infoButton = ButtonFactory.createButton(Messages.NONE, infoLabel, infoLabel, infoLabel, infoLabel, pathPrefix, clickedIcon, infoAction, infoMessages, preferredButtonWidth);
        toolBar.add(infoButton);

        String helpLabel = getLastSegment(strings[157]);
        pathPrefix = getPathPrefix(strings[69]);
        Messages helpMessages = new Messages(strings[13]);
        HelpAction helpAction = new HelpAction(this, "", mainWindow4);
        JButton helpButton = ButtonFactory.createButton(Messages.NONE, helpLabel, helpLabel, helpLabel, helpLabel, pathPrefix, clickedIcon, helpAction, helpMessages, preferredButtonWidth);
        toolBar.add(helpButton);

        // The top and bottom buttons exist only under the feature flag and take both their label
        // and prefix from the same key the help button uses for its prefix.
        if (FeatureFlag.MY4D_EXTENDED.isEnabled()) {
            String topLabel = getLastSegment(strings[69]);
            pathPrefix = getPathPrefix(strings[69]);
            Messages topMessages = new Messages(strings[138]);
            TopAction topAction = new TopAction(this, "", mainWindow4);
            JButton topButton = ButtonFactory.createButton(Messages.NONE, topLabel, topLabel, topLabel, topLabel, pathPrefix, clickedIcon, topAction, topMessages, preferredButtonWidth);
            toolBar.add(topButton);

            String bottomLabel = getLastSegment(strings[69]);
            pathPrefix = getPathPrefix(strings[69]);
            Messages bottomMessages = new Messages(strings[202]);
            BottomAction bottomAction = new BottomAction(this, "", mainWindow4);
            JButton bottomButton = ButtonFactory.createButton(Messages.NONE, bottomLabel, bottomLabel, bottomLabel, bottomLabel, pathPrefix, clickedIcon, bottomAction, bottomMessages, preferredButtonWidth);
            toolBar.add(bottomButton);
        }

        String leftLabel = getLastSegment(strings[190]);
        pathPrefix = getPathPrefix(strings[31]);
        Messages leftMessages = new Messages(strings[24]);
        LeftAction leftAction = new LeftAction(this, "");
        JButton leftButton = ButtonFactory.createButton(Messages.NONE, leftLabel, leftLabel, leftLabel, leftLabel, pathPrefix, clickedIcon, leftAction, leftMessages, preferredButtonWidth);
        toolBar.add(leftButton);

        String rightLabel = getLastSegment(strings[21]);
        pathPrefix = getPathPrefix(strings[4]);
        Messages rightMessages = new Messages(strings[58]);
        RightAction rightAction = new RightAction(this, "");
        JButton rightButton = ButtonFactory.createButton(Messages.NONE, rightLabel, rightLabel, rightLabel, rightLabel, pathPrefix, clickedIcon, rightAction, rightMessages, preferredButtonWidth);
        toolBar.add(rightButton);

        String upLabel = getLastSegment(strings[112]);
        pathPrefix = getPathPrefix(strings[6]);
        Messages upMessages = new Messages(strings[149]);
        UpAction upAction = new UpAction(this, "");
        JButton upButton = ButtonFactory.createButton(Messages.NONE, upLabel, upLabel, upLabel, upLabel, pathPrefix, clickedIcon, upAction, upMessages, preferredButtonWidth);

        toolBar.add(upButton);

        String downLabel = getLastSegment(strings[44]);
        pathPrefix = getPathPrefix(strings[17]);
        Messages downMessages = new Messages(strings[1]);
        DownAction downAction = new DownAction(this, "");
        JButton downButton = ButtonFactory.createButton(Messages.NONE, downLabel, downLabel, downLabel, downLabel, pathPrefix, clickedIcon, downAction, downMessages, preferredButtonWidth);
        toolBar.add(downButton);

        return toolBar;
    }

    /**
     * Builds a plain button with text, tooltip and one listener, without ButtonFactory's icon and
     * message handling.
     */
    private static JButton createButton(String name, String toolTip,
                                        ActionListener actionListener) {
        JButton button = new JButton(name);
        button.setToolTipText(toolTip);
        button.addActionListener(actionListener);
        return button;
    }

    /**
     * Update time range
     */
    public void updateTimeRange() {
        // Reads the dispatcher's current selection; a null list would throw on the size check.
        ArrayList selectedNodes = getDispatcher().getSelection();

        // With nothing selected, the range collapses to the refresh task's current time at both
        // ends; otherwise it spans the dispatcher's selection start and end.
        refreshTask.setRangeStart((selectedNodes.size() == 0) ? refreshTask.getCurrentTime() :
                getDispatcher().getSelectionStart());

        refreshTask.setRangeEnd((selectedNodes.size() == 0) ? refreshTask.getCurrentTime() :
                getDispatcher().getSelectionEnd());

        // The display time and last update both restart at the range start, so the refresh task's
        // display begins from the start of the selection.
        refreshTask.setDisplayTime(refreshTask.getRangeStart().getTime());
        refreshTask.setLastUpdate(refreshTask.getRangeStart().getTime());

        repaint();
    }

    public boolean applyFilterText(String filterText) {
        // The filter is applied even when no layout panel exists yet; the returned flag is the
        // dispatcher's answer, passed through unchanged.
        boolean hasMatches = dispatcher.applyFilter(filterText);
        if (mainPanel != null) {
            // Relayout uses the same static LayoutConfig geometry as the compact-mode toggle, so
            // both paths place cells the same way.
            dispatcher.relayout(LayoutConfig.originX, LayoutConfig.originY, LayoutConfig.cellWidth,
                    LayoutConfig.cellHeight, LayoutConfig.gapX, LayoutConfig.gapY);
        }
        return hasMatches;
    }

    public void showReport(Object r) {
        System.out.println(strings[159]);
        // The argument must be a Properties2 whose entry under the result key is a list of
        // ResultRow; anything else fails with a ClassCastException.
        Properties2 dTO = (Properties2) r;
        ArrayList<ResultRow> resultRows = (ArrayList<ResultRow>) dTO.getValue(strings[75]);
        // Six columns; the last one, index 5, holds the Boolean selection flag that the run button
        // reads.
        String[] columnNames = {strings[194], strings[37], strings[200], strings[74], strings[107], strings[127]};
        DefaultTableModel model = new DefaultTableModel(null, columnNames);
        JFrame frame = new JFrame(strings[10]);
        JTable dataTable = new SortableTable(this, model);

        // This runs before any row is added, so the viewport size comes from the empty table, and
        // the frame's final size comes from the panel's preferred size below.
        dataTable.setPreferredScrollableViewportSize(
                dataTable.getPreferredSize());

        JScrollPane scrollPane = new JScrollPane(dataTable);
        JButton runButton = new JButton(strings[27]);

        // Walks model rows rather than view rows, so sorting in the table does not change which
        // ResultRow each index refers to: model row i was added from resultRows entry i.
        runButton.addActionListener(e -> {
            for (int i = 0; i < model.getRowCount(); i++) {
                // The cast assumes the cell still holds a Boolean, as every row is created with
                // Boolean.FALSE.
                boolean selected = (Boolean) model.getValueAt(i, 5);
                if (selected) {
                    unnamed.Type buySecurity = (unnamed.Type) resultRows.get(i).getTypes().get(0);
                    Item2 security = buySecurity.getItem();
                    // Each checked row opens the item of that row's first type; the frame is
                    // disposed inside the loop, so with several checked rows every item is still
                    // opened.
                    client.openItem(security, null, false, Settings5.legacyMode);
                    frame.dispose();
                }
            }
        });

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(strings[115], scrollPane);
        panel.add(strings[33], runButton);
        // A fixed 1000 by 1000 preferred size, which pack uses as the frame's size.
        panel.setPreferredSize(new Dimension(1000, 1000));

        for (int i = 0; i < resultRows.size(); i++) {
            ResultRow c = resultRows.get(i);
            // Each result row must have at least two shapes and one type, or the indexing here and
            // below throws.
            DiamondShape longSecurity = (DiamondShape) c.getShapes().get(0);
            DiamondShape shortSecurity = (DiamondShape) c.getShapes().get(1);

            final Object[] longValues = {
                    c.getTitle(),
                    longSecurity.getOwner().getName() + " " + longSecurity.getName(),
                    shortSecurity.getOwner().getName() + " " + shortSecurity.getName(),
                    ((unnamed.Type) c.getTypes().get(0)).getItem().getLabel(),
                    (c.getTypes().size() >= 2) ? ((unnamed.Type) c.getTypes().get(1)).getItem().getLabel() : ((unnamed.Type) c.getTypes().get(0)).getItem().getLabel(),
                    Boolean.FALSE};
            model.addRow(longValues);
        }

        frame.add(panel);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.pack();
        frame.setLocation(150, 150);
        frame.setVisible(true);
    }

    @Override
    public void onTimeChanged(SelectionEvent event) {
        // Unlike onProjectLoaded there is no fallback here, so a null current time throws.
        Calendar c = dispatcher.getCurrentTime();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Copies date and time fields one by one; the set call does not touch milliseconds, so the
        // layout calendar keeps its own millisecond value, and months pass through unchanged
        // because both sides use Calendar's zero-based month.
        mainPanel.getCalendar().set(year, month, day, hour, minute, second);
        // The preferred height follows the content height so the always-visible vertical scroll
        // bar matches the new layout, and revalidate makes the scroll pane pick up the change.
        int layoutPanelHeight = mainPanel.getContentHeight();
        Dimension dimension = new Dimension(getWidth(), layoutPanelHeight);
        // The increment is reapplied on every event, so a change to the static field takes effect
        // on the next time change.
        scrollPane.getVerticalScrollBar().setUnitIncrement(scrollUnitIncrement);
        mainPanel.setPreferredSize(dimension);
        mainPanel.revalidate();
    }

    /**
     * All listener callbacks from here on except onProjectLoaded are empty; only time changes and
     * project loads change the window.
     */
    @Override
    public void onItemAdded(SelectionEvent event) {
    }

    @Override
    public void onItemRemoved(SelectionEvent event) {
    }

    @Override
    public void onItemMoved(SelectionEvent event) {
    }

    @Override
    public void onItemRenamed(SelectionEvent event) {
    }

    @Override
    public void onFolderAdded(SelectionEvent event) {
    }

    @Override
    public void onProjectClosed(SelectionEvent event) {
    }

    @Override
    public void onProjectCleared(SelectionEvent event) {
    }

    @Override
    public void onProjectLoaded(SelectionEvent event) {

        Calendar c = dispatcher.getCurrentTime();

        // Fall back to the current time when none is set
        if (c == null) {
            // A loaded project without a current time falls back to the present moment, so the
            // layout calendar always receives a value.
            c = Calendar.getInstance();
        }

        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // After the time is copied, the same resize and revalidate sequence as onTimeChanged keeps
        // the scroll range in line with the content.
        mainPanel.getCalendar().set(year, month, day, hour, minute, second);
        int layoutPanelHeight = mainPanel.getContentHeight();
        Dimension dimension = new Dimension(getWidth(), layoutPanelHeight);
        scrollPane.getVerticalScrollBar().setUnitIncrement(scrollUnitIncrement);

        mainPanel.setPreferredSize(dimension);
        mainPanel.revalidate();
    }

    @Override
    public void onFolderRemoved(SelectionEvent event) {
    }

    @Override
    public void onFolderChanged(SelectionEvent event) {
    }

    @Override
    public void onFolderRenamed(SelectionEvent event) {
    }

    @Override
    public void onSelectionChanged(SelectionEvent event) {
    }

    @Override
    public void onFilterChanged(SelectionEvent event) {
    }

    @Override
    public void onSortChanged(SelectionEvent event) {
    }

    @Override
    public void onFolderMoved(SelectionEvent event) {
    }

    @Override
    public void onItemChanged(SelectionEvent event) {
    }

    @Override
    public void onLayerAdded(SelectionEvent event) {
    }

    @Override
    public void onLayerRemoved(SelectionEvent event) {
    }

    @Override
    public void onLayerChanged(SelectionEvent event) {
    }

    @Override
    public void onLayerMoved(SelectionEvent event) {
    }

    @Override
    public void onLayerRenamed(SelectionEvent event) {
    }

    @Override
    public void onProjectSaved(SelectionEvent event) {
    }

    /**
     * Public and mutable; it is set to 30 in the static initializer and read each time a scroll
     * pane's unit increment is set.
     */
    public static int scrollUnitIncrement;
    /**
     * Extension filters built from string-table entries in the static initializer; each takes a
     * description followed by one or more extensions.
     */
    public static final FileFilter fileFilterOne;
    public static final FileFilter fileFilterTwo;
    public static final FileFilter fileFilterThree;
    public static final FileFilter fileFilterFour;
    public static final FileFilter fileFilterFive;
    public static final FileFilter fileFilterSix;
    /**
     * The primary table's filter panel starts from these two names unless a global setting
     * overrides them.
     */
    protected static final String[] defaultColumnNames;
    /**
     * Every non-primary table's filter panel starts from this one name unless its own setting
     * overrides it.
     */
    protected static final String[] extraColumnNames;

    /**
     * Fixed-size table read by index throughout the class; the indexes are hard-coded, so moving
     * an entry changes every use of it, and slots that are never filled stay null.
     */
    private static final String[] strings;

    // Decodes the string table: each chunk is prefixed by its length and XOR-masked
    static {
        // Sized for 204 entries; count advances once per decoded chunk, and any slot not reached
        // stays null.
        String[] table = new String[204];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The char's numeric code is used as the length of the first chunk; every later length is
        // read from the packed text itself.
        char chunkLength = 'M';
        int key = 104;
        boolean lastBlock = false;
        int pos = -1;
        // Runs until a block ends; pos starts at -1 so the increment below lands on index 0 for
        // the first chunk.
        while (packedLength > 0) {
            // After the first chunk, pos points at a length character, and this increment steps
            // past it to the chunk's first character.
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask depends only on the character's position within its chunk, repeating
                // every seven characters and restarting at 0 for each chunk.
                switch (index % 7) {
                    case 0:
                        mask = 123;
                        break;
                    case 1:
                        mask = 91;
                        break;
                    case 2:
                        mask = 117;
                        break;
                    case 3:
                        mask = 114;
                        break;
                    case 4:
                        mask = 91;
                        break;
                    case 5:
                        mask = 52;
                        break;
                    default:
                        mask = 65;
                        break;
                }
                // Each character is XORed with the block key combined with the position mask, so
                // one chunk's result depends on both the block and the offset.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal entries share one String object.
            table[count++] = new String(chars).intern();
            // Moves pos past the chunk; if text remains, the character there is the next chunk's
            // length and the loop continues with that chunk.
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // Reaching the end of the second block ends decoding; reaching the end of the first
            // switches to the second block below.
            if (lastBlock) {
                break;
            }
            // Second block uses its own key and first chunk length
            packed = "";
            packedLength = packed.length();
            chunkLength = '#';
            key = 9;
            lastBlock = true;
            pos = -1;
        }
        // Assigned only after decoding finishes, and before the file filters and column name
        // arrays below, which all read from it.
        strings = table;

        scrollUnitIncrement = 30;
        fileFilterOne = new FileNameExtensionFilter(strings[141],
                strings[42]);

        // This filter lists two extensions, and its second argument is reused by fileFilterSix.
        fileFilterTwo = new FileNameExtensionFilter(strings[160],
                strings[183], strings[116]);
        fileFilterThree = new FileNameExtensionFilter(strings[131],
                strings[94]);

        fileFilterFour = new FileNameExtensionFilter(strings[109],
                strings[158]);
        fileFilterFive = new FileNameExtensionFilter(strings[152],
                strings[63]);
        fileFilterSix = new FileNameExtensionFilter(strings[167],
                strings[183]);

        defaultColumnNames = new String[]{strings[59],
                strings[46]};

        extraColumnNames = new String[]{strings[184]};
    }
}
