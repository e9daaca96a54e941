package unnamed;

/**
 * The running program as the resource look-ups see it: none until one is set.
 */
public class App2 {

    private static volatile App2 instance;
    private boolean alternateIcons;

    public static App2 getInstance() {
        return instance;
    }

    public static void setInstance(App2 app) {
        instance = app;
    }

    /** True where the program shows its alternate icon set. */
    public boolean useAlternateIcons() {
        return alternateIcons;
    }

    public void setAlternateIcons(boolean alternateIcons) {
        this.alternateIcons = alternateIcons;
    }
}
