package unnamed;

/** One of a project's table holders (see {@link ModelHolder}). */
public class ModelHolder2 extends ModelHolder {
    public ModelHolder2(DataSource dataSource) {
        // Holds the source as ModelHolder does; this type adds nothing.
        super(dataSource);
    }
}
