package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a member meant for use inside the program only. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Internal {
}
