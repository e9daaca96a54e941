/*
 * Turns inputs into load tasks: document inputs become fetches keyed by the document key with a
 * location built from its view mode, file resource wrappers become fetches keyed by the resource
 * key, and every other input gets the fallback task. A location is a fixed prefix plus either an
 * alternate-document suffix or a query built from the display and profile kinds, with all segments
 * taken from a message table decoded at class load. Whenever a builder returns null, the result is
 * the fallback task, and the result of Slot.tokens() decides how far the switch cases fall
 * through.
 */
package app.bundle;

import unnamed.ByteViewMode;
import unnamed.Checks;
import unnamed.Document2;
import unnamed.DisplayKind;
import unnamed.DocumentInput;
import unnamed.FileResource;
import unnamed.Log;
import unnamed.ProfileKind;
import unnamed.ViewMode2;

/**
 *  Resolves document inputs and file resource wrappers into load tasks.
 */
public class ResourceSourceResolver implements Source
{
    private static final String[] messages;

    static {
        // Two packed tables fill one 11-slot array; the first starts at index 0 with segment
        // length 5 and returns the next free index, where the second continues with the length
        // given by the char '#'.
        String[] decoded = new String[11];
        int count = unpack("", 5, 87, decoded, 0);

        unpack("", '#', 71, decoded, count);
        messages = decoded;
    }

    public static Source getInstance() {
        return SourceResolverHolder.INSTANCE;
    }

    public ResourceSourceResolver()
    {
        // Slot.mode is static, so building any instance changes it for all Slot users.
        Slot.mode = -1;
    }

    @Override
    public LoadTask resolve(Context context, Input input, Object... options)
    {
        if (input instanceof DocumentInput) {
            return resolveWrapper((DocumentInput) input);
        } else if (input instanceof Wrapper) {
            return resolveFile(((Wrapper) input).resource);
        } else {
            return FetchTask.fallback();
        }
    }

    public LoadTask resolveFile(FileResource r)
    {
        String key = r.getKey();

        // An empty resource key gets the fallback instead of a keyed fetch.
        if ("".equals(key)) {
            return FetchTask.fallback();
        }

        return FetchTask.getOrCreate(key, messages[6], r);
    }

    public LoadTask resolveWrapper(DocumentInput w)
    {
        // Only inputs tied to this resolver are handled; inputs tied to another resolver get the
        // fallback.
        if (w.resolver == this) {
            final String key = w.getDocument().getKey();

            if (Checks.isEmpty(key)) {
                return FetchTask.fallback();
            }

            final String rloc = buildPath(w);

            if (Checks.isEmpty(rloc)) {
                return FetchTask.fallback();
            }

            final FetchTask task;

            // A task that reports itself available is returned at once; otherwise FetchTask.obtain
            // supplies one for the same key and location.
            if ((task = FetchTask.getOrCreate(key, rloc, w)).isAvailable()) {
                return task;
            }

            return FetchTask.obtain(key, rloc, w);
        }

        return FetchTask.fallback();
    }

    /**
     *  Builds the location path for the document input.
     */
    private String buildPath(DocumentInput w)
    {
        final Document2 doc = w.getDocument();
        final StringBuilder rloc = new StringBuilder(messages[2]);
        final String rname;

        if (doc.isAlternate()) {
            rname = buildDepthSuffix(w);
        } else {
            rname = buildQuery(w);
        }

        // A null from either builder marks an unsupported view mode, so the whole location is null
        // and resolveWrapper falls back.
        if (rname != null) {
            rloc.append(rname);
        } else {
            return null;
        }

        return rloc.toString();
    }

