package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class FilterPanel2
     extends JPanel {

    private static final Font inputFont;
    private static final String labelKey;
    private static final String valueKey;
    private static final String regexKey;
    private static final String patternKey;
    private static final String boxKey;

    private static final String iconPathPrefix;

    private static boolean suppressed = false;

    private static final String[] stringTable;

    static {
        setSuppressed(false);
        String[] table = new String[41];
        int count = decodeStrings("", '\u0012', 55, table, 0);
        decodeStrings("", '\u0006', 90, table, count);
        stringTable = table;
        iconPathPrefix = stringTable[36];
        valueKey = stringTable[26];
        boxKey = stringTable[35];
        regexKey = stringTable[7];
        patternKey = stringTable[2];
        labelKey = stringTable[32];
        inputFont = new Font(stringTable[16], 0, 11);
    }

    // Reads length-prefixed chunks from the data and unmasks each character into the table.
    private static int decodeStrings(String data, int firstLength, int mask, String[] table, int count) {
        int length = firstLength;
        int position = -1;
        while (data.length() > 0) {
            position++;
            char[] chars = data.substring(position, position + length).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                chars[index] = (char) (chars[index] ^ (mask ^ maskFor(index)));
            }
            table[count++] = new String(chars).intern();
            position += length;
            if (position >= data.length()) {
                return count;
            }
            length = data.charAt(position);
        }
        return count;
    }

    private static int maskFor(int index) {
        switch (index % 7) {
            case 0:
                return 21;
            case 1:
                return 96;
            case 2:
                return 112;
            case 3:
                return 24;
            case 4:
                return 118;
            case 5:
                return 82;
            default:
                return 118;
        }
    }

    AppContext3 owner;
    JTextField textField;
    String defaultText = Messages.getMessage(stringTable[31]);
    Color highlightColor = null;
    private Color textColor = Color.GRAY;
    private Color activeColor = Color.BLUE;
    private boolean dirty = false;

    private ArrayList<Properties2> filters = null;

    private JButton clearButton;

    private final EventListenerList listeners = new EventListenerList();

    private String[] selectedValues = null;

    public void addFilterListener(FilterListener listener) {
        FilterListener[] existing = listeners.getListeners(FilterListener.class);
        for (FilterListener check : existing) {
            if (check == listener) {
                return;
            }
        }
        listeners.add(FilterListener.class, listener);
    }

    /** Filters <code>table</code>'s rows as the panel's filter changes. */
    public void setTable(SortableTable table) {
        addFilterListener(table);
    }

    public void removeFilterListener(FilterListener listener) {
        listeners.remove(FilterListener.class, listener);
    }

    public FilterListener[] getFilterListeners() {
        return listeners.getListeners(FilterListener.class);
    }

    ActionListener escapeAction = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (!textField.getText().equals(defaultText)) {
                reset();
                textField.setText(defaultText);
            }
            if (owner != null) {
                owner.refreshView();
            }
        }
    };

    private void registerEscape() {
        KeyStroke escKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        registerKeyboardAction(escapeAction, escKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    private void unregisterEscape() {
        KeyStroke escKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        unregisterKeyboardAction(escKeyStroke);
    }

    public FilterPanel2(AppContext3 owner,  String[] conditions) {
        this(owner, conditions, null);
    }

    public FilterPanel2(AppContext3 owner,  String[] conditions,  String[] selectedValues) {
        boolean alt = isActive();
        this.owner = owner;
        this.filters = buildFilters(conditions);
        this.selectedValues = selectedValues;
        buildLayout();
        if (!alt) {
            Checks2.report(new String[5]);
        }
    }

    private static ArrayList<Properties2> buildFilters(String[] conditions) {
        ArrayList<Properties2> filters = new ArrayList<>();
        for (String condition : conditions) {
            String[] tokens = condition.trim().split("");
            Properties2 prep = new Properties2();
            for (String token : tokens) {
                String[] parts = token.trim().split("");
                if (parts.length == 2) {
                    String key = parts[0].trim();
                    String val = parts[1].trim();
                    if (key.equals(stringTable[27])) {
                        String lbl = Messages.getMessage((stringTable[38]) + val);
                        if (lbl.startsWith("")) {
                            lbl = val;
                        }
                        prep.put(stringTable[32], lbl);
                    } else if (key.equals(stringTable[8])) {
                        prep.put(stringTable[26], val);
                    } else if (key.equals(stringTable[21])) {
                        prep.put(stringTable[7], Condition.regex(val));
                    } else if (key.equals(stringTable[13])) {
                        prep.put(stringTable[2], Condition.pattern(val));
                    } else {
                        Log.logger.warn(stringTable[28], key);
                    }
                }
            }
            filters.add(prep);
        }
        return filters;
    }

    private void buildLayout() {
        setLayout(new MigLayout(stringTable[37], stringTable[5], stringTable[6]));
        JPanel mainPanel = new JPanel();
        add(mainPanel, stringTable[14]);
        mainPanel.setLayout(new MigLayout(stringTable[22], stringTable[17], stringTable[29]));
        buildTextField(mainPanel);
        buildFilterBoxes(mainPanel);
        buildClearButton(mainPanel);
    }

    private void buildTextField(JPanel mainPanel) {
        textField = new JTextField();
        textField.setFont(inputFont);
        textField.setText(defaultText);
        textField.setForeground(textColor);
        mainPanel.add(textField, stringTable[4]);
        textField.setColumns(10);
        FocusAdapter fa = createFocusListener();
        textField.addFocusListener(fa);
        textField.addKeyListener(new SearchFieldKeyListener(this));
    }

    private FocusAdapter createFocusListener() {
        return new SearchFieldFocusListener(this);
    }

    private void buildClearButton(JPanel mainPanel) {
        clearButton = new JButton();
        clearButton.setFocusPainted(false);
        clearButton.setIcon(IconLoader2.load(stringTable[36], stringTable[12], 12));
        clearButton.setEnabled(false);
        clearButton.addActionListener(event -> {
            reset();
            textField.setText(defaultText);
            textField.setForeground(textColor);
        });
        mainPanel.add(clearButton, stringTable[19]);
    }

    private void buildFilterBoxes(JPanel mainPanel) {
        JPanel boxPanel = new JPanel();
        boxPanel.setBorder(null);
        boxPanel.setVisible(false);
        boxPanel.setLayout(new MigLayout("", stringTable[0], stringTable[30]));
        add(boxPanel, stringTable[9]);
        JCheckBox[] boxes = new JCheckBox[filters.size()];
        int index = 0;
        for (Properties2 filter : filters) {
            String label = (String) filter.get(stringTable[39]);
            String val = (String) filter.get(stringTable[34]);
            boxes[index] = new JCheckBox(label);
            filter.put(stringTable[15], boxes[index]);
            boxes[index].addActionListener(event -> onInputChanged());
            boolean isSelected = isValueSelected(val);
            boxes[index].setSelected(isSelected);
            boxPanel.add(boxes[index], (stringTable[20]) + index + stringTable[24]);
            ++index;
        }
        JToggleButton toggleButton = new JToggleButton();
        toggleButton.setFocusPainted(false);
        toggleButton.setIcon(IconLoader2.load(stringTable[3], stringTable[10], 12));
        toggleButton.setRolloverIcon(IconLoader2.load(stringTable[36], stringTable[18], 12));
        toggleButton.setSelectedIcon(IconLoader2.load(stringTable[36], stringTable[23], 12));
        toggleButton.addActionListener(event -> boxPanel.setVisible(toggleButton.isSelected()));
        mainPanel.add(toggleButton, stringTable[33]);
    }

    private boolean isValueSelected(String value) {
        if (Checks.isEmpty(selectedValues)) {
            return true;
        }
        return Arrays.asList(selectedValues).indexOf(value) != -1;
    }

    final void onInputChanged() {
        if (!textField.getText().equals(defaultText)) {
            applyFilters(textField.getText().trim());
            if (!dirty) {
                textField.setForeground(activeColor);
                textField.setFont(new Font(stringTable[11], Font.BOLD, 11));
                dirty = true;
                registerEscape();
                clearButton.setEnabled(true);
            }
            if (owner != null) {
                owner.notifyFilterChanged(null);
            }
        }
    }

    public void reset() {
        notifyCleared();
        boolean trial = isActive();
        dirty = false;
        textField.setText(defaultText);
        unregisterEscape();
        clearButton.setEnabled(false);
        textField.setForeground(textColor);
        textField.setFont(inputFont);
        Cursor reset = new Cursor(Cursor.DEFAULT_CURSOR);
        if (owner != null && owner.getWindow() != null) {
            owner.getWindow().setCursor(reset);
        }
        setCursor(reset);
        if (Checks2.getCheckResult() == null) {
            FilterPanel2.suppressed = !trial;
        }
    }

    private void applyFilters(String searchText) {
        Group expression = null;
        Group current = null;
        if (!Checks.isEmpty(searchText)) {
            for (Properties2 filter : filters) {
                String value = (String) filter.get(stringTable[26]);
                MatchType matchType = (MatchType) filter.get(stringTable[1]);
                Options options = (Options) filter.get(stringTable[40]);
                JCheckBox box = (JCheckBox) filter.get(stringTable[35]);
                if (box != null && box.isSelected()) {
                    Condition condition = new Condition(value, matchType, searchText, options);
                    Group group = new Group(condition);
                    if (expression == null) {
                        expression = group;
                        current = expression;
                    } else {
                        current.link(group, Connective.L_OR);
                        current = group;
                    }
                }
            }
        }
        FilterEvent event = null;
        FilterListener[] array = getFilterListeners();
        int length = array.length;
        for (int index = 0; index < length; index++) {
            FilterListener listener = array[index];
            if (event == null) {
                Properties2 extra = new Properties2();
                extra.put(stringTable[25], expression);
                event = new FilterEvent(extra);
            }
            listener.filtersChanged(event);
        }
    }

    private void notifyCleared() {
        FilterEvent event = null;
        FilterListener[] array = getFilterListeners();
        int length = array.length;
        for (int index = 0; index < length; index++) {
            FilterListener listener = array[index];
            if (event == null) {
                event = new FilterEvent(null);
            }
            listener.filtersReset(event);
        }
    }

    public void enableEditing() {
        textField.setEditable(true);
    }

    public void disableEditing() {
        textField.setEditable(false);
    }

    public static void setSuppressed(boolean suppressed) {
        FilterPanel2.suppressed = suppressed;
    }

    public static boolean isSuppressed() {
        return suppressed;
    }

    public static boolean isActive() {
        return !isSuppressed();
    }
}
