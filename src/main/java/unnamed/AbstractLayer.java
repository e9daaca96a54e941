/*
 * Base for Layer implementations that stores a message model, a source column, a renderer and an
 * optional environment, and hands them out through getters. A null model is replaced at
 * construction, so getModel never returns null. A null renderer makes construction fail. queryInfo
 * ties the stored parts together by asking the renderer to render the source with a null value.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.util.List;
import java.util.Objects;

public abstract class AbstractLayer implements Layer {
    protected final Messages model;
    
    protected final @NonNull Column source;
    
    protected final @NonNull ColumnFactory renderer;
    
    protected final @Nullable Environment listener;
    
    /**
     * Neither constructor sets this, so it stays null until a subclass assigns it.
     */
    protected List<Object> extras;
    /**
     * Message that requireNonNull uses when the renderer is missing. It is built once when the
     * class loads.
     */
    private static final String nullMessage = decode("", 101);

    /**
     * XORs each char with key XOR a mask picked by position modulo 7, so the masks repeat every
     * seven chars. Running it twice with the same key gives back the input.
     */
    private static String decode(String encoded, int key) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 46;
                    break;
                case 1:
                    mask = 113;
                    break;
                case 2:
                    mask = 114;
                    break;
                case 3:
                    mask = 48;
                    break;
                case 4:
                    mask = 102;
                    break;
                case 5:
                    mask = 10;
                    break;
                default:
                    mask = 71;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    public AbstractLayer(Messages model, Column source, ColumnFactory renderer) {
        // Delegates with a null environment, which getListener then returns.
        this(model, source, renderer, null);
    }

    public AbstractLayer(Messages model, Column source, @NonNull ColumnFactory renderer,
            Environment listener) {
        // A null model is swapped for a new Messages, so later calls on model need no null check.
        this.model = model != null ? model : new Messages();
        this.source = source;
        this.renderer = Objects.requireNonNull(renderer, nullMessage);
        this.listener = listener;
    }
    
    @Override
    public int getIndex() {
        // This class has no index of its own and returns -1 unless a subclass overrides it.
        return -1;
    }
    
    @Override
    public Column getSource() {
        return this.source;
    }
    
    @Override
    public ColumnFactory getRenderer() {
        return this.renderer;
    }
    
    @Override
    public Environment getListener() {
        return this.listener;
    }
    
    public ColumnType getSourceInfo() {
        return source.getType();
    }
    
    public Messages getModel() {
        return model;
    }

    /**
     * Returns Messages.copyOf of the model instead of the shared field that getModel exposes.
     */
    public Messages copyModel() {
        return Messages.copyOf(model);
    }
    
    public ButtonState queryInfo() {
        // Goes through the getters, so subclass overrides of getRenderer or getSource apply here.
        // The Object cast picks the render overload that takes an Object.
        return getRenderer().render(getSource(), (Object) null);
    }
}
