package unnamed;

import annotations.Counts;
import annotations.NonNull;
import annotations.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import javax.swing.RowFilter;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import org.apache.logging.log4j.Logger;
import org.jdesktop.swingx.JXTable;

/**
 * Holds the list of file entries shown in the table and keeps it in sync with the shared directory.
 * <p> Maps file entries to their entry refs and DocumentView(s).
 */
public class FileTable {

    static ResourceLocator resourceLocator;
    private static FileTable instance = null;
    List<FileEntry> entries;
    /**
     * Table model.
     */
    private final SubscriptionTableModel tableModel;
    public JXTable table;
    public FileStatus status;
    public TableRowSorter<SubscriptionTableModel> sorter;
    public static final String defaultName;
    private final Map<FileEntry, List<WeakReference<EntryListener>>> listeners;
    SharedFileHandler checker;
    @NonNull
    private final AppContext3 app;
    @NonNull
    private final PathResolver config;
    final RowFilter<SubscriptionTableModel, Object> rowFilter;
    public static final ReportOptions reportOptions;
    private static int[] flags;
    private static final String[] strings;

    @NonNull
    public PathResolver getConfig() {
        return config;
    }

    public FileTable(@NonNull AppContext3 app, @NonNull PathResolver config) {

        entries = new CopyOnWriteArrayList<>();
        tableModel = new SubscriptionTableModel(entries);

        table = new JXTable(tableModel);

        this.sorter = new TableRowSorter<SubscriptionTableModel>(tableModel);

        this.listeners = new HashMap<>();
        rowFilter = new OriginFilter(this);

        this.app = Objects.requireNonNull(app);
        this.config = Objects.requireNonNull(config);

        table.addMouseListener(new TableMouseListener5(this));
        table.setRowSorter(sorter);

        final TableColumnModel columnModel = table.getColumnModel();
        columnModel.getColumn(FileColumn.stateColumn.getColumnIndex())
                   .setCellRenderer(new StateRenderer());
        columnModel.getColumn(FileColumn.fileNameColumn.getColumnIndex())
                   .setCellRenderer(new NameRenderer());
        columnModel.getColumn(FileColumn.dateColumn.getColumnIndex())
           .setCellRenderer(new DateRenderer());

        if (RuntimeFlags.getFlags() == null) {
            setFlags(new int[1]);
        }
    }

    public void deleteFile(final FileEntry entry) {

        try {
            Files.delete(Paths.get(entry.getPathString()));
        } catch (final IOException e) {

            Logger logger = Log.logger;
            if (logger != null) {
                logger.error(strings[34] + entry.getPathString() +
                        "\n" + e.toString());
            }
        }
    }


    public void resolveEntry(final FileEntry entry) {

        final DocumentView currentView = Workbench.getInstance()
                .getEditors()
                .getActive()
                .getCurrentView();

        final DocumentView entryLink = entry.getDocumentView(true);

        if (entryLink == null) {
            return;
        }

        final EntryRef entryRef = entryLink.getEntryRef();
        if (entryRef == null) {
            return;
        }



        if (entryRef.getStore() != null && entryRef.getImporter() != null) {

            entryRef.load(true);
            final TransferState entryState = entry.getTransferState();

            final ElementKind parentKind = (entryState == null) ?
                    ElementKind.Subscriptions :
                    ElementKind.ValidationProcess;

            final Store entryStore = entryRef.getStore();

            final EntryRef importRef = EntryRef.create(entryStore.getElement(parentKind), entry.getPath());
            entry.setUpdatePending(false);

            try {
                Files.delete(entry.getPath());
            } catch (final IOException e) {

                Logger logger = Log.logger;
                if (logger != null) {
                    logger.error(strings[17] + entry.getPathString() + "\n" + e.toString());
                }
            }

            importRef.load(true);

            if (!importRef.getContent().isEmpty()) {
                entryRef.getImporter().importView(importRef.getView(),
                        currentView, true);
            }

        }
    }

    /**
     * Sets files list to check for.
     */

