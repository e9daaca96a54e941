package unnamed;

/** How the documents shared with the program are validated: not at all, on request, or always. */
public enum ValidationMode {
    DEFAULT, VALIDATION, MANDATORYVALIDATION;

    /** True for the modes in which shared documents go through a validation. */
    public boolean isValidating() {
        return this != DEFAULT;
    }
}
