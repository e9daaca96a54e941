package unnamed;

/** The custom fields of a licence text. */
public enum LicenseField {
    KEYSTRING, LICCODE, LICDNS, LICHWID, PROJECTID
}
