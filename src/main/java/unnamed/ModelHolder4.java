package unnamed;

/** One of a project's table holders (see {@link ModelHolder}). */
public class ModelHolder4 extends ModelHolder {
    public ModelHolder4(DataSource dataSource) {
        // Holds the source as ModelHolder does; this type adds nothing.
        super(dataSource);
    }
}