    public void setEntries(@Nullable final List<FileEntry> check) {

        checker = AppContext3.getInstance()
                .getTransferManager()
                .getSharedFileHandler();

            entries.clear();

            if (!Checks.isEmpty(check)) {
                for (final FileEntry entry : check) {
                    addEntry(entry);
                }
            }

    }

    public void promptPending() {

        refreshEntries(false);

        int count = 0;
        final Collection<FileEntry> prompted = new ArrayList<>();

        for (final FileEntry entry : entries) {
            if (!entry.isImported(false)) {

                final SharedFileHandler sharedFileHandler = checker;
                if (entry.getTransferState() == null) {
                    count++;
                } else if (entry.getTransferState() == TransferState.PENDING
                        && sharedFileHandler != null
                        && sharedFileHandler.contains(entry)
                        && sharedFileHandler.isEnabled()) {
                    prompted.add(entry);
                }
            }
        }

        final TransferManager transferManager = AppContext3.getInstance().getTransferManager();

        if (count > 0) {

            EventBus eventBus = this.app.getEventBus();
            eventBus.post(eventBus.createMessage(
                    MessageFormat.format(strings[35], count),
                    strings[24], strings[19],
                    e -> this.app.openTransfers()));

        }

        if (prompted.size() > 0) {

            EventBus eventBus = this.app.getEventBus();
            eventBus.post(eventBus.createMessage(
                    MessageFormat.format(strings[2], prompted.size()),
                    strings[16], strings[22], e -> {


                        for (final FileEntry entry: prompted) {

                            if (entry.getTransferState() == TransferState.PENDING) {
                                transferManager.approve(entry, false);
                            }
                        }
                    }));
        }
    }


    /**
     * Scan shared directory for changes. Update file list and rendered representation.
     */

    public void refreshEntries(boolean notify) {

        for (final FileEntry entry : entries) {

            final DocumentView entryLink = entry.getDocumentView(false);

            if (entryLink != null) {

                if (EntrySync.findSession(entryLink) != null)
                    continue;

                final EntryRef entryRef = entryLink.getEntryRef();

                if (entryRef != null) {
                    entryRef.getAttributes().put(strings[25],
                        (Object) entry.getPath().toString());
                }
            }
        }

            if (notify) {
                updateAll();
            }

            scanDirectory();
            countByStatus(false);

    }

    /**
     * Applies the current status of every visible entry.
     */


    public CompletableFuture<Boolean> updateAll() {

        final List<CompletableFuture<Void>> futures = new LinkedList<>();
        final AtomicBoolean allOk = new AtomicBoolean(true);

        for (int i = getEntryCount() - 1; i >= 0; i--) {
            final FileEntry entry = getEntry(i);

            if (sorter.convertRowIndexToView(i) > -1) {

                Log.logger.debug(strings[11]);

                final FileStatus targetState = entry.getStatus();
                final CompletableFuture<Void> future = applyStatus(entry, targetState)
                        .thenAccept(b1 -> {
                            if (!b1) {
                                allOk.set(false);
                            }
                        });
                futures.add(future);
            }
        }

            clearRows();

        return CompletableFuture.allOf(futures.toArray(new CompletableFuture[0])).thenApply(v -> allOk.get());
    }

    /**
     * Deletes entries, marked as deleted.
     */

    public void removeDeleted() {

        for (int i = getEntryCount() - 1; i >= 0; i--) {
            if (getEntry(i).getStatus() == FileStatus.DELETED) {
                removeEntry(i);
            }
        }

        final Account account = AccountManager.getInstance().getCurrentAccount();
        final Path outputPath = getConfig()
                .getAccountPath(account, false)
                .resolve(strings[6]);

        writeReport(outputPath, FileTable.reportOptions);
    }

    /**
     * Write status of contained entries to report file.
     */

