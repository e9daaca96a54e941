package unnamed;

/** The values of an object as the panel shows them where it has none of its own: those of <code>source</code>. */
public class DefaultProvider implements ColumnFactory {

    private final ColumnFactory source;

    public DefaultProvider(ColumnFactory source) {
        this.source = source;
    }

    @Override
    public Object getValue(Column column) {
        // With no source, every column has the value null.
        return source == null ? null : source.getValue(column);
    }
}
