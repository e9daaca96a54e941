/*
 * Keeps its own reference to the reader handed to the tokenizer, so that the reader can be closed
 * through it.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;

public class ClosableStreamTokenizer extends StreamTokenizer {
    private Reader reader;

    public ClosableStreamTokenizer(Reader reader) {
        super(reader);
        this.reader = reader;
    }

    public boolean closeReader() {
        try {
            if (this.reader != null) {
                this.reader.close();
                // Clearing the reference makes later calls do nothing and return true. After a
                // logged IOException the reference stays, so a later call tries again.
                this.reader = null;
            }
        } catch (IOException ioe) {
            Log.logger.debug(Log.stackTrace(ioe));
            return false;
        }
        return true;
    }
}
