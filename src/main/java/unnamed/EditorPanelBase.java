package unnamed;

import annotations.Nullable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class EditorPanelBase
        extends JPanel implements ActionListener {

    protected static final String defaultLabel;
    protected ColumnFactory currentValue;
    protected boolean changed = false;
    private boolean busy = false;
    protected AppContext3 owner = null;

    protected static Map<Class<? extends ColumnFactory>, PropertySource> editors =
            new HashMap<>();

    private static String sharedName;

    private static final String[] strings;

    static {
        setSharedName(null);
        String[] table = new String[2];
        decodeStrings("", '\u0007', 98, table, 0);
        strings = table;
        defaultLabel = strings[0];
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
                return 15;
            case 1:
                return 66;
            case 2:
                return 114;
            case 3:
                return 46;
            case 4:
                return 62;
            case 5:
                return 60;
            default:
                return 51;
        }
    }

    public AppContext3 getOwner() {
        return owner;
    }

    public synchronized void setBusy( boolean busy) {
        this.busy = busy;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setCurrentValue(@Nullable ColumnFactory entry) {
        if (entry != null) {
            ColumnFactory previous = currentValue;
            entry = unwrapValue(entry);
            if (previous != null && previous == entry) {
                return;
            }
        }
        currentValue = entry;
        changed = true;
    }

    private ColumnFactory unwrapValue( ColumnFactory value) {
        if (value instanceof Wrapper) {
            Object ev = ((Wrapper) value).getWrapped();
            if (ev instanceof EntryRef) {
                ((EntryRef) ev).setFlag(Flag.LIST_ASSEMBLY, null);
                value = (ColumnFactory) ev;
            }
        }
        return value;
    }

    public boolean replaceValue( ColumnFactory v1,
                                 ColumnFactory v2) {
        if (currentValue == v1) {
            setCurrentValue(v2);
            return true;
        }
        return false;
    }

    protected void registerEditor(Class<? extends ColumnFactory> valueClass,
                                  PropertySource editor) {
        editors.put(valueClass, editor);
    }

    public EditorPanelBase(AppContext3 owner) {
        this.owner = owner;
        if (Checks2.getCheckResult() == null) {
            setSharedName("");
        }
    }

    public static JPanel createPanel() {
        String sharedName = getSharedName();
        JPanel editorPanel = new JPanel();
        editorPanel.setLayout(new BoxLayout(editorPanel, BoxLayout.PAGE_AXIS));
        editorPanel.setOpaque(true);
        editorPanel.setPreferredSize(new Dimension(300, 100));
        JPanel dummy = new JPanel(new GridBagLayout());
        dummy.setOpaque(true);
        editorPanel.add(dummy);
        dummy.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(""),
                BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        JLabel label = new JLabel(Messages.getMessage(strings[1]), SwingConstants.CENTER);
        label.setForeground(Color.red);
        dummy.add(label, ChangeBinder.create(0, 0));
        if (sharedName != null) {
            Checks2.report(new String[1]);
        }
        return editorPanel;
    }

    public abstract void refresh();

    @Override
    public void actionPerformed( ActionEvent e) {
    }

    public void handleValueChange( ColumnFactory value) {
        if (!isBusy() && value == currentValue) {
            refresh();
        }
    }

    public void handleChangeEvent( ChangeEvent2 evt) {
        if (!isBusy()
                && evt != null && !evt.isConsumed()
                && evt.getSource() == currentValue) {
            refresh();
        }
    }

    public void handleSelectionEvent( SelectionEvent evt) {
        if (!isBusy()
                && evt != null && evt.getTarget() != null
                && evt.getTarget().getValue() == currentValue) {
            refresh();
        }
    }

    public void forceRefresh() {
        changed = true;
        refresh();
    }

    public static void setSharedName(String sharedName) {
        EditorPanelBase.sharedName = sharedName;
    }

    public static String getSharedName() {
        return sharedName;
    }
}
