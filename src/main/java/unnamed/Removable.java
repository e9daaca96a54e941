package unnamed;

/** An item of a project's content that can be taken out of it again (a loaded job, a change). */
public interface Removable {
}
