/*
 * Writes a diagnostics report of timing, JVM memory, system properties, one environment variable,
 * OS, configuration and optional host details as info-level lines into a log file opened in the
 * application's index directory, and returns that file's path. writeReport opens the log first and
 * then sends every line through info, so the lines follow that call. captureCommandOutput runs an
 * external process that writes to a file, then keeps only selected sections of that file. All text
 * comes from a table built once in the static initializer.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.Level;

/**
 * Writes a diagnostics report to a log file.
 */
public class DiagnosticsReporter {

    /**
     * Only static methods are offered, so instances are never created.
     */
    private DiagnosticsReporter() {
    }

    /**
     * Create/update diagnostics report
     *
     * @param index Index of application data
     * @param appContext AppContext describing the current application
     * @param host Host for the application, may be null
     * @param requestedLogLevel Logging level at which we want to produce a log stream
     * @return path to log, or the default path if the report could not be written
     */
    public static Path writeReport(
            final DocumentIndex index,
            final AppContext appContext,
            final HostDetails host,
            final Level requestedLogLevel) {

        // Starts at the default so the caller still receives a path if a step inside the try fails
        // before the log file is opened.
        Path logpath = DefaultPaths.defaultPath;
        // Computed outside the try, so a failure in the index lookup reaches the caller instead of
        // being logged and swallowed.
        final Path reportPath = index.entryFor(appContext.getId(), host).getDirectory();

        final boolean fullCheckSum = false;

        final String osName = SystemInfo.osName();
        final String osVersion = SystemInfo.osVersion();
        final String osArch = SystemInfo.osArch();

        try {

            final Date testRunTimestamp = new Date();
            final String timestamp = new SimpleDateFormat(strings[29]).format(testRunTimestamp)
                                               .replace("", "")
                                               .replace("", "");

            // logpath changes only if opening succeeds; later failures keep the opened path and
            // leave a partial report.
            logpath = Log.openLogFile(reportPath.resolve(strings[0]), requestedLogLevel);

            info(strings[64]);
            info(strings[11] + timestamp);
            info(strings[26] + osName + strings[6] + osVersion);
            info(strings[38] + osArch);
            info(strings[85]);
            info(strings[40]);

            final long buildDuration = Stopwatch.buildDuration();
            info(strings[71] + Stopwatch.format(buildDuration) + strings[82]);
            final long elapsedTime = Stopwatch.elapsedTime();
            info(strings[91] + Stopwatch.format(elapsedTime) + strings[18]);

            final String memoryPrefix = strings[92];
            // Integer division truncates to whole MiB, e.g. 1,572,864,000 bytes / 1,048,576 gives
            // 1500, and anything under 1 MiB shows as 0.
            final long freeMem = Runtime.getRuntime().freeMemory() / (1024 * 1024);
            // Each string extends the previous one, so the final info line holds free, max and
            // total memory in that order.
            final String freeMemS = memoryPrefix + strings[54] + freeMem;
            final long maxMem = Runtime.getRuntime().maxMemory() / (1024 * 1024);
            final String maxMemS = freeMemS + strings[87] + (maxMem == Long.MAX_VALUE ? strings[60] : maxMem);
            // totalMemory is the heap currently reserved by the JVM, free space included.
            final long useMem = Runtime.getRuntime().totalMemory() / (1024 * 1024);
            final String info = maxMemS + strings[15] + useMem;

            info(info);
            info(strings[43]);
            info(strings[14]);
            // System.getProperty and System.getenv return null for unset keys, and concatenation
            // then prints the word null.
            info(strings[8] + System.getProperty(strings[33]));
            info(strings[95] + System.getProperty(strings[61]));
            info(strings[36] + System.getProperty(strings[37]));
            info(strings[68] + System.getProperty(strings[16]));
            info(strings[88] + System.getProperty(strings[57]));
            info(strings[67] + System.getProperty(strings[58]));
            info(strings[72] + System.getProperty(strings[1]));
            info(strings[50] + System.getProperty(strings[51]));
            info(strings[84] + System.getProperty(strings[20]));
            info(strings[13] + System.getProperty(strings[30]));
            info(strings[39]+ System.getenv(strings[97]));
            info(strings[24] + appContext.getId());
            info(strings[43]);
            info(strings[73]);
            info(strings[2] + System.getProperty(strings[75]));
            info(strings[21] + System.getProperty(strings[78]));
            info(strings[9] + System.getProperty(strings[86]));
            info(strings[25] + System.getProperty(strings[32]));
            info(strings[12] + System.getProperty(strings[66]));
            info(strings[93] + System.getProperty(strings[94]));
            info(strings[79] + System.getProperty(strings[55]));
            info(strings[23] + System.getProperty(strings[27]));
            info(strings[17] + System.getProperty(strings[52]));
            info(strings[80] + System.getProperty(strings[65]));

            if (fullCheckSum) {
                String checkSumLogs = captureCommandOutput();
                info(strings[43]);
                info(strings[31]);
                info(strings[70]);
                info(checkSumLogs);
                info(strings[43]);
            }
            if (appContext.isVerbose()) {
                info(strings[43]);
                info(strings[28]);
                info(strings[46]);
                info(strings[89]);
            }

            // The configuration file is looked up under the application's base directory using the
            // host-specific path from the index.
            final File contextxml = FileLocator.locate(appContext.getBaseDir(), index.configPathFor(host));
            info(strings[43]);
            info(strings[41]);
            info(strings[19] + contextxml.getAbsolutePath());
            final String projectLabel = index.isSuppressed() ? strings[96] : strings[49];
            info(projectLabel + index.getName() + strings[10] + index.getRootPath() + "");
            // host may be null; then one fixed line replaces the ten host detail lines.
            if (host != null) {
                info(strings[83] + host.getHostName());
                info(strings[53]+ host.getAddress());
                info(strings[63]+ host.getOsName());
                info(strings[45] + host.getOsVersion());
                info(strings[47] + host.getArchitecture());
                info(strings[44] + host.getProcessorCount());
                info(strings[69] + host.getTotalMemory());
                info(strings[76] + host.getFreeMemory());
                info(strings[48] + host.getUser());
                info(strings[4] + host.getWorkingDirectory());
            } else {
                info(strings[62]);
            }

            info(strings[43]);
            info(strings[42]);

        } catch (Exception e) {
            // Any exception is logged at error level rather than thrown, so the method always
            // returns logpath.
            Log.logger.error(Log.describe(e));
        }

        return logpath;
    }

