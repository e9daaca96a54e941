package unnamed;

/** One of a project's table holders (see {@link ModelHolder}). */
public class ModelHolder5 extends ModelHolder {
    public ModelHolder5(DataSource dataSource) {
        // Holds the source as ModelHolder does; this type adds nothing.
        super(dataSource);
    }
}
