/*
 * Drives SceneLoader against files in a JUnit temporary directory. A scene XML and a 200,000-byte
 * model are loaded, the background work is awaited through andThen, and then the loaded state,
 * progress and renderer are checked. A second case points at missing files and expects no model,
 * renderer or future.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A scene: its description read from XML, its model loaded in the background and made drawable. */
class SceneLoaderTest {

    @TempDir
    Path dir;

    @Test
    void loadsTheModelOfAScene() throws Exception {
        Path scene = Files.writeString(dir.resolve("scene.xml"), "<scene><name>s</name></scene>");
        // Only the length is compared later: the model's size read back must be 200,000.
        Path model = Files.write(dir.resolve("model.bin"), new byte[200_000]);
        SceneLoader loader = new SceneLoader(null, model, scene);
        // the element names are hidden texts: the description keeps its defaults
        assertEquals("", loader.getName());
        // andThen runs the lambda once loading ends, and get waits up to ten seconds, so the state
        // checks below see a finished load.
        long size = loader.andThen(l -> l.getModel().getSize()).get(10, TimeUnit.SECONDS);
        assertEquals(200_000, size);
        assertTrue(loader.isLoaded() && loader.isReady() && loader.isFileBacked());
        assertEquals(1.0f, loader.getProgress());
        Renderer renderer = loader.createRenderer(true);
        assertTrue(renderer.isCommitted() && renderer.isOffsetsApplied());
        assertEquals(loader.getModel(), renderer.getParts().get(0));
    }

    @Test
    void aMissingModelLeavesTheSceneWithout() throws Exception {
        SceneLoader loader = new SceneLoader(null, dir.resolve("none.bin"), dir.resolve("none.xml"));
        // Waiting on the chained future first makes sure the load has ended before its outcome is
        // checked.
        loader.andThen(l -> l).get(10, TimeUnit.SECONDS);
        assertFalse(loader.isReady());
        assertFalse(loader.isFileBacked());
        assertNull(loader.getModel());
        assertNull(loader.createRenderer(false));
        assertNull(loader.getFuture());
    }
}
