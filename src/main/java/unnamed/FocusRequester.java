/*
 * Runnable that calls grabFocus on the component it was built with, each time it runs.
 */
package unnamed;

import javax.swing.JComponent;

class FocusRequester implements Runnable {
    private JComponent component;

    public FocusRequester(JComponent component) {
        this.component = component;
    }

    @Override
    public void run() {
        component.grabFocus();
    }
}
