package unnamed;

/** How exported section tables are written: the column separator and the files' extension. */
public class Defaults2 {

    /**
     * Tab-separated text, with the extension given without a dot.
     */
    public static final Defaults2 DEFAULT = new Defaults2("\t", "txt");

    /** The log of the tasks that are handed none of their own. */
    public static final Logger2 DEFAULT_REPORTER = new Logger2("tasks", 0f);

    final String separator;
    final String extension;

    public Defaults2(String separator, String extension) {
        this.separator = separator;
        this.extension = extension;
    }

    /** Where script steps are logged when no window's entry takes them: the program's log. */
    public static final EntryListener LOGGER = new LogEntry();

    /** The program's log as an entry: its lines go to the log; it has no notice of its own to show. */
    private static final class LogEntry implements EntryListener {
        private final java.util.List<String> items = new java.util.ArrayList<>();
        private String title = "";
        private int index;

        @Override
        public java.util.List<String> getItems() {
            return items;
        }

        @Override
        public void addItem(String item) {
            items.add(item);
        }

        @Override
        public void addItems(String[] values) {
            // List.of rejects nulls, so a null among the values throws.
            items.addAll(java.util.List.of(values));
        }

        @Override
        public void removeItem(String item) {
            // Only the first equal item is removed.
            items.remove(item);
        }

        @Override
        public void removeItems(String[] values) {
            // removeAll drops every copy of each value.
            items.removeAll(java.util.List.of(values));
        }

        @Override
        public void setDetails(String title, String text) {
            // The title is kept and the text goes to the log.
            this.title = title;
            info(text);
        }

        @Override
        public void notifyController() {
        }

        @Override
        public HelpInfo getDescriptor() {
            // The log has no help, button or panel, since it is shown in no window.
            return null;
        }

        @Override
        public javax.swing.AbstractButton getMainButton() {
            return null;
        }

        @Override
        public void setIndex(int index) {
            this.index = index;
        }

        @Override
        public int getIndex() {
            return index;
        }

        @Override
        public MessageType getType() {
            return MessageType.INFORMATION;
        }

        @Override
        public void setText(String text) {
            info(text);
        }

        @Override
        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public javax.swing.JPanel getPanelFor(ViewMode mode) {
            return null;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public void refresh() {
        }
    }
}
