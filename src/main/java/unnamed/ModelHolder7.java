package unnamed;

/** One of a project's table holders (see {@link ModelHolder}). */
public class ModelHolder7 extends ModelHolder {
    public ModelHolder7(DataSource dataSource) {
        // Holds the source as ModelHolder does; this type adds nothing.
        super(dataSource);
    }
}