    private void writeReport(@NonNull final Path fileName,
                             @NonNull ReportOptions options) {

            final boolean noReports = options.noReports;

            final boolean onlyDeleted = options.onlyDeleted;
            final java.nio.file.Path origin = options.origin;

            try (final FileWriter fw = new FileWriter(fileName.toFile())) {

                // noinspection IOResourceOpenedButNotSafelyClosed
                final PrintWriter pw = new PrintWriter(fw);

                final String delim = strings[39];

                pw.println(strings[1]);
                pw.println(strings[13] + delim + getConfig().getProfileName());

                final Calendar calendar = Calendar.getInstance();

                final long time = calendar.getTimeInMillis();
                pw.println(strings[28] + delim + time);

                pw.println(strings[26] + delim + origin);
                pw.println(strings[18] + delim + onlyDeleted);
                pw.println(strings[14] + delim + noReports);

                pw.println(strings[5]);

                pw.println(strings[41]);

                for (int i = 0, entryCount = getEntryCount(); i < entryCount; i++) {
                    final FileEntry file = getEntry(i);

                    if (file.getStatus() == FileStatus.DELETED) {

                        continue;
                    }

                    pw.println(file.toLine(delim));
                }

                pw.println(strings[3]);
            } catch (final IOException e) {
                Log.logger.error(strings[33] + Log.describe(e));
            }
    }

    public void hideColumn(final int columnNumber) {
        if (tableModel == null) {
            return;
        }
        table.getColumnModel().getColumn(columnNumber).setPreferredWidth(0);
        table.getColumnModel().getColumn(columnNumber).setMinWidth(0);
        table.getColumnModel().getColumn(columnNumber).setMaxWidth(0);
    }

    public void clearRows() {

        if (tableModel == null) {
            return;
        }

        tableModel.refresh();
    }


    public void addEntry(final FileEntry entry) {

        final int index = entries.size();
        final boolean isOverride = entries.contains(entry);

        int endIndex = index;
        // Replace the entry with the same path.
        if (isOverride) {
            final FileEntry delegate = findEntry(entry.getPath());

            entry.setStatus(FileStatus.OUTDATED);

            endIndex = entries.indexOf(delegate);

            entries.remove(delegate);
        }

        Log.logger.info(strings[4] + entry.getPathString());

        if (entry.isValid()) {

            entries.add(entry);

            if (tableModel != null) {

                if (isOverride) {
                    tableModel.fireTableRowsUpdated(endIndex, endIndex);
                } else {
                    tableModel.fireTableRowsInserted(index, index);
                }
            }
        }
    }


    @Nullable
    public FileEntry findEntry(@Nullable final Path path) {

        if (path == null) {
            return null;
        }

        FileEntry returnValue = null;
        for (final FileEntry entry : entries) {
            if (entry.getPath()
                    .equals(path)) {

                returnValue = entry;
                break;
            }
        }

        return returnValue;
    }


    @Deprecated
    public FileEntry findEntryByName(final String fileName) {
        return findEntry(Paths.get(fileName)
                .toAbsolutePath());
    }

    public FileEntry getEntry(final int index) {
        return entries.get(index);
    }

    public int getEntryCount() {
        return entries.size();
    }

    public void clearEntries() {
        final int end = entries.size();

        entries.clear();

        tableModel.fireTableRowsDeleted(0, end);
    }

    public void applyFilter(final String originFilter,
                            final String nameFilter,
                            final boolean outdated) {

        final List<RowFilter<SubscriptionTableModel, Object>> filters = new ArrayList<>(3);
        RowFilter<SubscriptionTableModel, Object> originRowFilter = null;
        RowFilter<SubscriptionTableModel, Object> nameRowFilter = null;



        if (!originFilter.equals("")) {
            final String pattern = new StringBuilder()
                    .append(strings[0])
                    .append(originFilter)
                    .append(strings[23])
                    .append(originFilter)
                    .append(strings[40])
                    .toString();

            originRowFilter = RowFilter.regexFilter(
                    Pattern.compile(pattern,
                            Pattern.CASE_INSENSITIVE)
                            .toString(), FileColumn.originColumn.getColumnIndex());
        }

        if (!nameFilter.equals("")) {

            final String pattern = outdated ?
                    nameFilter :
                    new StringBuilder()
                            .append(strings[8])
                            .append(nameFilter)
                            .append(strings[10])
                            .toString();

            nameRowFilter = RowFilter.regexFilter(pattern, FileColumn.nameColumn.getColumnIndex());
        }

        if (originRowFilter != null) {
            filters.add(originRowFilter);
        }
        if (nameRowFilter != null) {
            filters.add(nameRowFilter);
        }

        filters.add(rowFilter);

        RowFilter<SubscriptionTableModel, Object> rowFilter = RowFilter.andFilter(filters);
        sorter.setRowFilter(rowFilter);

    }