    /**
     *  Builds the path portion from the display and profile kinds of the view
     *  mode.
     */
    private String buildQuery(DocumentInput w)
    {
        final String[] source = Slot.tokens();
        final ViewMode2 vmode = w.getViewMode();
        final DisplayKind dmode = vmode.getDisplayKind();
        final ProfileKind pmode = vmode.getProfileKind();
        final StringBuilder query = new StringBuilder();

        // When tokens are null, COLOR and GRAY each append only their own segment and break, and
        // DEPTH appends messages[0]. When tokens are present, every case falls through to DEPTH,
        // which logs messages[5] and returns null.
        switch (dmode) {
        case COLOR : query.append("");

                     if (source == null) { break; }
        case GRAY  : query.append("");

                     if (source == null) { break; }
        case DEPTH : query.append(messages[0]);

                     if (source != null) {
                         Log.logger.error(messages[5], dmode);

                         return null;
                     }
                     break;
        default    : Log.logger.error(messages[5], dmode);

                     return null;
        }

        // Marked view modes put messages[4] between the display and profile parts.
        if (vmode.isMarked()) {
            query.append(messages[4]);
        }

        // When tokens are null, Z ends with messages[3], Z2 ends with messages[10] for a DEPTH
        // display or messages[7] for any other, and ORIG adds nothing. When tokens are present,
        // the cases fall through to ORIG, which logs and rejects.
        switch (pmode) {
        case Z     : query.append(messages[3]);

                     if (source == null) {
                         return query.toString();
                     }
        case Z2    : if (dmode == DisplayKind.DEPTH) {
                         query.append(messages[10]);

                         if (source == null) {
                             return query.toString();
                         }
                     }

                     query.append(messages[7]);

                     if (source == null) {
                         return query.toString();
                     }
        case ORIG  : if (source == null) {
                         return query.toString();
                     }

                     Log.logger.error(messages[9], pmode, vmode);

                     return null;
        default    : Log.logger.error(messages[9], pmode, vmode);

                     return null;
        }

    }

    /**
     *  Builds the suffix portion of the path for view modes other than depth
     *  and gray.
     */
    private String buildDepthSuffix(DocumentInput w)
    {
        final String[] source = Slot.tokens();
        final StringBuilder query = new StringBuilder(messages[8]);
        final ViewMode2 vmode = w.getViewMode();

        // A missing view mode, or a DEPTH or GRAY one, has no alternate suffix, so null is
        // returned.
        if (vmode == null) {
            return null;
        } else if (vmode.getDisplayKind() == DisplayKind.DEPTH) {
            return null;
        } else if (vmode.getDisplayKind() == DisplayKind.GRAY) {
            return null;
        }

        // A byte-mode ViewMode that is a ByteViewMode gets its low and high bounds formatted into
        // messages[1].
        if (vmode.isByteMode()) {
            if (vmode instanceof ByteViewMode) {
                final ByteViewMode bvm = (ByteViewMode) vmode;

                query.append(Checks.format(messages[1],
                            new Object[] { bvm.getLow(), bvm.getHigh() }));
                if (source != null) {
                    query.append("");
                }
            } else {
                query.append("");
            }
        } else {
            query.append("");
        }

        return query.toString();
    }

    /**
     *  Splits a packed text into length-prefixed segments and decodes each
     *  into the array, returning the next free index.
     */
    private static int unpack(String packed, int length, int seed, String[] out, int count)
    {
        int pos = 0;

        // Works like the unpack in FileEntryStream, but writes from index count onward and returns
        // the index after the last entry written, so a second call can continue where the first
        // stopped.
        while (packed.length() > 0) {
            out[count++] = decode(packed.substring(pos, pos + length), seed);
            pos += length;

            if (pos >= packed.length()) {
                return count;
            }

            length = packed.charAt(pos++);
        }
        return count;
    }

    private static String decode(String text, int seed)
    {
        final int[] keys = { 71, 114, 36, 78, 97, 27, 87 };
        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            // Each char is XORed with seed XORed with a cyclic key, so running it twice gives back
            // the input.
            chars[i] = (char) (chars[i] ^ (seed ^ keys[i % 7]));
        }

        return new String(chars).intern();
    }
}
