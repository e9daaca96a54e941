/*
 * Adds one line to a file panel's description, telling whether the handled session is, by
 * identity, the open one.
 */
package unnamed;

import java.util.List;

/** Shows the working session in a file panel. */
public class SessionHandler implements DockableBase2.Handler {

    private final Session session;

    public SessionHandler(Session session, Object host) {
        this.session = session;
    }

    @Override
    public void describe(List<String> lines) {
        lines.add(session == Session.current() ? "session: current" : "session: new");
    }
}
