package app.bundle;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.Document2;
import unnamed.DocumentInput;
import unnamed.EntryRef;
import unnamed.ViewMode2;

class BundleSourcesTest {

    @TempDir
    Path dir;

    @Test
    void zipSourceReadsTheEntryItResolves() throws Exception {
        Path zip = dir.resolve("bundle.zip");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("parts/a.txt"));
            out.write("part A".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        ZipFileSource source = new ZipFileSource(zip);
        LoadTask entry = source.resolve(null, Paths.get("parts/a.txt"));
        StreamSource part = entry.resultFuture().get(5, TimeUnit.SECONDS);
        assertTrue(entry.isLoaded());
        try (InputStream in = part.openStream()) {
            assertEquals("part A", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertEquals(".txt", part.getMetadata().getSuffix());
        // an entry the archive lacks
        assertThrows(UncheckedIOException.class, () -> source.resolve(null, Paths.get("parts/b.txt")));
    }

    @Test
    void fetchStopsAtHiddenNamesAndTheLoaderDropsCallsNoTaskWaitsFor() throws Exception {
        // the part names a fetch is checked against are hidden strings (null)
        assertThrows(NullPointerException.class, () -> FetchTask.getOrCreate("source", "part", null));
        FetchTask task = new FetchTask("source", "part", "image/jpeg", false, null);
        assertThrows(NullPointerException.class, task::resultFuture);
        // a call the task is not loading with is cancelled when the batch is sent
        LoadTask2 call = BundleLoader.load(task, false);
        assertThrows(java.util.concurrent.CancellationException.class, () -> call.result.get(5, TimeUnit.SECONDS));
    }

    @Test
    void aCallQueuedWhileTheSharedBatchIsReleasedIsKept() throws Exception {
        FetchTask task = new FetchTask("shared", "part", "image/jpeg", false, null);
        BundleLoader.load(task, true);
        CompletableFuture<LoadTask2> second;
        // a second call and the release of the batch (half a second on) both wait for the shared loader
        synchronized (BundleLoader.instance) {
            second = CompletableFuture.supplyAsync(() -> BundleLoader.load(task, true));
            Thread.sleep(1000);
        }
        assertNotNull(second.get(5, TimeUnit.SECONDS));
    }

    @Test
    void resolverFallsBackForOtherInputsAndStopsAtTheHiddenPath() {
        ResourceSourceResolver resolver = (ResourceSourceResolver) ResourceSourceResolver.getInstance();
        LoadTask fallback = FetchTask.fallback();
        Document2 keyed = new Document2(new EntryRef(null, Paths.get("doc.xml"), null));
        // inputs it doesn't resolve: another source's, a document without key, a file without key
        assertSame(fallback, resolver.resolve(null, new DocumentInput(new ZipFileSource(dir), keyed, ViewMode2.PRIMARY)));
        assertSame(fallback, resolver.resolve(null, new DocumentInput(resolver, new Document2(null), ViewMode2.PRIMARY)));
        assertSame(fallback, resolver.resolve(null, new Wrapper(() -> "")));
        // a keyed document: the path it is fetched under starts with a hidden string (null)
        assertThrows(NullPointerException.class,
                () -> resolver.resolve(null, new DocumentInput(resolver, keyed, ViewMode2.PRIMARY)));
    }

    @Test
    void fileEntryReadsItsRangeOrNothing() throws Exception {
        File file = dir.resolve("parts.bin").toFile();
        Files.write(file.toPath(), "headerBODYtail".getBytes(StandardCharsets.US_ASCII));
        FileEntryStream body = new FileEntryStream(new FileSpec(file, new ByteRange(6, 4), () -> ".bin"));
        assertArrayEquals("BODY".getBytes(StandardCharsets.US_ASCII), body.openStream().readAllBytes());
        // a range past the end of the file: logged (its message is a hidden string) and nothing returned
        assertNull(new FileEntryStream(new FileSpec(file, new ByteRange(10, 40), () -> ".bin")).openStream());
    }
}
