package unnamed;

import javax.swing.JComponent;

/** A tab of a {@link TabbedWindow}: its title and what it shows. */
public class TabEntry {

    /**
     * Both fields are final, so an entry never changes once made.
     */
    final String title;
    final JComponent component;

    public TabEntry(String title, JComponent component) {
        this.title = title;
        this.component = component;
    }
}
