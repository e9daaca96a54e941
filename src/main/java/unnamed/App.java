package unnamed;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The running program as the scene's items see it: the items added to it and the number format it shows.
 */
public class App {

    public static final org.apache.logging.log4j.Logger logger = Log.logger;

    private static volatile App current;
    private static final ChangeSite sharedSite = new ChangeSite();

    private final List<Outcome> items = new ArrayList<>();
    private final NumberFormat numberFormat = NumberFormat.getNumberInstance();

    public App() {
        current = this;
    }

    /** The running program; null before one starts. */
    public static App current() {
        return current;
    }

    /** Where every view listens for changes to the model, whichever program runs. */
    public static ChangeSite getSharedSite() {
        return sharedSite;
    }

    public NumberFormat getNumberFormat() {
        return numberFormat;
    }

    public void addItem(Outcome item) {
        items.add(item);
    }

    public List<Outcome> getItems() {
        return items;
    }

    private static final ProgressReporter progressReporter = new ProgressReporter();

    /** The reporter of the program's own work, which no account owns. */
    public static ProgressReporter getProgressReporter() {
        return progressReporter;
    }
}
