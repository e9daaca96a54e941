package unnamed;

/**
 * An account of a folder of a project's scene, known by its number.
 */
public class Account2 {
    private final String number;

    public Account2(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
