package unnamed;

/** Told when a display setting or a property of the edited item changes; each hook does nothing unless overridden. */
public interface ItemEventListener extends java.util.EventListener {
    /**
     * Every hook takes the same event type; a listener tells the changes apart only by which hook
     * is called.
     */
    default void propertyChanged(PropertyEvent event) {}
    default void unitChanged(PropertyEvent event) {}
    default void precisionChanged(PropertyEvent event) {}
    default void axisChanged(PropertyEvent event) {}
    default void scaleChanged(PropertyEvent event) {}
    default void formatChanged(PropertyEvent event) {}
    default void originChanged(PropertyEvent event) {}
}
