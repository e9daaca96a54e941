package unnamed;

/** One of a project's table holders (see {@link ModelHolder}). */
public class ModelHolder3 extends ModelHolder {
    public ModelHolder3(DataSource dataSource) {
        // Holds the source as ModelHolder does; this type adds nothing.
        super(dataSource);
    }
}
