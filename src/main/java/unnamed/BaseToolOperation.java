package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.JToolBar;

/**
 * A tool the user works by picking things one after another: each column spec names the types of the marker
 * picked at its place; once every place is filled, the tool makes its result.
 */
public abstract class BaseToolOperation {

    /** The markers picked, in order. */
    protected final List<Marker> markers = new ArrayList<>();
    /** The place the next marker goes to. */
    protected int currentIndex;

    private final int toolNo;
    private final List<ButtonFactory2> buttons;
    private final List<Element2> marks;
    private final JToolBar toolbar;
    private boolean initialState;
    private boolean open;
    private Object key;
    private Function<Object, Handler> handlerResolver;
    private Object result;

    public BaseToolOperation() {
        this(0, null);
    }

    public BaseToolOperation(int toolNo, List<ButtonFactory2> buttons) {
        this.toolNo = toolNo;
        this.buttons = buttons;
        // Each constructor sets at most one of buttons, marks and toolbar; the others stay null.
        this.marks = null;
        this.toolbar = null;
    }

    public BaseToolOperation(List<Element2> marks, int toolNo) {
        this.toolNo = toolNo;
        this.buttons = null;
        this.marks = marks;
        this.toolbar = null;
    }

    public BaseToolOperation(JToolBar toolbar, int toolNo) {
        this.toolNo = toolNo;
        this.buttons = null;
        this.marks = null;
        this.toolbar = toolbar;
    }

    /** For each place, the types of marker it takes. */
    public abstract List<TypedBinding> getColumnSpecs();

    public abstract Messages getTitle();

    public abstract String getTypeName();

    /** The tool's result once every place is filled. */
    public abstract Object createResult();

    /** Whether <code>entry</code> fits the next place: it is of one of the types its spec names. */
    public boolean validateEntry(Object entry) {
        List<TypedBinding> specs = getColumnSpecs();
        // Once every place is filled there is no next place, so every later entry is refused.
        if (entry == null || currentIndex >= specs.size()) {
            return false;
        }
        // One matching type is enough.
        for (Class<? extends Marker> type : specs.get(currentIndex).getTypes()) {
            if (type.isInstance(entry)) {
                return true;
            }
        }
        return false;
    }

    protected boolean acceptItem(Marker mark) {
        // processMarker checks through this, so a subclass can narrow what it takes.
        return validateEntry(mark);
    }

    protected boolean isEditable() {
        return false;
    }

    /** Opens the tool for <code>key</code>: it starts with no marker. */
    public void onOpen(Object key, Function<Object, Handler> handlerResolver) {
        this.key = key;
        this.handlerResolver = handlerResolver;
        // Opening again drops the earlier markers and result.
        markers.clear();
        currentIndex = 0;
        result = null;
        open = true;
    }

    protected void onClose() {
        open = false;
    }

    public boolean isOpen() {
        return open;
    }

    /** Takes a picked entry as the next marker. */
    protected boolean addItem(ToolEntry entry) {
        return processMarker(entry);
    }

    /** Takes a picked entry otherwise than as a marker; false when the tool does not. */
    protected boolean collectEntry(ToolEntry entry) {
        return false;
    }

    /**
     * Puts the marker in the next place if it fits; once every place is filled, makes the result.
     *
     * @return whether the marker was taken
     */
    public boolean processMarker(Marker mark) {
        if (!acceptItem(mark)) {
            return false;
        }
        markers.add(mark);
        currentIndex++;
        // The result is made exactly once, when the last place fills; later markers are refused by
        // validateEntry.
        if (currentIndex == getColumnSpecs().size()) {
            result = createResult();
        }
        return true;
    }

    /** The result made once every place was filled; null before. */
    public Object getResult() {
        return result;
    }

    /** Sets whether the tool shows as chosen when it is first shown. */
    public void setInitialState(boolean initialState) {
        this.initialState = initialState;
    }

    public boolean getInitialState() {
        return initialState;
    }

    public int getToolNo() {
        return toolNo;
    }
}
