package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/** The file an item list is exported into, one line per item. */
public class ReportOutput extends PrintWriter {

    public ReportOutput(File file) throws IOException {
        // Always UTF-8 whatever the platform default; an existing file is emptied first.
        super(file, StandardCharsets.UTF_8);
    }
}
