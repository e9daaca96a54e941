/*
 * Holds application settings as static fields: the static initializer sets defaults, and load
 * overwrites them from a Properties2. load puts some entries straight into typed fields and others
 * into a config map that it creates only when needed. The getters read back from config and fall
 * back to null, LIMIT_DEFAULT or true while config is absent. Every key is an entry of labels, so
 * getters see only defaults until load runs.
 */
package unnamed;

import java.util.ArrayList;

/**
 * manages current settings and their hardcoded defaults
 */
public class Settings2 {

  public static final int STATE_IDLE = 0;
  public static final int STATE_RUNNING = 1;
  public static final int STATE_PAUSED = 2;
  public static final int STATE_DONE = 3;
  public static final int STATE_FAILED = 4;
  /**
   * getLimit returns this when config is absent or lacks the limit entry.
   */
  public static final int LIMIT_DEFAULT = 18;

  public static float speed;
  public static double tolerance;
  public static double threshold;
  public static double decay;
  public static double ratio;
  public static boolean enabled;
  public static String[] tags;
  /**
   * Stays null until load meets its first entry that needs it; the getters treat null as no
   * settings.
   */
  public static Properties2 config;
  public static Properties2 source;
  /**
   * Key table, filled once in the static initializer; each setting is addressed by an index into
   * it.
   */
  private static final String[] labels;

  static {
    String[] text = new String[37];
    // The second call starts at the index the first returned, so both blobs fill one 37-slot
    // array.
    int count = unpack(text, 0, "", '\t', 52);
    unpack(text, count, "", '\u0011', 48);
    labels = text;
    speed = 0.02F;
    tolerance = 0.01;
    threshold = .1;
    decay = .2;
    ratio = .5;
    enabled = true;
    source = new Properties2();
  }

  /**
   * Splits a blob of length-prefixed segments into <code>out</code>, unmasking each segment
   * @return the next free index of <code>out</code>
   */
  private static int unpack(String[] out, int index, String blob, char firstLength, int key) {
    int length = firstLength;
    int position = -1;
    while (blob.length() > 0) {
      position++;
      char[] chars = blob.substring(position, position + length).toCharArray();
      for (int k = 0; k < chars.length; k++) {
        // XOR with key and a mask value that repeats every seven characters.
        chars[k] = (char) (chars[k] ^ (key ^ mask(k)));
      }
      out[index++] = new String(chars).intern();
      position += length;
      if (position >= blob.length()) {
        return index;
      }
      length = blob.charAt(position);
    }
    return index;
  }

  private static int mask(int position) {
    switch (position % 7) {
      case 0 :
        return 31;
      case 1 :
        return 76;
      case 2 :
        return 122;
      case 3 :
        return 122;
      case 4 :
        return 123;
      case 5 :
        return 53;
      default :
        return 20;
    }
  }

  /**
   * sets {@link #source} from <code>p</code> and copies its known entries
   *
   * @param p
   */
  public static void load(final Properties2 p) {
    source = p;

    // Each block checks one key, creates config on first need and stores a value derived from
    // source.
    if (source.containsKey(labels[29]))
    {
      if (config == null)
        config = new Properties2();
      config.put(labels[0], ((String) source.get(labels[19])).split(""));
    }

    if (source.containsKey(labels[1]))
    {
      if (config == null)
        config = new Properties2();
      config.load((String) source.get(labels[36]));
    }

    if (source.containsKey(labels[5]))
    {
      if (config == null)
        config = new Properties2();
      final String s =
          (String) source.get(labels[12]);
      if (s != null)
      {
        final ArrayList<Properties2> v = ListCodec.
            decodeList(s);
        config.put(labels[4], v);
      }
    }
    if (source.containsKey(labels[24]))
    {
      if (config == null)
        config = new Properties2();
      final Properties2 df = ListCodec.
          decodeProperties((String) source.get(labels[32]));
      config.put(labels[20], df);
    }
    if (source.containsKey(labels[17]))
    {
      if (config == null)
        config = new Properties2();
      config.put((Object) labels[35],
          (Object) (String) source.get(labels[7]));
    }
    if (source.containsKey(labels[6]))
    {
      tags =
          ((String) source.get(labels[33]))
          .split("");
    }
    if (source.containsKey(labels[10]))
    {
      // The stored value must be a Double: the cast unboxes it before narrowing to float, so
      // another type throws ClassCastException.
      speed = (float) ((double) source.get(labels[31]));
    }
    if (source.containsKey(labels[16]))
    {
      tolerance = (double) source.get(labels[21]);
    }

    if (source.containsKey(labels[27]))
    {
      threshold = (double) source.get(labels[26]);
    }
    if (source.containsKey(labels[28]))
    {
      decay = (double) source.get(labels[25]);
    }
    if (source.containsKey(labels[13]))
    {
      ratio = (double) source.get(labels[23]);
    }
    // Unlike the fields above, enabled is assigned on every call, not only when its key is
    // present.
    enabled = source.getBoolean(labels[15], true);
  }

  public static String[] getNames() {
    if (config == null)
      return null;
    return (String[]) config.get(labels[8]);
  }

  public static int getLimit() {
    if (config == null)
      return LIMIT_DEFAULT;
    if (config.containsKey(labels[14]))
    {
      // The limit is stored as a String and parsed on each call, so a non-numeric value throws
      // NumberFormatException.
      return Integer.parseInt((String) config.
          get(labels[2]));
    }
    return LIMIT_DEFAULT;
  }

  public static boolean isAllowed() {
    if (config == null)
      return true;
    if (config.containsKey(labels[30]))
    {
      // Returns false only when the entry matches labels[34] ignoring case; a missing config or
      // entry allows.
      if (((String) config.get(labels[22]))
          .equalsIgnoreCase(labels[34]))
        return false;
    }
    return true;
  }

  public static String getPrimaryValue() {
    if (config == null)
      return null;
    return (String) config.get(labels[11]);
  }

  public static String getSecondaryValue() {
    if (config == null)
      return null;
    return (String) config.get(labels[9]);
  }

  public static ArrayList<Properties2> getPropertyList() {
    if (config == null)
      return null;
    return (ArrayList<Properties2>) config.
        get(labels[3]);
  }

  public static Properties2 getNestedProperties() {
    if (config == null)
      return null;
    return (Properties2) config.
        get(labels[18]);
  }
}
