package unnamed;

/** The formats a licence comes in: a License4J licence text or a Cryptlex key. */
public enum LicenceFormat {
    LICENSE4J, CRYPTLEX
}
