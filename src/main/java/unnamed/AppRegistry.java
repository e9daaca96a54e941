package unnamed;

/**
 * Where the program's running application is found.
 */
public class AppRegistry {

    /** The running application; null before one is set. */
    public static App2 current() {
        // Delegates to App2, so it sees whatever App2 currently holds.
        return App2.instance();
    }
}
