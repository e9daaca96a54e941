package unnamed;

/**
 * Knows the account (project) the program works in now.
 */
public class AccountManager {

    /**
     * Made once, when the class loads.
     */
    private static final AccountManager instance = new AccountManager();
    private Account currentAccount;

    public static AccountManager getInstance() {
        return instance;
    }

    /**
     * May return null, since nothing shown here sets the current account.
     */
    public Account getCurrentAccount() {
        return currentAccount;
    }
}
