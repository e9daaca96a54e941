package unnamed;

/** One of a project's table holders (see {@link ModelHolder}). */
public class SecondaryModelHolder extends ModelHolder {
    public SecondaryModelHolder(DataSource dataSource) {
        // Adds nothing to ModelHolder; the data source passes straight through.
        super(dataSource);
    }
}
