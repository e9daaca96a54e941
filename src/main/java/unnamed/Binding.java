package unnamed;

public class Binding {
    private Origin source;
    private Object value = null;
    private Context2 context;

    public Binding( Origin source, Context2 context ) {
        this.source = source;
        this.context = context;
    }

    public Origin getSource() {
        return source;
    }

    /** The name of the entry the binding comes from, or <code>null</code>. */
    public String getName() {
        return source == null ? null : source.getName();
    }

    /** Whether the binding has a name. */
    public boolean isNamed() {
        return getName() != null && !getName().isEmpty();
    }
    
    public Object getValue() {
        return value;
    }

    public void setValue( Object value ) {
        this.value = value;
    }

	public Context2 getContext() {
		return context;
	}
}
