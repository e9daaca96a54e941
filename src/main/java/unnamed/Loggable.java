package unnamed;

/** Something whose named properties the log and the views can read. */
public interface Loggable {

    /** The property <code>name</code>; <code>kindOrMin</code> may narrow it. Null where there is none. */
    Object getProperty(String name, String... kindOrMin);
}
