/*
 * Builds a NodeGraph over a registry of five named bindings and checks its links. The empty name
 * gets no node, leaving four in order, and each node links to the names one edit away.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** A name graph over the named bindings of a registry links the names one edit apart. */
class NodeGraphTest {

    @Test
    void linksNearNames() {
        EntryRef registry = new EntryRef(new Store(), null, null);
        for (String name : new String[] {"alpha", "alpha2", "beta", "", "bets"}) {
            registry.getContent().add(new Binding(new Origin("k", "t", name, name), null));
        }
        NodeGraph graph = new NodeGraph(null, registry);
        List<NameNode> nodes = graph.getNodes();
        // The empty name is dropped, so five bindings give four nodes.
        assertEquals(4, nodes.size());
        assertTrue(graph.isStable());
        // alpha links to alpha2, and beta and bets link to each other.
        assertEquals(List.of(nodes.get(1)), nodes.get(0).getLinks());
        assertEquals(List.of(nodes.get(3)), nodes.get(2).getLinks());
        assertEquals(List.of(nodes.get(2)), nodes.get(3).getLinks());
    }
}
