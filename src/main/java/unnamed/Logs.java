package unnamed;

import org.apache.logging.log4j.Logger;

/**
 * The program's log, as the fitters name it.
 */
public class Logs {

    public static final Logger LOG = Log.logger;
}
