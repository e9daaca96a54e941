package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.openxml4j.exceptions.InvalidOperationException;
import org.junit.jupiter.api.Test;

/** Pages and their keys: the angle page a page holds, a render phase's one-time action, layer keys. */
class PagesTest {

    @Test
    void angleStreamPageHoldsOneAttachedPageAndMeasuresItsBox() {
        AngleStreamPage stream = new AngleStreamPage();
        Orientation box = new Orientation();
        box.set(0, 0, 0);
        box.set(4, 2, 1);
        AnglePage page = stream.createPage(box);
        assertSame(stream, page.getContext());
        assertEquals(0.0, stream.computeValue());
        assertSame(page, stream.attachPage(page));
        assertTrue(page.isStarted());
        assertEquals(4.0, stream.computeValue(), 1e-9);
        // a second page, or a viewport that is not an angle page, is refused
        assertThrows(InvalidOperationException.class, () -> stream.attachPage(stream.createPage(box)));
        assertThrows(InvalidOperationException.class,
                () -> new AngleStreamPage().attachPage(new Viewport(10, 10, 1, 0, 0)));
    }

    @Test
    void renderPhaseListenerRunsOnceAtItsPhaseAndLeaves() {
        Viewport viewport = new Viewport(100, 100, 1, 0, 0);
        List<String> runs = new ArrayList<>();
        viewport.addListener(new RenderPhaseListener(viewport, false, () -> runs.add("after")));
        viewport.firePhase(RenderPhase.PRE_RENDER);
        assertTrue(runs.isEmpty());
        viewport.firePhase(RenderPhase.POST_RENDER);
        viewport.firePhase(RenderPhase.POST_RENDER);
        assertEquals(List.of("after"), runs);
    }

    @Test
    void layerKeysMatchOnDocumentNameAndStyleUnlessTransparent() {
        Document2 doc = new Document2((EntryRef) null);
        ViewMode2 style = ViewMode2.PRIMARY;
        assertEquals(new LayerKey(doc, "a", style, false), new LayerKey(new Document2((EntryRef) null), "a", style, false));
        assertNotEquals(new LayerKey(doc, "a", style, false), new LayerKey(doc, "b", style, false));
        assertNotEquals(new LayerKey(doc, "a", style, true), new LayerKey(doc, "a", style, true));
        // the document worked on does not match another of the same entry
        assertNotEquals(new LayerKey(Document2.getInstance(), "a", style, false), new LayerKey(doc, "a", style, false));
    }
}
