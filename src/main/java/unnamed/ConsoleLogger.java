package unnamed;

/** The log of a task that also writes its lines to the console, if <code>echo</code>, headed by its title. */
public class ConsoleLogger extends Logger2 {

    private final boolean echo;
    private final String title;

    public ConsoleLogger(boolean echo, String name, String title) {
        super(name, -1f);
        this.echo = echo;
        this.title = title;
    }

    @Override
    public void info(String text) {
        // Logged first, then echoed with the title in front; errors go to standard error.
        super.info(text);
        if (echo) {
            System.out.println(title + ": " + text);
        }
    }

    @Override
    public void error(String text) {
        super.error(text);
        if (echo) {
            System.err.println(title + ": " + text);
        }
    }
}
