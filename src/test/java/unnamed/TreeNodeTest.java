/*
 * Builds a root, mid and leaf tree whose nodes share one NodeOwner, which gives data only for the
 * name "leaf". It then checks the leaf's path, the order of descendants, lookup by name, dotted
 * lookup into the owner's NodeData, and the Renderer tree that copy builds.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** A tree of nodes: found by name, read through its owner, copied into a renderer. */
class TreeNodeTest {

    @Test
    void findsReadsAndCopiesATree() {
        NodeData data = new NodeData();
        NodeData size = new NodeData();
        size.put("w", 3);
        data.put("size", size);
        // The owner returns data only for "leaf", so mid.findObject("size") gets null.
        NodeOwner owner = name -> "leaf".equals(name) ? data : null;
        TreeNode2 root = new TreeNode2(owner);
        root.setName("root");
        TreeNode2 mid = new TreeNode2(owner);
        mid.setName("mid");
        TreeNode2 leaf = new TreeNode2(owner);
        leaf.setName("leaf");
        root.addChild(mid);
        mid.addChild(leaf);

        // The path holds the ancestors below the root, so the leaf under root and mid gets "mid".
        assertEquals("mid", leaf.getPath());
        assertEquals(List.of(mid, leaf), root.getAllDescendants());
        assertSame(leaf, root.findChildByName("leaf"));
        assertNull(root.findChildByName("none"));
        // "size.w" steps from the data to its "size" entry and then to "w", giving 3; a missing
        // last key such as "h" gives null.
        assertEquals(3, leaf.findObject("size.w"));
        assertNull(leaf.findObject("size.h"));
        assertNull(mid.findObject("size"));

        // In each renderer, part 0 is a listener for its node and part 1 is the renderer of its
        // child, so the leaf's listener sits two levels down.
        Renderer renderer = root.copy(true);
        assertTrue(renderer.isCommitted());
        assertEquals(2, renderer.getParts().size());
        assertSame(root, ((RendererListener) renderer.getParts().get(0)).getNode());
        Renderer child = (Renderer) renderer.getParts().get(1);
        assertEquals(2, child.getParts().size());
        assertSame(leaf, ((RendererListener) ((Renderer) child.getParts().get(1)).getParts().get(0)).getNode());
    }
}
