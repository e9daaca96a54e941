package unnamed;

import java.util.EventListener;

/**
 * Listens to the model wrt. change and load events.
 */
public interface ModelListener extends EventListener {
   
   /**
    * Invoked when the model has been loaded, or created new. 
    * 
    * @param d2_account the loaded model 
    *  
    */
   
	void onModelLoaded(Model d2_account);


/**
	 * Invoked when the specified document is closed.
	 *
	 * @param d2_account the loaded model
	 */
	void onModelClosed(Model d2_account);

	/**
    * Called whenever the contents of the model have been modified.
    * 
    * @param d2_account the modified model
    */

	void onModelChanged(Model d2_account);
   

}
