package unnamed;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/** The editor of a combo box of projects: it shows and takes the project's folder as a path. */
public class PathComboEditor extends BasicComboBoxEditor {

    @Override
    public void setItem(Object item) {
        // A descriptor without a root is shown as the default editor shows any item.
        if (item instanceof ModDescriptor && ((ModDescriptor) item).getRoot2() != null) {
            editor.setText(((ModDescriptor) item).getRoot2().toString());
        } else {
            super.setItem(item);
        }
    }

    @Override
    public Object getItem() {
        // Gives back the typed text as a String, not the descriptor that was set.
        return editor.getText();
    }
}
