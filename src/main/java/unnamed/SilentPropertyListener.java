/*
 * Property change listener that keeps a ToolPanel owner but has an empty propertyChange, so
 * registering it has no effect on any event.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SilentPropertyListener implements PropertyChangeListener {

         final ToolPanel owner;
    
         SilentPropertyListener(ToolPanel owner) {
             this.owner = owner;
         }

        @Override
        public void propertyChange(PropertyChangeEvent ignoredEvt) {}
    }
