package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a method whose result must be used. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface CheckReturnValue {
}
