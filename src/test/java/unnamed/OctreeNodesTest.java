/*
 * Tests octree nodes. A TrieNode leaf turns each set bit of its flags into the centre of one
 * octant. An inner node gathers its children's points and bit counts, and an empty node gives
 * null. A VoxelNode covers a cube from its origin by its size and accepts only points inside it.
 * It yields its root's vertices and reads its path digits as octant indices.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import geometry.Point33;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class OctreeNodesTest {

    @Test
    void leafGivesTheCentresOfItsFilledOctants() {
        TrieNode leaf = new TrieNode();
        // Bits 0 and 7 are set. At origin 10, 20, 30 with size 2, bit 7 centres at +1.5 on each
        // axis and bit 0 at +0.5, and bit 7's point comes first.
        leaf.flags = (byte) (1 | 1 << 7);
        List<Point33> points = leaf.collectVertices(10f, 20f, 30f, 2f);
        assertEquals(2, points.size());
        assertEquals(new Point33(11.5f, 21.5f, 31.5f), points.get(0));
        assertEquals(new Point33(10.5f, 20.5f, 30.5f), points.get(1));
        assertEquals(2, leaf.countFlags());
    }

    @Test
    void innerNodeGathersItsChildrenAndAnEmptyNodeGivesNothing() {
        TrieNode empty = new TrieNode();
        assertTrue(empty.isEmpty());
        assertNull(empty.collectVertices(0f, 0f, 0f, 1f));
        assertEquals(0, empty.countFlags());

        TrieNode parent = new TrieNode();
        parent.children = new ArrayList<>();
        // Flags 1 and 3 set one bit and two bits, so the parent counts three; the empty child adds
        // none.
        for (int bits : new int[] {1, 3}) {
            TrieNode child = new TrieNode();
            child.key = "000";
            child.flags = (byte) bits;
            parent.children.add(child);
        }
        empty.key = "111";
        parent.children.add(empty);
        assertFalse(parent.isEmpty());
        assertEquals(3, parent.countFlags());
        // Each set bit yields one point, three in all.
        assertEquals(3, parent.collectVertices(0f, 0f, 0f, 4f).size());
    }

    @Test
    void voxelAcceptsOnlyPointsInsideItsCell() {
        // Origin 1, 2, 3 with size 4 spans up to 5, 6, 7. An x of 5 falls outside, so the upper
        // edge is excluded, and a y of 1.9 lies below the cell.
        VoxelNode node = new VoxelNode(new double[] {1, 2, 3}, 4, (short) 2);
        assertTrue(node.contains(1, 2, 3));
        assertFalse(node.contains(5, 2, 3));
        assertFalse(node.contains(1, 1.9, 3));
        assertTrue(node.insert(4.9, 5.9, 6.9));
        assertFalse(node.insert(0.9, 3, 4));
    }

    @Test
    void voxelGivesThePointsOfItsRootAndNothingWhenEmpty() {
        VoxelNode node = new VoxelNode(new double[] {0, 0, 0}, 2, (short) 1);
        assertNull(node.collectVertices());
        assertEquals(0, node.countFaces());
        // With no children, the root acts as a leaf, and its one set bit gives one vertex and one
        // face.
        node.root.children = null;
        node.root.flags = 1;
        assertEquals(List.of(new Point33(1.5f, 1.5f, 1.5f)), node.collectVertices());
        assertEquals(1, node.countFaces());
    }

    @Test
    void pathDigitsGiveTheOctantIndices() {
        VoxelNode node = new VoxelNode(new double[3], 1, (short) 1);
        // With no path set, parsePath gives null; "101" gives one index per digit.
        assertNull(node.parsePath());
        node.path = "101";
        assertArrayEquals(new int[] {1, 0, 1}, node.parsePath());
    }
}
