package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks text that is shown translated. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Translatable {
}
