package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The documents of a shared folder as Config5 and DocumentStore keep them. */
class SharedDocumentsTest {

    @TempDir
    Path shared;

    private App2 app;

    @BeforeEach
    void start() {
        // A fresh App2 is registered as the instance for each test, so the import table starts
        // with no records.
        app = new App2();
        App2.setInstance(app);
    }

    private List<ActionType2> steps(Document4 document) {
        // The action types recorded for the document, in the order they were recorded.
        return app.getImportTable().getRecords(document).stream().map(ActionRecord::getType).toList();
    }

    @Test
    void theValidationWatcherStopsAtItsScanThreadsHiddenName() {
        // the mode is read first (its setting's name is hidden, so none is set); the scan thread then can't be named
        NullPointerException e = assertThrows(NullPointerException.class, () -> new Config5(app));
        assertTrue(e.getStackTrace()[0].getMethodName().equals("setName")
                || LicenceScreensTest.where(e).startsWith("Config5.lambda$static"), LicenceScreensTest.where(e));
    }

    @Test
    void aValidationStepChangesTheDocumentsStateUntilTheHiddenFolderListStopsTheOwnerCheck() throws Exception {
        Path work = Files.createDirectories(shared.resolve("work"));
        AppContext context = AppContext.getInstance();
        // The working folder must be set before the store is made; sendRefusal writes its copy
        // there.
        context.setWorkingDir(work.toString());
        Document4 doc = app.getImportTable().updateEntry(Files.writeString(shared.resolve("plan.xml"), "<plan/>"));
        // A file just entered in the table has the status NEW.
        assertEquals(FileStatus.NEW, doc.getItemStatus());
        // the shared folders are read under a hidden name: none is found, so the store knows no folder and no user
        DocumentStore store = new DocumentStore(null, context, new Settings(), app);
        assertTrue(store.getPaths().isEmpty());
        assertEquals(ShareMode.USER, store.getMode());
        store.askValidation(doc);
        assertEquals(DocState.PENDING, doc.getState());
        store.requestValidation(doc);
        // The state is read back through the table by path, not from the held object.
        assertEquals(DocState.VALIDATED, app.getImportTable().findEntry(doc.getPath()).getState());
        store.requestRefusal(doc);
        assertEquals(DocState.REFUSED, doc.getState());
        assertTrue(store.isProcessed(doc));
        // Each step adds one record, in call order; the refusal is recorded after the validation.
        assertEquals(List.of(ActionType2.ASK_FOR_VALIDATION, ActionType2.VALIDATION, ActionType2.REFUSAL), steps(doc));
        // a refusal is sent as a copy in the working folder, and its node told of it
        store.sendRefusal(doc);
        assertEquals("<plan/>", Files.readString(work.resolve("plan.xml")));
        assertEquals(List.of(ChangeType.GROUP_MODIFIED_LIGHT), doc.getView(false).getEntry().getChanges());
        // whose document it is can't be told, nor can it be copied to a shared folder
        assertThrows(NullPointerException.class, () -> store.getStatus(doc));
        assertThrows(IndexOutOfBoundsException.class, () -> store.copyToDirectory(doc));
    }

    @Test
    void theEditDialogStopsAtItsHiddenIconName() throws Exception {
        new AppContext4();
        EntryRef entry = new EntryRef(new Store(), shared.resolve("plan.xml"), null);
        // the window's icon is looked up under a hidden name before the validation watcher is asked for
        assertEquals("FileEditDialog.<init> java.lang.Class.getResource",
                LicenceScreensTest.stopOf(() -> new FileEditDialog(null, AppContext.getInstance(), entry)));
    }
}
