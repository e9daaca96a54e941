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
