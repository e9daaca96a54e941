package unnamed;

import java.awt.Component;

/** A view whose settings are kept in a file of its own. */
public interface ConfigurableView {

    /** The component showing the view. */
    Component getViewComponent();
}
