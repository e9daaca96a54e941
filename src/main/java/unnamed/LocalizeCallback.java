package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Shows the object of a property panel in the views: they are drawn again around it. */
public class LocalizeCallback implements ActionListener {

    private final PropertyPanelBuilder builder;
    private final String key;

    public LocalizeCallback(PropertyPanelBuilder builder, String key) {
        this.builder = builder;
        this.key = key;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        AppContext3 app = AppContext3.getInstance();
        if (app != null) {
            // Only the key goes with the command; without an application context the click does
            // nothing.
            app.dispatch(Command.UPDATE_3DVIEW, key);
        }
    }
}
