/*
 * A File that reports itself through FileFactory.log when constructed and whenever canRead,
 * canWrite, exists, lastModified, length or canExecute is called. Each call passes an entry from
 * the messages table together with the file itself, then returns the plain File result. Every
 * constructor calls register only after the superclass has set the path, so the logged object
 * already carries it.
 */
package unnamed;

import java.io.File;
import java.net.URI;

class TrackedFile extends File  {

    public TrackedFile(File file) {
        // A file such as foo with no parent gives a null parent here, which File treats as the
        // name alone, so the path stays relative.
        super(file.getParentFile(), file.getName());
        register(this);
    }

    private static void register(TrackedFile f) {
        FileFactory.log(messages[2], f);
    }

    public TrackedFile(File parent, String child) {
        super(parent, child);
        register(this);
    }

    public TrackedFile(String pathname) {
        super(pathname);
        register(this);
    }

    public TrackedFile(String parent, String child) {
        // Unlike File(String, String), this rejects a null parent, because new File(null) throws
        // NullPointerException.
        super(new File(parent), child);
        register(this);
    }

    public TrackedFile(URI uri) {
        // The URI must be an absolute, hierarchical file URI, or the File constructor throws
        // IllegalArgumentException.
        super(uri);
        register(this);
    }

    @Override
    public boolean canRead() {
        FileFactory.log(messages[1], this);
        return super.canRead();
    }

    @Override
    public boolean canWrite() {
        FileFactory.log(messages[5], this);
        return super.canWrite();
    }

    @Override
    public boolean exists() {
        FileFactory.log(messages[4], this);
        return super.exists();
    }

    @Override
    public long lastModified() {
        FileFactory.log(messages[0], this);
        return super.lastModified();
    }

    @Override
    public long length() {
        FileFactory.log(messages[6], this);
        return super.length();
    }

    @Override
    public boolean canExecute() {
        FileFactory.log(messages[3], this);
        return super.canExecute();
    }
    private static final String[] messages;
    // Decodes the string table from two data parts, each made of chunks followed by the length of the next one
    static {
        String[] decoded = new String[7];
        int count = 0;
        String data = "";
        int chunkLength = 38;
        int seed = 4;
        boolean secondPart = false;
        int pos = -1;
        while (data.length() > 0) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int key;
                switch (i % 7) {
                    case 0: key = 50; break;
                    case 1: key = 30; break;
                    case 2: key = 12; break;
                    case 3: key = 79; break;
                    case 4: key = 19; break;
                    case 5: key = 125; break;
                    default: key = 110; break;
                }
                chars[i] = (char) (chars[i] ^ (seed ^ key));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < data.length()) {
                chunkLength = data.charAt(pos);
            } else if (!secondPart) {
                data = "";
                chunkLength = 34;
                seed = 118;
                secondPart = true;
                pos = -1;
            } else {
                break;
            }
        }
        messages = decoded;
    }
}