    public void updateVisibility() {

        for (int i = 0; i < entries.size(); i++) {

            final boolean isInvisible = sorter.convertRowIndexToView(i) == -1;
            final FileEntry entry = entries.get(i);


            entry.setFilteredOut(isInvisible);
        }

    }

    public void removeEntry(final int index) {
        if (index < entries.size()) {
            entries.remove(index);
            tableModel.fireTableRowsDeleted(index, index);
        }
    }

    public void removeEntryIfPresent(final FileEntry entry) {
        if (entries.contains(entry)) {
            removeEntry(entries.indexOf(entry));
        }
    }


    /**
     * Counts entries by status.
     */
    @Counts
    public int[] countByStatus(final boolean countDeleted) {

        final int[] counts = new int[FileStatus.values().length];

        for (final FileEntry entry : entries) {
            if (entry.isExcluded()) {
                continue;
            }

            final FileStatus fileStatus = entry.getStatus();
            counts[fileStatus.getIndex()]++;

            if (!countDeleted) {
                continue;
            }

            switch (fileStatus) {

                case NEW:
                case OUTDATED:
                    entry.setUpdatePending(true);
                    break;

                case UNDEFINED:
                case UP_TO_DATE:
                case DELETED:
                case ERROR:
                    entry.setUpdatePending(false);
                    break;

                default:
                    break;
            }
        }

        return counts;
    }

    /**
     * Reads list of the objects, previously exported to text file.
     *
     * @return Collection of entries, or null if file does not exist.
     */


    public static List<FileEntry> readEntries(final String path) {

        final List<FileEntry> entries = new ArrayList<>();
        final File file = new File(path);

        if (!file.exists()) {
            return null;
        }

        final String entryIdentifier = strings[9];

        try (final BufferedReader br = new BufferedReader(new FileReader(path))) {

            String line = "";
            boolean finished = false;

            while (!finished) {
                if (line == null) {
                    finished = true;
                    continue;
                }

                final String token = line.split(entryIdentifier)[0];
                if (token.equals(strings[20])) {
                    while ((line = br.readLine()) != null) {
                        if (token.equals(strings[7])) {
                            break;
                        }
                        final FileEntry resultEntry = FileEntry.parse(line);
                        if (resultEntry != null) {
                            entries.add(resultEntry);
                        }
                    }
                } else if (token.equals(strings[36])) {
                    String subToken = token;
                    while ((line = br.readLine()) != null) {
                        if (subToken.equals(strings[31])) {
                            break;
                        }
                        subToken = line.split(entryIdentifier)[0];
                    }
                } else {
                    line = br.readLine();
                }
            }
        } catch (Exception e) {

            Log.logger.error(strings[12] + Log.describe(e));
        }
        return entries;
    }

    public List<WeakReference<EntryListener>> getListeners(final FileEntry entry) {
        return listeners.get(entry);
    }

    public void addListener(final FileEntry entry, final EntryListener listener) {
        List<WeakReference<EntryListener>> refs = listeners.get(entry);
        if (refs == null) {
            refs = new ArrayList<>();
            listeners.put(entry, refs);
        }
        refs.add(new WeakReference<>(listener));
    }

