package unnamed;

import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * A list of the program's languages to choose from. Each item is { name in English, own name, tag }.
 */
public class LanguageSelector extends JComboBox<String[]> {

    private static final long serialVersionUID = 1L;

    /** The tags of the languages offered. */
    public static final String[] TAGS = { "en", "fr", "de", "es", "it", "nl", "pt" };

    public LanguageSelector() {
        DefaultComboBoxModel<String[]> model = new DefaultComboBoxModel<>();
        for (String tag : TAGS) {
            Locale l = new Locale(tag);
            // Names come from Locale: the name in English and the name in the language itself, as
            // "German" and "Deutsch" for "de".
            model.addElement(new String[] { l.getDisplayLanguage(Locale.ENGLISH), l.getDisplayLanguage(l), tag });
        }
        setModel(model);
        setRenderer(new javax.swing.DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public java.awt.Component getListCellRendererComponent(javax.swing.JList<?> list, Object value, int index,
                    boolean selected, boolean focus) {
                String[] item = (String[]) value;
                // The list shows each language's own name; a null item, as when nothing is
                // selected, shows empty.
                return super.getListCellRendererComponent(list, item == null ? "" : item[1], index, selected, focus);
            }
        });
    }

    /** Selects the language of <code>tag</code>; English where it is not offered. */
    public void select(String tag) {
        for (int i = 0; i < getItemCount(); i++) {
            // Compared ignoring case; a null tag matches nothing and falls back to index 0.
            if (getItemAt(i)[2].equalsIgnoreCase(tag)) {
                setSelectedIndex(i);
                return;
            }
        }
        setSelectedIndex(0);
    }

    public void selectLanguage(String tag) {
        select(tag);
    }

    public void setSelectedLanguage(String tag) {
        select(tag);
    }

    /** The tag of the selected language. */
    public String getSelected() {
        String[] item = (String[]) getSelectedItem();
        // Null while nothing is selected.
        return item == null ? null : item[2];
    }

    public String getSelectedLanguage() {
        return getSelected();
    }

    /** Same as {@link #getSelected()}. */
    public String getLanguage() {
        return getSelected();
    }

    /** Same as {@link #select(String)}. */
    public void setLanguage(String tag) {
        select(tag);
    }
}
