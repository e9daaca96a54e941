package unnamed;

/** Something told when the program's settings change. */
public interface SettingsObserver {

    /** Called on a change; observers name this hook in one of two ways. */
    default void onSettingsChanged(ChangeEvent3 event) {
        // Forwards, so an observer may override either name; overriding neither does nothing.
        onDataChanged(event);
    }

    /** Same as {@link #onSettingsChanged(ChangeEvent3)}. */
    default void onDataChanged(ChangeEvent3 event) {
    }
}
