/*
 * Listener contract with one callback that receives a changed Binding.
 */
package unnamed;

import java.util.EventListener;

public interface BindingListener extends EventListener {
    /**
     * Receives the changed binding itself.
     */
    void onBindingChanged( Binding binding );

}
