package unnamed;

/**
 * One on whose behalf documents are read, written or run (a user or a group), as access rules judge it.
 */
public interface Principal extends java.security.Principal {
}
