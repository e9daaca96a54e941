package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * SqlUtil and DatabaseQueries on the MariaDB server of this machine (database, user and password "program", as
 * .ci/run makes them), reached through the program's settings.
 */
class DatabaseTest {

    @TempDir
    Path home;

    private String oldHome;
    private final ConnectionPool pool = new ConnectionPool();

    @BeforeEach
    void settings() {
        oldHome = System.getProperty("user.home");
        // The settings are read from the temporary home, not the real one; reload is needed after
        // the property changes.
        System.setProperty("user.home", home.toString());
        ContextSettings.reload();
        ContextSettings.set("database.url", "jdbc:mariadb://localhost:3306/program?sslMode=disable");
        ContextSettings.set("database.user", "program");
        ContextSettings.set("database.password", "program");
    }

    @AfterEach
    void restore() throws Exception {
        // A copy of the tags, so closing can change the map without disturbing the loop.
        for (String tag : List.copyOf(pool.connections.keySet())) {
            pool.close(tag);
        }
        // The real home and its settings come back for the tests that follow.
        System.setProperty("user.home", oldHome);
        ContextSettings.reload();
    }

    /** The method of the program's own code where <code>t</code> was thrown. */
    private static String stop(Throwable t) {
        for (StackTraceElement e : t.getStackTrace()) {
            if (e.getClassName().startsWith("unnamed.")) {
                // "unnamed." is 8 characters, so substring(8) leaves the class name within the
                // package.
                return e.getClassName().substring(8) + "." + e.getMethodName();
            }
        }
        // Empty when no frame of the program's own code is on the stack.
        return "";
    }

    @Test
    void sqlUtilDeletesOnTheServerWhichRefusesTheHiddenStatement() throws Exception {
        Store store = new Store();
        EntryRef entry = new EntryRef(store, null, null);
        entry.setId(5);
        store.set(entry, false);
        // the statement is the hidden text followed by the ids; the server refuses it and nothing is deleted
        assertEquals(0, SqlUtil.deleteById(pool, "records", 5, store));
        // The connection stays in the pool under the table name after the refusal; 2 is the
        // validity timeout in seconds.
        assertTrue(pool.connections.get("records").isValid(2));
        // the entry being worked on was let go of first
        assertNull(store.current(false));
    }

    @Test
    void sqlUtilOpensItsConnectionThenStopsAtTheHiddenTableName() throws Exception {
        NullPointerException e = assertThrows(NullPointerException.class, () -> SqlUtil.createTable(pool, "records"));
        assertEquals("SqlExecutor.name", stop(e));
        assertTrue(pool.connections.get("records").isValid(2));
        assertThrows(NullPointerException.class, () -> SqlUtil.insert(pool, "records", new Properties2()));
        // an entry with no row to write is no insert
        assertFalse(SqlUtil.insert(pool, "records", (EntryRef) null));
        // the column asked for is compared with hidden names: no value is found
        Account account = new Account();
        // Selected so fieldValue has an account's store to look in; cleared again below.
        App3.getInstance().select(account);
        assertNull(SqlUtil.fieldValue(new EntryRef(account.getStore(), null, null), "ID"));
        App3.getInstance().select(null);
    }

    @Test
    void sqlUtilListsNothingWithoutADatabaseInTheSettings() {
        ContextSettings.set("database.url", null);
        assertThrows(IllegalStateException.class, () -> SqlUtil.listEntries(pool, "records", 1));
        // Without a URL no connection is opened or kept.
        assertTrue(pool.connections.isEmpty());
    }

    @Test
    void aRefusedLoginIsLoggedAndTheCallReportsFalse() {
        ContextSettings.set("database.password", "wrong");
        // the connection is asked for before the statement is built, so the refusal comes first
        assertFalse(SqlUtil.createTable(pool, "records"));
        // A refused login leaves nothing in the pool.
        assertTrue(pool.connections.isEmpty());
    }

    @Test
    void databaseQueriesOpenTheirConnectionThenStopAtHiddenNames() throws Exception {
        Document2 document = new Document2(new EntryRef(new Store(), Path.of("plan.xml"), null));
        document.setComment("checked");
        // a record is made of the document's values; its column names are hidden
        Properties2 record = DatabaseQueries.documentToProperties(document);
        // The one value comes back under the null key.
        assertEquals(1, record.size());
        assertEquals("checked", record.get(null));
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> DatabaseQueries.recordExists(pool, "documents", document));
        assertEquals("SqlExecutor.name", stop(e));
        assertTrue(pool.connections.get("documents").isValid(2));
        // the batch statement starts with a hidden text
        e = assertThrows(NullPointerException.class, () -> DatabaseQueries.updateByInit(pool, "documents", document));
        // The failure is in the batch update that updateByInit goes through.
        assertEquals("DatabaseQueries.updateBatchById", stop(e));
        // an empty list is no update
        assertEquals(0, DatabaseQueries.updateBatchById(pool, "documents", List.of()));
    }
}