    /**
     * Run an external command and capture its output
     *
     * @return the captured output, or null if the command or the output file failed
     */
    public static String captureCommandOutput() {

        final String OUTPUT_FILE = strings[5];
        String output = "";
        try {
            ProcessBuilder pb = new ProcessBuilder(strings[22], strings[7], strings[35], strings[56], OUTPUT_FILE);
            System.out.println(strings[59]);
            // waitFor blocks until the process ends, so the output file is complete before it is
            // read below.
            pb.start().waitFor();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interruption.
            Thread.currentThread().interrupt();
            return null;
        } catch (IOException e) {
            Log.logger.debug(Log.describe(e));
            return null;
        }

        // try-with-resources closes the reader on both normal exit and IOException.
        try (BufferedReader br = new BufferedReader(new FileReader(OUTPUT_FILE))) {
            System.out.println(String.format(strings[34], OUTPUT_FILE));
            String line;
            while ((line = br.readLine()) != null) {

                // A line starting with the section marker opens a section; it and the following
                // line are kept before the body is scanned.
                if (line.trim().startsWith(strings[81])) {
                    output += line + "\n";
                    output += br.readLine() + "\n";
                    // the line after the section header is skipped
                    br.readLine();

                    // Collection stops at the end marker or end of file; the end marker line is
                    // neither kept nor tested as a new section start.
                    while ((line = br.readLine()) != null && !line.trim().startsWith(strings[90])) {
                        // Lines starting with either of the two excluded prefixes are dropped.
                        if (!line.trim().startsWith(strings[77])) {
                            if (!line.trim().startsWith(strings[74])) {
                                output += line + "\n";
                            }
                        }
                    }
                    // Printed once per section found.
                    System.out.println(strings[3]);
                }
            }
        } catch (IOException e) {
            Log.logger.debug(Log.describe(e));
            return null;
        }

        // Sections are joined in file order; the result is an empty string when none is found.
        return output;
    }

    /**
     * write info log message
     */
    private static void info(final String message) {
        // Every report line goes through this one logger call at info level.
        Log.logger.info(message);
    }

    /**
     * Filled once in the static initializer; indexes used above refer to positions in decode
     * order.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[98];
        int offset = 0;
        String data = "";
        int dataLen = data.length();
        int dataPos = -1;
        char dataSepChar = 3;
        int key = 124;
        boolean firstBlock = true;

        // each entry is its length followed by its XOR-encoded characters
        while (dataLen > 0) {
            // dataPos starts at -1 so the first group begins at 0; later it steps past the length
            // character, e.g. a 3-character group at 0 leaves dataPos at 3, the length L is read
            // there, and the next group spans 4 to 3+L.
            dataPos++;
            String group = data.substring(dataPos, dataPos + dataSepChar);
            char[] chars = group.toCharArray();

            for (int i = 0; i < chars.length; i++) {
                int c2;

                // The mask character cycles with the position modulo 7, e.g. position 8 gives 8 %
                // 7 = 1 and c2 = 55.
                switch (i % 7) {
                case 0:
                    c2 = 109;
                    break;
                case 1:
                    c2 = 55;
                    break;
                case 2:
                    c2 = 107;
                    break;
                case 3:
                    c2 = 7;
                    break;
                case 4:
                    c2 = 24;
                    break;
                case 5:
                    c2 = 5;
                    break;
                default:
                    c2 = 103;
                }

                // XOR with key ^ c2 reverses the encoding; with the first block's key, position 8
                // uses 124 ^ 55 = 75.
                chars[i] = (char) (chars[i] ^ (key ^ c2));
            }

            // offset increases once per group, so strings land in the order they appear in the
            // data.
            decoded[offset++] = new String(chars).intern();
            dataPos += dataSepChar;

            // After the first block runs out, decoding switches to a second block with its own
            // starting length and key; exhausting that block ends the loop.
            if (dataPos < dataLen) {
                dataSepChar = data.charAt(dataPos);
            } else if (firstBlock) {
                data = "";
                dataLen = data.length();
                dataPos = -1;
                dataSepChar = 18;
                key = 57;
                firstBlock = false;
            } else {
                break;
            }
        }

        strings = decoded;
    }
}
