package unnamed;

/**
 * The products a licence can be for, each with its code and the prefix of its licence files.
 */
public enum ProductType {
    /**
     * Each constant's code and file prefix differ from those of the others.
     */
    MYSURVEYAPPLICATION("MSA", "application"),
    MYSURVEYADMIN("MSADM", "admin"),
    MYSURVEYPROJECT("MSP", "project");

    private final String code;
    private final String filePrefix;

    ProductType(String code, String filePrefix) {
        this.code = code;
        this.filePrefix = filePrefix;
    }

    public String getCode() {
        return code;
    }

    public String getFilePrefix() {
        return filePrefix;
    }
}
