/*
 * Property change listener that keeps a ToolPanel reference but drops every event: propertyChange
 * returns at once without reading the event.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class IgnoringPropertyListener implements PropertyChangeListener {

    final ToolPanel owner;
    
    IgnoringPropertyListener(ToolPanel owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent ignoredEvt) {
        return;
    }
}
