package unnamed;

/**
 * How a filter condition compares a value with the searched text.
 */
public enum MatchType {
    /**
     * One constant for each way a condition can compare the value.
     */
    CONTAINS, EQUALS, STARTS_WITH, REGEX
}
