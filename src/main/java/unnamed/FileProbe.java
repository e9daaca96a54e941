/*
 * Tests whether a directory accepts new files by creating and then deleting a test file, whose
 * name comes from a string table. That table is built once in the static initializer, which also
 * copies three of its entries into the public static fields.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

public class FileProbe {

    @Deprecated
    public static boolean canCreateIn(Path dir) {
        File test = dir.resolve(texts[2]).toFile();
        boolean created = true;
        // A leftover test file is removed first, so that createNewFile can report a real creation.
        // If that delete fails, the probe answers false.
        if(test.exists())
            created = test.delete();
        if(created) {
            try {
                // createNewFile returns false when the file already exists. On success the file is
                // deleted at once so nothing is left behind, and an IOException counts as failure.
                created = test.createNewFile();
                if(created)
                    created = test.delete();
            } catch(IOException ignore) {
                created = false;
            }
        }
        return created;
    }

    public static String textOne;
    public static String textTwo;
    public static String textThree;

    private static final String[] texts;

    // Decodes the packed string table: every chunk is preceded by its length, the first chunk of each pass by a fixed one
    static {
        String[] decoded = new String[4];
        int count = 0;
        int[] mask = {17, 69, 21, 100, 107, 65, 125};
        String data = "";
        char chunkLength = '\n';
        int key = 25;
        boolean secondPass = false;
        int pos = -1;
        while (data.length() > 0) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                // Each char is XORed with the pass key combined with a mask entry that repeats
                // every seven positions.
                chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < data.length()) {
                // The char after a chunk gives the next chunk's length.
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondPass)
                break;
            secondPass = true;
            data = "";
            chunkLength = '\u0011';
            key = 90;
            pos = -1;
        }
        texts = decoded;
        textOne = texts[1];
        textTwo = texts[3];
        textThree = texts[0];
    }

}
