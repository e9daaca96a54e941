package unnamed;

import java.util.function.Supplier;

/**
 * Finds the application to run other than the default one: the class named by the system property
 * <code>program.application</code>, which must extend {@link AppContext4}.
 */
public final class PlugInFactories {

    private PlugInFactories() {
    }

    /** A maker of that application, null where none is named or it cannot be made. */
    public static Supplier<AppContext4> findSupplier(String[] args) {
        String name = System.getProperty("program.application");
        if (name == null || name.isEmpty()) {
            return null;
        }
        try {
            // asSubclass throws ClassCastException for a class that does not extend AppContext4;
            // both failures are logged and give null.
            Class<? extends AppContext4> type = Class.forName(name).asSubclass(AppContext4.class);
            // Only the lookup happens now. Each call of the supplier makes a new instance, which
            // needs a no-argument constructor.
            return () -> {
                try {
                    return type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    // A failure to construct shows up when the supplier is called, as
                    // IllegalStateException, not as null.
                    throw new IllegalStateException("cannot make " + name, e);
                }
            };
        } catch (ClassNotFoundException | ClassCastException e) {
            Log.logger.error("no application class " + name + ": " + e.getMessage());
            return null;
        }
    }
}
