package unnamed;

import geom.Vector33;
import geometry.Point33;

/**
 * Writes and reads the locations that saved shapes keep: three numbers separated by spaces; writes the data of
 * exported projects.
 */
public class Stash {

    /**
     * The location written in <code>text</code>; given in the frame of <code>reference</code> (a {@link Camera3})
     * when there is one, it is brought to world coordinates.
     */
    public static Vector33 parseVector(String text, Object reference) {
        // Trimming first stops leading spaces giving an empty first part. Parts beyond three are
        // ignored. Fewer than three throws ArrayIndexOutOfBoundsException, and a non-number throws
        // NumberFormatException. Example: " 1 2.5  -3" gives (1, 2.5, -3).
        String[] parts = text.trim().split("\\s+");
        Vector33 v = new Vector33(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
        // Any other reference, null included, leaves the location as read.
        if (reference instanceof Camera3 frame) {
            return Camera3.toWorld(new Point33(v), frame);
        }
        return v;
    }

    /**
     * Exports <code>project</code> into the folder <code>dir</code>: its data (identifier, title, name, dates,
     * version, author, lock, and with <code>withReport</code> its report lines) as properties, encrypted with
     * <code>password</code> if <code>encrypted</code>, written into <code>dir/name</code> with <code>type</code>'s
     * extension.
     *
     * @param asRoot the project is the top of what is exported
     * @param app the application exporting (unused here; the password is given)
     * @param overwrite an existing data file may be replaced
     * @return the data written; null if the export is cancelled, refused (encryption without password,
     *         existing file) or cannot be written
     */
    public static byte[] export(Removable project, boolean withReport, boolean asRoot, String password, java.nio.file.Path dir,
            String name, FileNameMapper type, String version, String author, AppContext3 app, boolean encrypted,
            java.util.function.BiConsumer<Float, String> progress, boolean locked, boolean cancelled, boolean overwrite) {
        // Checked before anything else, so a refused export touches no file and reports no
        // progress.
        if (cancelled || (encrypted && Checks.isEmpty(password))) {
            return null;
        }
        java.io.File file = dir.resolve(type.resolve(name, false)).toFile();
        // Refusing an existing file also happens before any progress is reported.
        if (file.exists() && !overwrite) {
            return null;
        }
        // Progress is 0 here and reaches 1 only after the file is written; a failed write never
        // reports 1.
        progress.accept(0f, name);
        java.util.Properties data = new java.util.Properties();
        data.setProperty("identifier", String.valueOf(project.getIdentifier()));
        data.setProperty("title", String.valueOf(project.getTitle()));
        data.setProperty("name", String.valueOf(project.getName()));
        // A missing date is stored as empty text. A null version or author goes through
        // String.valueOf and is stored as the text "null".
        data.setProperty("created", project.getCreated() == null ? "" : Long.toString(project.getCreated().getTime()));
        data.setProperty("modified", project.getModified() == null ? "" : Long.toString(project.getModified().getTime()));
        data.setProperty("version", String.valueOf(version));
        data.setProperty("author", String.valueOf(author));
        data.setProperty("locked", Boolean.toString(locked));
        data.setProperty("root", Boolean.toString(asRoot));
        if (withReport) {
            java.util.List<String> lines = new java.util.ArrayList<>();
            project.appendReport(lines, 0, project, new java.util.ArrayList<>(), null);
            // The report is one property, with lines joined by newlines; Properties.store escapes
            // them.
            data.setProperty("report", String.join("\n", lines));
        }
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            // Properties.store writes a date comment line even with a null comment, so the same
            // project gives different bytes on each export.
            data.store(bytes, null);
            // The bytes returned are exactly those written to the file, encrypted when asked.
            byte[] result = encrypted ? encrypt(bytes.toByteArray(), password) : bytes.toByteArray();
            java.nio.file.Files.write(file.toPath(), result);
            progress.accept(1f, name);
            return result;
        } catch (java.io.IOException | java.security.GeneralSecurityException e) {
            Log.logger.error(Log.describe(e));
            return null;
        }
    }

    /** <code>data</code> encrypted by AES with a key made from <code>password</code>: salt (16 bytes), IV (12), cipher text. */
    static byte[] encrypt(byte[] data, String password) throws java.security.GeneralSecurityException {
        // A fresh random salt and IV on every call, so the same data encrypted twice gives
        // different bytes. A reader takes the salt from bytes 0 to 15 and the IV from bytes 16 to
        // 27.
        java.security.SecureRandom random = new java.security.SecureRandom();
        byte[] salt = new byte[16];
        byte[] iv = new byte[12];
        random.nextBytes(salt);
        random.nextBytes(iv);
        javax.crypto.SecretKeyFactory factory = javax.crypto.SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        // A reader must derive the key with the same salt, 65536 iterations and 256-bit length, or
        // decryption fails.
        byte[] key = factory.generateSecret(new javax.crypto.spec.PBEKeySpec(password.toCharArray(), salt, 65536, 256)).getEncoded();
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"),
                new javax.crypto.spec.GCMParameterSpec(128, iv));
        // GCM appends its 128-bit tag, so the cipher text is 16 bytes longer than the data.
        // Example: 100 bytes of data give 16 + 12 + 116 = 144 bytes in all.
        byte[] text = cipher.doFinal(data);
        byte[] result = new byte[salt.length + iv.length + text.length];
        System.arraycopy(salt, 0, result, 0, salt.length);
        System.arraycopy(iv, 0, result, salt.length, iv.length);
        System.arraycopy(text, 0, result, salt.length + iv.length, text.length);
        return result;
    }

    /** Completes the export folder <code>dir</code> of <code>project</code>: adds the file of its detail lines. */
    public static void complete(Removable project, java.io.File dir) throws java.io.IOException {
        java.util.List<String> lines = new java.util.ArrayList<>();
        project.appendDetails(lines, 0, project, null, "", false);
        // Files.write uses UTF-8, puts a line separator after each line, and replaces any earlier
        // details.txt.
        java.nio.file.Files.write(new java.io.File(dir, "details.txt").toPath(), lines);
    }

    /**
     * Three values separated by single spaces, the form parseVector splits. Nothing is converted
     * out of a camera frame here.
     */
    public static String formatVector(Point33 point) {
        return point.x + " " + point.y + " " + point.z;
    }

    /** Reads named values: their number (int), then each name and value as UTF text; null where the stream fails. */
    public static Properties2 readProperties(java.io.DataInputStream input, Logger2 logger) {
        try {
            Properties2 properties = new Properties2();
            // A negative count reads nothing and gives empty properties. If the stream ends part
            // way, the pairs already read are dropped and null is returned.
            int count = input.readInt();
            for (int i = 0; i < count; i++) {
                properties.put(input.readUTF(), input.readUTF());
            }
            return properties;
        } catch (java.io.IOException e) {
            logger.logException(e);
            return null;
        }
    }
}
