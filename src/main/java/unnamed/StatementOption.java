package unnamed;

/** How the connection pool makes a statement: the result-set type it asks for. */
interface StatementOption {

    /** The result-set type of {@link java.sql.ResultSet} the statement is made with. */
    int resultSetType();
}
