package unnamed;

/** The editor of an application's document. */
public interface Editor {
}
