package unnamed;

import java.io.File;
import java.net.URI;

/**
 * A file made by the file factory that, unlike {@link TrackedFile}, leaves no lines about its use.
 */
class AltFileAdapter extends File {

    private static final long serialVersionUID = 1L;

    AltFileAdapter(File file) {
        // The path is kept as given, so a relative path stays relative.
        super(file.getPath());
    }

    AltFileAdapter(URI uri) {
        // Like File(URI), this takes only an absolute file URI and throws otherwise.
        super(uri);
    }

    AltFileAdapter(File parent, String child) {
        super(parent, child);
    }

    AltFileAdapter(String path) {
        super(path);
    }

    AltFileAdapter(String parent, String child) {
        super(parent, child);
    }
}
