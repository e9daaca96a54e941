package unnamed;

import java.io.File;

/** Tells whether a file is one that is looked for. */
public interface FileMatcher {

    boolean matches(File file);
}
