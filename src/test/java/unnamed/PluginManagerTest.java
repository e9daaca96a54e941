package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;

class PluginManagerTest {

    /** A plugin that adds its source to the elements asked for, as the elements it makes. */
    public static class Adder implements Plugin {
        /**
         * The list is static, so every manager reports into it. Each test clears it before use.
         */
        static final List<Object> started = new ArrayList<>();
        ClassLoader loader;

        @Override
        public String getId() {
            return getClass().getName();
        }

        @Override
        public boolean isActive() {
            // Idle reports itself inactive, so isPluginClass answers false for it even though it
            // is registered and asked in collectFrom.
            return !(this instanceof Idle);
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void setClassLoader(ClassLoader loader) {
            this.loader = loader;
        }

        @Override
        public void init(AppContext3 host, PluginManager manager) {
            // Recording the manager shows when init ran, and for which manager.
            started.add(manager);
        }

        @Override
        public void collect(Object source, List<Element2> objects) {
            if (source instanceof Element2) {
                objects.add((Element2) source);
            }
        }
    }

    /** A plugin that starts but does not work. */
    public static class Idle extends Adder {
    }

    @Test
    void classesOnTheClassPathAreTakenAsPlugins() {
        // There are no plugin folders, so only class names given here are tried.
        PluginManager manager = new PluginManager(null, new File[0], new File[0]);
        Adder.started.clear();
        assertTrue(manager.isPluginClass(Adder.class.getName()));
        assertEquals(List.of(manager), Adder.started);
        // a registered plugin is not made again
        assertTrue(manager.isPluginClass(Adder.class.getName()));
        // A second call does not make or init the plugin again.
        assertEquals(1, Adder.started.size());
        assertFalse(manager.isPluginClass(Idle.class.getName()));
        assertFalse(manager.isPluginClass("no.such.Plugin"));

        // This proxy answers null to every method. It is an Element2 that does nothing.
        Element2 element = (Element2) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { Element2.class }, (proxy, method, args) -> null);
        // each registered plugin is asked, the one that does not work too
        List<Element2> found = manager.collectFrom(element);
        // Adder and Idle each add the element once, so it appears twice.
        assertEquals(List.of(element, element), found);
    }

    @Test
    void hiddenStringsStopPluginJarsAndOtherClasses(@org.junit.jupiter.api.io.TempDir File dir) throws Exception {
        PluginManager manager = new PluginManager(null, new File[0], new File[0]);
        // a class that is no plugin is told in a message whose text is hidden
        assertThrows(NullPointerException.class, () -> manager.isPluginClass(String.class.getName()));

        File jar = new File(dir, "plugin.jar");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // The jar has a manifest with no main-class entry and no classes.
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
            out.flush();
        }
        // the name of the manifest's main-class entry is hidden
        NullPointerException stop = assertThrows(NullPointerException.class, () -> manager.loadPlugin(jar));
        assertTrue(List.of(stop.getStackTrace()).stream().anyMatch(e -> e.getMethodName().equals("loadJarPlugin")));
        // A failed load leaves the jar file in place.
        assertTrue(Files.exists(jar.toPath()));
    }
}
