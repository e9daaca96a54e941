package d;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a method whose text is shown in the user's language. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Localized {
}
