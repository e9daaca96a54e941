package unnamed;

import annotations.NonNull;

import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class ImportDialog2 extends JDialog implements SettingsObserver, KeyHandler {
    private static final long serialVersionUID = 2627537664082565699L;
    private JPanel filePanel;
    private JTextField filePathField;
    private JLabel fileIconLabel;
    private JPanel optionsPanel, extraPanel;
    private JCheckBox includeCheck, filterCheck;
    private JLabel statusLabel;
    private JRadioButton filterRadio, otherRadio;
    private JTextField filterField;
    private JToggleButton collapseToggle;
    @NonNull
    public final AppContext4 app;
    boolean refreshing = false;

    public ImportDialog2(@NonNull AppContext4 app) {
        super(app.getFrame(), Messages.format(strings[24]), true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.app = Objects.requireNonNull(app);
        app.register(this);
        addWindowListener(new WindowCloseListener2(this));
        addComponentListener(new ComponentResizeListener(this));
        try {
            addWindowListener(new WindowOpenListener(this));
            KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            getRootPane().registerKeyboardAction(e -> finish(), stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
            setSize(883, 486);
            JPanel importPanel = new JPanel();
            ButtonGroup bg;
            bg = new ButtonGroup();
            getContentPane().setLayout(new MigLayout(strings[47], strings[35], strings[50]));
            importPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
            getContentPane().add(importPanel, strings[25]);
            importPanel.setLayout(new MigLayout(strings[45], strings[50], strings[32]));
            this.filePanel = new JPanel();
            importPanel.add(filePanel, strings[36]);
            this.filePanel.setLayout(new MigLayout("", strings[21], strings[17]));
            this.fileIconLabel = new JLabel("");
            fileIconLabel.setIcon(IconLoader2.load(strings[38], strings[49], 12));
            this.filePanel.add(fileIconLabel, strings[37]);
            this.filePathField = new JTextField();
            this.filePathField.setEnabled(false);
            this.filePathField.setEditable(false);
            this.filePanel.add(filePathField, strings[1]);
            JButton searchButton = new JButton("");
            searchButton.addActionListener(e -> app.services().tools().select(1).run());
            searchButton.setIcon(IconLoader2.load(strings[51], strings[8], 12));
            this.filePanel.add(searchButton, strings[39]);
            this.optionsPanel = new JPanel();
            importPanel.add(optionsPanel, strings[46]);
            this.optionsPanel.setLayout(new MigLayout(strings[45], strings[9], strings[31]));
            this.filterCheck = new JCheckBox(Translator.get(strings[3]));
            this.optionsPanel.add(filterCheck, strings[20]);
            this.filterCheck.addActionListener(e -> {
                this.filterField.setEnabled(filterCheck.isSelected());
                this.filterRadio.setEnabled(filterCheck.isSelected());
                this.otherRadio.setEnabled(filterCheck.isSelected());
                this.refresh();
            });
            this.filterField = new JTextField();
            this.filterField.setHorizontalAlignment(SwingConstants.LEFT);
            this.filterField.setEnabled(false);
            this.filterField.getDocument().addDocumentListener(new FieldChangeListener(this));
            this.filterRadio = new JRadioButton(Translator.get(strings[0]));
            this.filterRadio.setSelected(true);
            this.filterRadio.addActionListener(e -> {
                this.refresh();
            });
            bg.add(filterRadio);
            this.optionsPanel.add(filterRadio, strings[18]);
            this.otherRadio = new JRadioButton(Translator.get(strings[42]));
            this.otherRadio.addActionListener(e -> {
                this.refresh();
            });
            bg.add(otherRadio);
            this.optionsPanel.add(otherRadio, strings[28]);
            this.optionsPanel.add(filterField, strings[11]);
            this.filterField.setColumns(10);
            this.includeCheck = new JCheckBox(Translator.get(strings[15]));
            this.optionsPanel.add(includeCheck, strings[30]);
            this.includeCheck.addActionListener(e -> {
                this.refresh();
            });
            this.includeCheck.setSelected(true);
            JPanel tablePanel;
            tablePanel = new JPanel();
            tablePanel.setBounds(0, 115, 584, 326);
            importPanel.add(tablePanel, strings[14]);
            tablePanel.setLayout(new MigLayout(strings[45], strings[50], strings[29]));
            JPanel buttonPanel = new JPanel();
            buttonPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
            tablePanel.add(buttonPanel, strings[2]);
            buttonPanel.setLayout(new MigLayout(strings[45], strings[12], strings[50]));
            JButton searchEntries = new JButton("");
            searchEntries.setIcon(IconLoader2.load(strings[51], strings[43], 16));
            searchEntries.addActionListener(e -> {
                this.setFilterEnabled(false);
            });
            searchEntries.setToolTipText(strings[26]);
            buttonPanel.add(searchEntries, strings[22]);
            this.statusLabel = new JLabel(Translator.get(strings[10]));
            buttonPanel.add(statusLabel, strings[48]);
            JScrollPane parentPane = new JScrollPane();
            tablePanel.add(parentPane, strings[22]);
            FileTable leftTable = this.getTable();
            JTable table = leftTable.table;
            parentPane.setViewportView(table);
            leftTable.hideColumn(FileColumn.idColumn.index());
            leftTable.hideColumn(FileColumn.chargeColumn.index());
            leftTable.hideColumn(FileColumn.projectNameColumn.index());
            leftTable.hideColumn(FileColumn.projectIdColumn.index());
            leftTable.hideColumn(FileColumn.originUserColumn.index());
            leftTable.hideColumn(FileColumn.importedIdColumn.index());
            leftTable.hideColumn(FileColumn.filteredColumn.index());
            leftTable.hideColumn(FileColumn.ignoredColumn.index());
            table.getColumnModel().getColumn(FileColumn.selectionColumn.index()).setMaxWidth(25);
            table.getColumnModel().getColumn(FileColumn.stateColumn.index()).setPreferredWidth(90);
            table.getColumnModel().getColumn(FileColumn.fileNameColumn.index()).setPreferredWidth(130);
            table.getColumnModel().getColumn(FileColumn.nameColumn.index()).setPreferredWidth(130);
            table.getColumnModel().getColumn(FileColumn.originColumn.index()).setPreferredWidth(100);
            table.getColumnModel().getColumn(FileColumn.dateColumn.index()).setPreferredWidth(120);
            table.setAutoCreateRowSorter(true);
            JPanel buttonBarRight = new JPanel();
            tablePanel.add(buttonBarRight, strings[27]);
            buttonBarRight.setLayout(new MigLayout(strings[45], strings[33], strings[50]));
            this.collapseToggle = new JToggleButton("");
            this.collapseToggle.setIcon(IconLoader2.load(strings[51], strings[40], 16));
            this.collapseToggle.setSelectedIcon(IconLoader2.load(strings[51], strings[19], 16));
            this.collapseToggle.setFocusPainted(false);
            this.collapseToggle.addActionListener(e -> this.toggleContent());
            buttonBarRight.add(collapseToggle, strings[22]);
            filterField.setEnabled(filterCheck.isSelected());
            this.filterRadio.setEnabled(filterCheck.isSelected());
            this.otherRadio.setEnabled(filterCheck.isSelected());
            this.loadFileIfExists();
            this.updateSummary();
            this.refresh();
        } catch (Exception e) {
            Log.logger.error(Log.format(e));
        }
        setLocationRelativeTo(app.getFrame());
    }

    public AppContext getSession() {
        return app.services().session();
    }

    public final FileTable getTable() {
        return app.fileTable();
    }

    @Override
    public void doLayout() {
        this.getTable().table.revalidate();
        super.doLayout();
    }

    private void toggleContent() {
        boolean b = collapseToggle.isSelected();
        int flags[] = FileTable.getFlags();
        if (!b) {
            filePanel.setVisible(true);
            optionsPanel.setVisible(true);
            if (extraPanel != null) {
                extraPanel.setVisible(true);
            }
            this.setSize(this.getWidth(), this.getHeight() + (filePanel.getHeight() + optionsPanel.getHeight() + optionsPanel.getHeight()));
        } else {
            filePanel.setVisible(false);
            optionsPanel.setVisible(false);
            if (extraPanel != null) {
                extraPanel.setVisible(false);
            }
            this.setSize(this.getWidth(), this.getHeight() - (filePanel.getHeight() + optionsPanel.getHeight() + optionsPanel.getHeight()));
        }
    }

    final void refresh() {
        int flags[] = FileTable.getFlags();
        if (!refreshing) {
            refreshing = true;
        } else {
            refreshing = false;
            return;
        }
        String projectFilter = "";
        String dataFilter = "";
        if (includeCheck.isSelected()) {
            projectFilter = getSession().projectFilter();
        }
        FileTable table = this.getTable();
        if (filterCheck.isSelected() && !filterField.getText().equals("")) {
            dataFilter = filterField.getText();
            if (!this.filterRadio.isSelected()) {
                table.applyFilter(projectFilter, dataFilter, true);
            } else {
                table.applyFilter(projectFilter, dataFilter, false);
            }
        } else {
            table.applyFilter(projectFilter, dataFilter, true);
        }
        table.updateVisibility();
        updateSummary();
        refreshing = false;
    }

    private void updateSummary() {
        int flags[] = FileTable.getFlags();
        FileTable table = this.getTable();
        int result[] = table.countByStatus(FileTable.reportOptions.ready);
        int numNew = result[FileStatus.NEW.index()];
        int numOutdated = result[FileStatus.OUTDATED.index()];
        int numDeleted = result[FileStatus.DELETED.index()];
        if (numNew + numOutdated + numDeleted == 0) {
            statusLabel.setText(Translator.get(strings[13]));
            return;
        }
        String s1 = "", s2 = "", s3 = "";
        if (numNew > 0) {
            s1 = numNew > 1 ? numNew + Translator.get(strings[41]) : numNew + Translator.get(strings[23]);
        }
        if (numOutdated > 0) {
            s2 = numOutdated > 1 ? numOutdated + Translator.get(strings[34]) : numOutdated + Translator.get(strings[4]);
        }
        if (numDeleted > 0) {
            s3 = numDeleted > 1 ? numDeleted + Translator.get(strings[5]) : numDeleted + Translator.get(strings[16]);
        }
        String result2 = s1 + s2 + s3;
        result2 = result2.substring(0, result2.length() - 2);
        statusLabel.setText(result2);
    }

    final void setFilterEnabled(boolean status) {
        if (status) {
            getTable().refreshEntries(true);
        } else {
            getTable().refreshEntries(false);
        }
    }

    final void loadFileIfExists() {
        refreshing = true;
        int flags[] = FileTable.getFlags();
        Path path = getSession().importPath();
        if (path.toFile().exists()) {
            applyFile();
        } else {
            Log.logger.warn(strings[7] + getSession().importPath());
        }
        refreshing = false;
    }

    private void applyFile() {
        Path path = getSession().importPath();
        FileTable.reportOptions.origin = path;
        filePathField.setText(path.toString());
        filePathField.setToolTipText(path.toString());
        Log.logger.info(strings[6] + getSession().importPath());
        FileTable.reportOptions.ready = true;
        FileTable.reportOptions.includeSelected = includeCheck.isSelected();
    }

    public void finish() {
        this.getTable().removeDeleted();
        this.dispose();
    }

    public CompletableFuture<Boolean> startImport() {
        Log.logger.error(strings[44]);
        return app.fileTable().updateAll();
    }

    @Override
    public void dispose() {
        app.unregister(this);
        super.dispose();
    }

    public static void show(AppContext4 app) {
        new ImportDialog2(app).setVisible(true);
    }

    @Override
    public void onDataChanged(ChangeEvent3 event) {
        this.refresh();
        this.getTable().clearRows();
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        return true;
    }

    private static final String[] strings;

    // Decodes the dialog's string table from two chunked data strings.
    static {
        String[] decoded = new String[52];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '*';
        int position = -1;
        readChunks:
        while (dataLength > 0) {
            int key = 78;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int phase = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charIndex = 0;
                do {
                    int mask;
                    switch (charIndex % 7) {
                        case 0:
                            mask = 22;
                            break;
                        case 1:
                            mask = 77;
                            break;
                        case 2:
                            mask = 105;
                            break;
                        case 3:
                            mask = 77;
                            break;
                        case 4:
                            mask = 20;
                            break;
                        case 5:
                            mask = 98;
                            break;
                        default:
                            mask = 53;
                            break;
                    }
                    chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
                    charIndex++;
                } while (charIndex < chars.length);
                String value = new String(chars).intern();
                switch (phase) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            break;
                        }
                        break readChunks;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            continue readChunks;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\u0006';
                        position = -1;
                        break;
                }
                key = 33;
                position++;
                chunk = data.substring(position, position + chunkLength);
                phase = 0;
            }
        }
        strings = decoded;
    }
}
