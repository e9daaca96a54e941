package unnamed;

import app.bundle.Handler;

/**
 * What asks for a part of a bundle and says what the loaded part is handed to.
 */
public interface LoaderHandle {

    Handler<?> handler();
}
