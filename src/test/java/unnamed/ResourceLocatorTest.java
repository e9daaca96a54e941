/*
 * Checks that locateFile, with the base directory at the class-path root, gives the same URL as
 * Class.getResource, on a first look-up and on a repeated one.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URL;

import org.junit.jupiter.api.Test;

/** Resources looked up by name under the resource folder. */
class ResourceLocatorTest {

    @Test
    @SuppressWarnings("deprecation")
    void aResourceThatExistsIsFoundOnEveryLookUp() {
        String base = ResourceLocator.getBaseDir();
        ResourceLocator.setBaseDir("/");
        try {
            URL url = getClass().getResource("/unnamed/ResourceLocator.class");
            assertEquals(url, ResourceLocator.locateFile("unnamed/ResourceLocator.class"));
            assertEquals(url, ResourceLocator.locateFile("unnamed/ResourceLocator.class"), "the second look-up");
        } finally {
            // Restored in finally, so the static base directory is back even when an assertion
            // fails.
            ResourceLocator.setBaseDir(base);
        }
    }
}
