package d;

import java.lang.annotation.Documented;

/** Marks a field or method that keeps the page's placement (its bounds and transform). */
@Documented
public @interface d_2 {
}
