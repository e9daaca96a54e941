package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the folders of jars a plugin class needs; while developing, the plugin manager takes them in.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Requires {

    /**
     * Retention is RUNTIME, so these folder names can be read by reflection while the program
     * runs.
     */
    String[] value();
}
