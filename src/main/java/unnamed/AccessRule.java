/*
 * Declares read, write and execute checks, some asked per principal, some at a given date.
 */
package unnamed;

import java.util.Date;

public interface AccessRule {

	boolean canRead();

	boolean canWrite();

	boolean canReadBy(Principal p);

	boolean canWriteBy(Principal p);

	boolean canExecute(Principal p);

	boolean isValidAt(Date d);

	boolean canReadAt(Principal p, Date d);

	boolean canWriteAt(Principal p, Date d);

}