    public void notifyListeners(final FileEntry entry) {

        if (getListeners(entry) == null) {
            return;
        }

        for (final WeakReference<EntryListener> listenerRef : getListeners(entry)) {
            final EntryListener listener = listenerRef.get();
            if (listener != null) {

                AppContext3.getInstance().getEventBus()
                        .dispatch(listener, true);
            }
        }
    }


    public void logEntries() {

        System.out.println(strings[29]);
        for (final FileEntry entry : entries) {
            final Logger logger = Log.logger;
            logger.debug(entry.getPath() + strings[30] + entry.getTransferState() +
                    strings[32] + entry.getStatus()
                    + strings[32] + entry.getDetails());
        }
    }

    /**
     * Updates the entry of the given file, or adds a new one.
     *
     * @param path file to check
     */

    @Nullable
    FileEntry updateEntry(@NonNull final Path path) {

        final FileEntry existed = findEntry(path);
        File file = path.toFile();

        if (!file.exists()) {
            if (existed != null) {
                existed.markStatus(FileStatus.DELETED);
            }

            return existed;
        }

        final FileEntry updated = EntrySync.readEntry(path);

        if (existed == null) {

            addNewEntry(updated);
            return updated;

        } else if (existed.isImported(false)) {

            compareEntries(updated, existed);

        } else {

            existed.copyFrom(updated);
            existed.setStatus(FileStatus.NEW);
        }

        return existed;
    }

    public void compareEntries(final FileEntry sourceEntry,
                               final FileEntry targetEntry) {

        final Date sourceDate = sourceEntry.getDate(false);
        final Date targetDate = targetEntry.getDate(false);

        final boolean clusterMatch = targetEntry.getTransferState() == sourceEntry.getTransferState();
        final int creationTimeCompare = sourceDate.compareTo(targetDate);

        if (creationTimeCompare == 0 && sourceEntry.getTransferState() != null && clusterMatch) {

            targetEntry.setStatus(FileStatus.UP_TO_DATE);

        } else if (creationTimeCompare > 0 || (sourceEntry.getTransferState() != null &&
                !clusterMatch)) {

            targetEntry.copyFrom(sourceEntry);
            targetEntry.setStatus(FileStatus.OUTDATED);
        } else {

            targetEntry.setStatus(FileStatus.UP_TO_DATE);
        }
    }


    public void addNewEntry(final FileEntry entry) {


        entry.setStatus(FileStatus.NEW);

        addEntry(entry);
    }


    void scanDirectory() {

        final FilePattern config = PathResolver.FILE_PATTERN;
        final Path path = PathResolver.getInstance()
                .getSharedPath();

        if (path == null || !path.toFile().exists()) {
            return;
        }

        final DirectoryWalker projectFileVisitor = new DirectoryWalker(strings[27] +
                config.getPattern());


        try {

            Files.walkFileTree(path, projectFileVisitor);
        } catch (final IOException exc) {

            final Logger logger = Log.logger;
            logger.error(Log.describe(exc));
        }

        for (final String childFile : projectFileVisitor.files) {
            updateEntry(Paths.get(childFile));
        }
    }

    @Nullable
    public FileEntry findEntryByRef(@Nullable EntryRef ref) {
        FileEntry returnValue = null;

        if (ref == null) {
            return null;
        }

        for (final FileEntry entry : entries) {
            if (entry.getEntryRef(true) == ref) {

                returnValue = entry;
                break;
            }
        }

        return returnValue;
    }

    @NonNull
    public List<FileEntry> selectEntries(@Nullable Account requiredAccount,
                                         boolean noDeleted,
                                         boolean caseSensitive) {

        final List<FileEntry> resultEntries = new ArrayList<>();
        for (FileEntry entry : entries) {

            if (!(entry.isForced() || entry.getAccount() != requiredAccount)) {

                if (caseSensitive && !entry.isApproved()) {

                    continue;
                }

                if (!noDeleted || !entry.isImported(true)) {

                    resultEntries.add(entry);
                }
            }

        }

        return resultEntries;
    }

