/*
 * Holds two Runnables and runs either one on request. Both are required, so a null argument throws
 * NullPointerException in the constructor instead of at run time.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.util.Objects;

public class DualAction {
    protected @NonNull Runnable firstAction;
    protected @NonNull Runnable secondAction;

    DualAction(@Nullable Runnable anAction, @Nullable Runnable other) {
        firstAction = Objects.requireNonNull(anAction, "");
        secondAction = Objects.requireNonNull(other, "");
    }
    
    public void runFirst() {
        firstAction.run();
    }

    public void runSecond() {
        secondAction.run();
    }
}
