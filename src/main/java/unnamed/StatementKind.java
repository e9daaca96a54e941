/*
 * Types the statement mode that SqlUtil casts and hands to the connection pool's prepare call.
 */
package unnamed;

interface StatementKind {
    /**
     * Every object already inherits toString, so implementers need not write anything extra.
     */
    @Override
    String toString();
}
