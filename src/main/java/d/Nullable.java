package d;

import java.lang.annotation.Documented;

/** Marks a value that may be absent (null). */
@Documented
public @interface Nullable {
}
