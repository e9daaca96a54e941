/*
 * Static helpers for the current process and host: this JVM's process id from the runtime MXBean
 * name, whether a named process shows up in an OS-specific command's output, and a reduced
 * processor count. The private constructor throws, so the class cannot be instantiated. Command
 * words and log messages come from the strings table built in the static initializer.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;

public class ProcessUtils {

	private ProcessUtils() {
		throw new IllegalStateException(strings[17]);
	}

	/**
	 * Parses the first piece of the split MXBean name as a long; a null or empty name, or a piece
	 * that fails to parse, gives 0, the parse failure also being logged.
	 */
	public static long getProcessId() {
	
		String processName = ManagementFactory.getRuntimeMXBean().getName();
		
		if( processName != null && processName.length() > 0 ) {
			try {
				return Long.parseLong(processName.split("")[0]);
			} catch( Exception e ) {
				Log.logger.error(strings[2] + processName);
				return 0;
			}
		}
	
		return 0;
	}
	
	
	
	public static boolean isProcessRunning(String processName) {
		
		// The system property named in the table is lowercased and matched by substring against
		// table entries; an OS matching none of them is logged and reported as not running, with
		// no command started.
		String osname = System.getProperty(strings[13]).toLowerCase();
		
		String[] cmd = {strings[5], strings[10], strings[8]};
		if (osname.indexOf(strings[16]) >= 0) {

			cmd = new String[] {strings[6], strings[3], strings[15] + processName + ""};
		} else if (osname.indexOf(strings[4]) >= 0 || osname.indexOf(strings[0]) >= 0) {
			cmd = new String[] {strings[14], strings[9], strings[11]};
		} else {
						
			Log.logger.error(strings[7], processName);
			
			return false;
		}
		
		return processOutputContains(processName, cmd);
	}
	
	
	
	private static boolean processOutputContains(String searchString, String[] cmd) {

		Log.logger.debug(strings[1], String.join(" ", cmd));

		ProcessBuilder pb = new ProcessBuilder(cmd);
		Process p = null;
		
		try {
			p = pb.start();
		} catch( IOException ioe ) {
			Log.logger.error(Log.getStackTrace(ioe));
			return false;
		}

		
		try {
			BufferedReader processOutputReader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			
			String line;

			while (( line = processOutputReader.readLine() ) != null ) {

				// A match needs the search string with a space on each side, so a name only at a
				// line's start or end, or inside a longer word, is missed.
				if (line.contains(" " + searchString + " ")) {
					return true;
				}
			}
		} catch (Exception e) {

			Log.logger.warn(strings[12] + String.join(" ", cmd));
			Log.logger.warn(Log.getStackTrace(e));			
		}	
		
		return false;
	}


	public static int getUsableProcessorCount() {
		// Leaves two processors free with a floor of one: 8 gives 6, while 2 or 1 gives 1.
		return Math.max(Runtime.getRuntime().availableProcessors() - 2, 1);
	}
	
	
	private static final String[] strings;

	// Decodes the packed string table: length-prefixed chunks, XOR-masked per character
	static {
		String[] decoded = new String[18];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 3;
		int position = -1;
		int key = 127;
		boolean lastBlock = false;
		while (packedLength > 0) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 127;
						break;
					case 1:
						mask = 126;
						break;
					case 2:
						mask = 112;
						break;
					case 3:
						mask = 64;
						break;
					case 4:
						mask = 40;
						break;
					case 5:
						mask = 57;
						break;
					default:
						mask = 56;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = 3;
			position = -1;
			key = 94;
			lastBlock = true;
		}
		strings = decoded;
	}
	
	
    
}