    public boolean handleAction(FileEntry entry, ActionType2 action) {
        boolean returnValue = false;
        switch (action) {
            case SUBSCRIBE:
            case UPDATE:
                entry.setUpdatePending(true);
                entry.setIgnored(false);

                if (! entry.isInitialized()) {
                    entry.setStatus(FileStatus.NEW);

                }

                applyStatus(entry, FileStatus.NEW);
                returnValue = true;
                break;

            case IGNORE:
                entry.setIgnored(true);
                entry.setUpdatePending(false);
                applyStatus(entry, entry.getStatus());
                returnValue = true;
                break;

            default:
                break;
        }
        return returnValue;
    }

    /**
     * Applies entry update actions, according to the given entry
     * status.
     *
     * @param entry entry to update
     * @param state status to apply
     */

    public CompletableFuture<Boolean> applyStatus(final FileEntry entry, final FileStatus state) {

        boolean createOrUpdate = false;
        boolean update = false;
        boolean remove = false;

        switch (state) {

            case NEW:
            case OUTDATED:
                createOrUpdate = true;
                update = true;
                break;

            case DELETED:

                remove = true;
                createOrUpdate = true;
                break;

            default:
                Log.logger.debug(strings[38] + state);
                break;
        }

        if (entry.isForced()) {
            createOrUpdate = true;
        }

        if (createOrUpdate) {
            EntrySync.prepare(entry, entry.getPath(), true);
        }

        if (remove) {
            removeEntryIfPresent(entry);

            return CompletableFuture.completedFuture(true);
        }

        if (update) {
            entry.reload();

            if (entry.getDate(false) == null) {
                final String message = new StringBuilder()
                        .append(strings[21])
                        .append(entry.getPath())
                        .append(strings[15])
                        .toString();

                Log.logger.warn(message);
                return CompletableFuture.completedFuture(false);
            }

            return EntrySync.sync(EntrySync.resolveTarget(entry), entry, app);
        }

        return CompletableFuture.completedFuture(false);

    }

    /**
     * Marks the entry of the given entry ref as outdated.
     * @param entryRef ref to mark
     */

    public void markOutdated(@Nullable EntryRef entryRef,
                             @NonNull Callback callback) {
        final FileEntry entry = findEntryByRef(entryRef);
        if (entry == null) {
            return;
        }
        entry.changeStatus(FileStatus.OUTDATED);

        if (!"".equals(entryRef.getName()))
            entryRef.apply(callback, true);

        entryRef.setFlag((Operation) Flag.SHARE, (Object) null);
    }

    public static void setFlags(int[] flags) {
        FileTable.flags = flags;
    }

    public static int[] getFlags() {
        return flags;
    }

    // Decodes the string table.
    static {
        final String[] table = new String[42];
        int index = 0;
        String block = "";
        int length = "".length();
        char segmentLength = '\u0002';

        setFlags(new int[2]);

        int position = -1;
        int key = 24;
        boolean lastBlock = false;

        while (length > 0) {
            position++;
            final char[] chars = block.substring(position, position + segmentLength).toCharArray();
            int j = 0;
            do {
                final int mask;
                switch (j % 7) {
                    case 0:
                        mask = 20;
                        break;
                    case 1:
                        mask = 21;
                        break;
                    case 2:
                        mask = 28;
                        break;
                    case 3:
                        mask = 114;
                        break;
                    case 4:
                        mask = 127;
                        break;
                    case 5:
                        mask = 3;
                        break;
                    default:
                        mask = 12;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            table[index++] = new String(chars).intern();

            position += segmentLength;
            if (position < length) {
                segmentLength = block.charAt(position);
            } else if (!lastBlock) {
                // second block, decoded with another key
                block = "";
                length = "".length();
                segmentLength = '\u0005';
                position = -1;
                key = 104;
                lastBlock = true;
            } else {
                break;
            }
        }

        strings = table;
        defaultName = strings[37];
        resourceLocator = new ResourceLocator();
        reportOptions = new ReportOptions();
    }
}
