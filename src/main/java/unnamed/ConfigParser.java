package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigParser {
    private static final String[] keywords;

    private void readConfig(String path) {
        int lineCount = 0;
        boolean inBlock = false;
        List list = null;
        File file = new File(path);
        try {
            InputStream fis = new FileInputStream(file);
            Throwable primary = null;
            try {
                BufferedReader bufferedReader;
                String line;
                String[] parts;
                String value;
                Map map = new HashMap();
                Map<String, String> values = new HashMap<String, String>();
                String objString = "";
                InputStreamReader ir = new InputStreamReader(fis);
                bufferedReader = new BufferedReader(ir);
                while ((line = bufferedReader.readLine()) != null) {
                    ++lineCount;
                    if (line.trim().startsWith(keywords[0])) {
                        parts = line.trim().split(" ");
                        objString = parts[1];
                        // the section name takes further tokens up to the terminating keyword
                        int index = 2;
                        while (index < parts.length && !keywords[4].equals(parts[index].trim().toLowerCase())) {
                            objString = objString + " " + parts[index];
                            index++;
                        }
                        inBlock = true;
                        list = new ArrayList();
                        map.put(objString, list);
                        continue;
                    }
                    if (line.trim().startsWith(keywords[2])) {
                        inBlock = false;
                        continue;
                    }
                    if (!inBlock) continue;
                    list.add(line.trim());
                    if (!line.trim().startsWith(keywords[5])) continue;
                    parts = line.trim().split(keywords[3]);
                    parts[0].trim();
                    value = parts[1].trim();
                    if (value.startsWith("")) {
                        value = value.substring(1);
                    }
                    values.put(objString, value);
                }
                bufferedReader.close();
            }
            catch (Throwable failure) {
                primary = failure;
                throw failure;
            }
            finally {
                if (fis != null) {
                    if (primary != null) {
                        try {
                            fis.close();
                        }
                        catch (Throwable closeFailure) {
                            primary.addSuppressed(closeFailure);
                        }
                    } else {
                        fis.close();
                    }
                }
            }
        }
        catch (Exception e) {
            Log.logger.error(keywords[1] + path);
            Log.logger.error(Log.stackTrace(e));
        }
    }

    // decodes the string table from two packed pools
    static {
        String[] table = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char partLength = '\u0004';
        int offset = -1;
        int seed = 114;
        boolean lastPool = false;
        while (packedLength > 0) {
            char[] chars = packed.substring(++offset, offset + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 79;
                        break;
                    case 1:
                        mask = 39;
                        break;
                    case 2:
                        mask = 102;
                        break;
                    case 3:
                        mask = 69;
                        break;
                    case 4:
                        mask = 85;
                        break;
                    case 5:
                        mask = 87;
                        break;
                    default:
                        mask = 113;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ mask));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((offset += partLength) < packedLength) {
                partLength = packed.charAt(offset);
                continue;
            }
            if (lastPool) {
                break;
            }
            // the second pool uses another seed
            packed = "";
            packedLength = packed.length();
            partLength = '\u0002';
            offset = -1;
            seed = 67;
            lastPool = true;
        }
        keywords = table;
    }
}
