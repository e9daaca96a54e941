package unnamed;

import java.util.concurrent.CompletableFuture;

/**
 * A model that is being loaded; it completes with the model once it is there.
 */
public class ModelFuture<T> extends CompletableFuture<T> {
}
