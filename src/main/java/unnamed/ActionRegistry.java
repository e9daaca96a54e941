package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.Action;

/**
 * The actions scripts can call, the columns they can read, and the calls of the scripts run so far: a property
 * panel shows a row for each call that applies to its object. It also keeps the program's actions that its
 * panels offer, in the order they were registered.
 */
public class ActionRegistry {

    /**
     * Made when the class loads; every caller shares this one registry.
     */
    private static final ActionRegistry instance = new ActionRegistry();

    private final List<Action> panelActions = new ArrayList<>();
    private final Map<String, RegisteredAction> actions = new LinkedHashMap<>();
    private final Map<String, Column> columns = new LinkedHashMap<>();
    private final List<ActionKey> calls = new ArrayList<>();

    private ActionRegistry() {
        // These four columns are keyed by toString(); each Action2 by name().
        for (Column c : new Column[] {Column.NAME, Column.CREATOR, Column.DATE_CREATED, Column.EXPORT}) {
            registerColumn(c.toString(), c);
        }
        for (Action2 c : Action2.values()) {
            registerColumn(c.name(), c);
        }
    }

    public static ActionRegistry getInstance() {
        return instance;
    }

    private volatile boolean enabled;

    /** Whether the registered actions take part: the import's preview option. */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void register(Action action) {
        // An action already in the list (by equals) is not added twice, so it gets one button.
        if (!panelActions.contains(action)) {
            panelActions.add(action);
        }
    }

    public List<Action> getActions() {
        return new ArrayList<>(panelActions);
    }

    /** Same as {@link #getInstance()}. */
    public static ActionRegistry instance() {
        return instance;
    }

    public void register(RegisteredAction action) {
        // Keys are lowercased with Locale.ROOT so lookups match in any default locale. A second
        // action whose name differs only in case replaces the first but keeps the first one's
        // place in the order.
        actions.put(action.getName().toLowerCase(Locale.ROOT), action);
    }

    public void registerColumn(String name, Column column) {
        columns.put(name.toLowerCase(Locale.ROOT), column);
    }

    /** The action called <code>name</code> (in any case); null if none is registered. */
    public NodeFunction findFunction(String name) {
        // A null name gives null rather than throwing.
        return name == null ? null : actions.get(name.toLowerCase(Locale.ROOT));
    }

    /** The column called <code>name</code> (in any case) that <code>element</code> can be read by; null if none. */
    public Column findColumn(String name, Element3 element) {
        return name == null ? null : columns.get(name.toLowerCase(Locale.ROOT));
    }

    public boolean hasActions() {
        return !actions.isEmpty();
    }

    public int getActionCount() {
        return actions.size();
    }

    /** Same as {@link #hasActions()}. */
    public boolean isReady() {
        return hasActions();
    }

    /** The number of calls run so far. */
    public int count() {
        return calls.size();
    }

    /** Runs a script's call once, as its script is read, and keeps it for the panels. */
    public static void execute(ActionKey key) {
        // The call is kept before it runs, so it stays kept even if running it throws.
        instance.calls.add(key);
        key.run(null);
    }

    /** Hands each call kept that applies to <code>factory</code> (as an element) to <code>consumer</code>. */
    public boolean dispatch(Consumer<ActionSource> consumer, ColumnFactory factory) {
        // A factory that is not an Element3 is checked with a null element.
        Element3 element = factory instanceof Element3 e ? e : null;
        boolean any = false;
        // Iterates a copy, so the consumer may run calls that add to the list without breaking the
        // loop.
        for (ActionKey key : new ArrayList<>(calls)) {
            if (key.appliesTo(element)) {
                consumer.accept(key);
                any = true;
            }
        }
        return any;
    }

    /** The registered action <code>key</code> calls; null if it calls none. */
    public static ActionMatch find(ActionKey key, ColumnFactory factory) {
        return key.getInvocation().getSignature() instanceof RegisteredAction action ? new ActionMatch(key, action) : null;
    }

    /** Forgets the calls kept. */
    public void clearCalls() {
        calls.clear();
    }
}
