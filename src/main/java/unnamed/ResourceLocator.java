/*
 * Finds resource URLs for icons, the logo, help and other named files, mostly on the class path
 * below a settable base directory. Names come from a string table that the static block builds
 * once. Every resolveResource lookup prefixes baseDir and hands the name to findResource, which
 * asks this class's class loader. The deprecated locateResource and getFileUrl also try the plain
 * file system, compare a found file with its canonical name, and fall back to a default resource.
 * A static depth counter, read through computeRetries, decides whether those two methods return
 * early or go on logging and falling back.
 */
package unnamed;

import annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ResourceLocator {
  
  /**
   * Table indexed by position; the constants below and many methods read fixed entries of it.
   */
  private static final String[] strings;

  // Decodes the string table from two blocks of length-prefixed segments.
  static {
    // Holds up to 36 entries; count is the next free slot, shared by both loops, so the second
    // block's entries follow the first's.
    String[] decoded = new String[36];
    int count = 0;
    setDepth(0);
    String block = "";
    int blockLength = block.length();
    // Segments are laid out as a length character followed by that many characters, except the
    // first, whose length is given here. Trace: position -1 becomes 0, the segment is chars 0 to
    // 21, position moves to 22, and the char at 22 gives the next length; that segment starts at
    // 23.
    int segmentLength = 22;
    int position = -1;
    while (blockLength > 0) {
      position++;
      decoded[count++] = decodeSegment(block.substring(position, position + segmentLength), 55);
      position += segmentLength;
      if (position >= blockLength) {
        break;
      }
      segmentLength = block.charAt(position);
    }
    block = "";
    blockLength = block.length();
    // Second block: first length 25 and key 85 instead of 22 and 55.
    segmentLength = 25;
    position = -1;
    while (blockLength > 0) {
      position++;
      decoded[count++] = decodeSegment(block.substring(position, position + segmentLength), 85);
      position += segmentLength;
      if (position >= blockLength) {
        break;
      }
      segmentLength = block.charAt(position);
    }
    strings = decoded;
  }
  
  /**
   * These initializers read the table, so they must stay after the static block that assigns it.
   */
  private static final String ICON_DIR = strings[23]; 
  private static String baseDir = strings[1];
  private static final String CLASSPATH_PREFIX = strings[15];
  private static final String SPLASH_NAME = strings[11];
  private static final String PROPERTIES_NAME = strings[0];
  private static final String LOG_TAG = strings[3];
  private static final String THEME_DIR = strings[24];
  private static final String DEFAULT_NAME = strings[6];
  private static final String HELP_NAME = strings[31];
  private static final String DEFAULT_SUFFIX = strings[20];
  /**
   * Read by computeRetries: zero means early returns are still allowed.
   */
  private static int depth;

  /**
   * XORs each char with key ^ mask, the mask cycling through seven values by index, so index 8
   * uses the mask of index 1. The do-while touches chars[0] before testing the length, so the
   * segment must not be empty.
   */
  private static String decodeSegment(String segment, int key) {
    char[] chars = segment.toCharArray();
    int index = 0;
    do {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 43;
          break;
        case 1:
          mask = 97;
          break;
        case 2:
          mask = 103;
          break;
        case 3:
          mask = 4;
          break;
        case 4:
          mask = 39;
          break;
        case 5:
          mask = 41;
          break;
        default:
          mask = 88;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
      index++;
    } while (index < chars.length);
    return new String(chars).intern();
  }

  public static String getBaseDir() { return ResourceLocator.baseDir; }
  
  public static void setBaseDir(String s) { ResourceLocator.baseDir = s; }
  
  /**
   * Without an App2 instance one fixed entry is used; otherwise useAlternateIcons picks between
   * two others.
   */
  public static URL getDefaultIconUrl() { 
    App2 app = App2.getInstance();
    if (app == null) {
      return resolveResource(strings[30]); 
    }
    boolean b = app.useAlternateIcons();
    return b ? resolveResource(strings[12]) : resolveResource(strings[9]);
  }
  
  public static Icon getDefaultIcon() { return new ImageIcon(getDefaultIconUrl()); }
  
  /**
   * Picks one of four entries: the flag chooses within a pair, and the pair depends on whether an
   * App2 instance exists and wants alternate icons.
   */
  public static URL getIconUrl(boolean iconCategory) {
    App2 app = App2.getInstance();
    if (app != null && app.useAlternateIcons()) {
      return iconCategory ? resolveResource(strings[5]) : resolveResource(strings[8]);
    }
    return iconCategory ? resolveResource(strings[17]) : resolveResource(strings[28]);
  }
  
  public static Icon getIcon(boolean iconCategory) { return new ImageIcon(getIconUrl(iconCategory)); }
  
  public static URL getLogoUrl() { return resolveResource(strings[19]); }
  
  /** Where the user finds help about a problem: the help page. */
  public static URL getSupportHint() { return resolveResource(HELP_NAME); }

  /** Where the user finds help about the licence: the help page. */
  public static URL getLicenceHint() { return resolveResource(HELP_NAME); }

  public static Icon getLogoIcon() { return new ImageIcon(getLogoUrl()); }
  
  /**
   * Same entry as DEFAULT_SUFFIX.
   */
  public static final String getSuffix() { return strings[20]; }
  
  public static Class<ResourceLocator> getOwnClass() { return ResourceLocator.class; }
  
  /**
   * Joins the parts with no separator, then resolves under baseDir.
   */
  public static URL joinUrl(String s, String s2) { return resolveResource(s + s2); }
  
  /**
   * Uses the name without baseDir; null gives null. In debug mode a name containing a certain
   * entry is logged as an error but still looked up.
   */
  @Nullable 
  public static URL findResource(String s) {
    if (s == null)
      return null; 
    if (EnvChecker.isDebugEnabled() && s.contains(strings[33])) { 
      Log.logger.error(strings[26] + s);
    }
    String key = s;
    if (key.startsWith("")) {
      key = key.substring(1);
    }
    
    // ClassLoader.getResource takes slash-separated names relative to the loader root and returns
    // null when nothing matches.
    ClassLoader cl = getOwnClass().getClassLoader();
    URL url = cl.getResource(key);
    return url;
  }
  
  /**
   * Plain concatenation, so baseDir "res/" and "a.png" give "res/a.png"; baseDir must carry its
   * own trailing separator.
   */
  @Nullable 
  public static URL resolveResource(String s) {
    if (s == null) {
      return null;
    }
    String relativePart = baseDir + s;
    return findResource(relativePart);
  }
  
  @Nullable
  public static URL resolvePathUrl(Path path) {
    String s = DefaultPaths.toResourceName(path);
    return resolveResource(s);
  }
  
  @Nullable 
  public static URL findPathResource(Path p) {
    String s = DefaultPaths.toResourceName(p);
    return findResource(s);
  }
  
  @Deprecated
  public static URL locateFile(String resourcePath) {
    return locateResource(resourcePath, true);
  }
  
  /**
   * Tries the class path, then the raw path as a file URL, then the default resource. When retries
   * is nonzero a verified URL is returned at once, even if verification gave null.
   */
  @Deprecated
  public static URL locateResource(String resourcePath, boolean allowFallback) {
    // With depth 0 this gives 3; if Diagnostics.getState() is null at the end, depth becomes 4, so
    // later calls get 0 and reach the logging path.
    int retries = computeRetries();
    URL url = resolveResource(resourcePath);
    found: {
      if (url != null) {
        url = verifyUrl(baseDir, resourcePath, url, allowFallback);
        if (retries != 0) {
          break found;
        }
      }
      try {
        if (resourcePath != null) {
          // A null path keeps the earlier url, which is then null.
          File rf = new File(resourcePath);
          url = rf.toURI().toURL();
        } 
      } catch (MalformedURLException mux0) {
        Log.logger.debug(Log.describe(mux0));
      } 
      if (url != null) {
        // A URL whose protocol differs from the stored entry is returned unverified.
        if (!(strings[4]).equals(url.getProtocol())) {
          break found;
        }
        url = verifyUrl(baseDir, resourcePath, url, true);
        if (retries != 0) {
          break found;
        }
      }
      // The default resource replaces whatever was found; errors are logged only when
      // allowFallback is set.
      url = getDefaultResourceUrl();
      if (allowFallback) {
        if (resourcePath != null) {
          Log.logger.error(strings[34] + baseDir + resourcePath);
        }
        if (resourcePath == null || retries == 0) {
          Log.logger.error(strings[10] + baseDir);
        }
      }
      // Logs every frame of the current stack, and also prints it to standard error when there is
      // no logger or retries is zero.
      StackTraceElement[] callers = Thread.currentThread().getStackTrace();
      for (StackTraceElement sct : callers) {
        String progLine = sct.toString();
        if (progLine.indexOf("") > -1) {
          progLine = progLine.substring(progLine.indexOf(""), progLine.length());
        }
        if (Log.logger != null) {
          Log.logger.log(Log.callerLevel, strings[22] + progLine);
        }
        if (Log.logger == null || retries == 0) {
          System.err.println(strings[18] + progLine);
        } 
      } 
    }
    if (Diagnostics.getState() == null) {
      setDepth(retries + 1);
    } 
    return url;
  }
  
  /**
   * Compares the file's name with its canonical file's name, which can differ when a link resolves
   * elsewhere. A match returns the candidate, a mismatch the resource at baseDir plus a table
   * entry, and an IOException baseDir plus DEFAULT_SUFFIX; forceLog only controls logging.
   */
  @Deprecated
  private static URL verifyUrl(String baseDir, String resourcePath, URL candidate, boolean forceLog) {
    URL fallbackUrl = null;
    try {
      File rf = new File(candidate.getFile());
      File cf = (new File(candidate.getFile())).getCanonicalFile();
      if (!rf.getName().equals(cf.getName())) {
        if (forceLog) {
          Log.logger.error(strings[27] + baseDir + resourcePath + strings[7] + cf
              .getName());
        }
        fallbackUrl = getOwnClass().getClassLoader().getResource(baseDir + strings[2]);
      } else {
        fallbackUrl = candidate;
      } 
    } catch (IOException iox) {
      if (forceLog) {
        Log.logger.error(strings[16] + baseDir + resourcePath + strings[29] + iox.getMessage());
      }
      fallbackUrl = getOwnClass().getClassLoader().getResource(baseDir + DEFAULT_SUFFIX);
    } 
    return fallbackUrl;
  }
  
  /**
   * Asks the class loader directly, skipping findResource and its debug check.
   */
  public static URL getDefaultResourceUrl() { return getOwnClass().getClassLoader().getResource(baseDir + DEFAULT_SUFFIX); }
  
  /**
   * A null path gives the default resource with no log. After an IOException with retries zero, it
   * calls Diagnostics.setState and falls through to the final default and error log.
   */
  @Deprecated
  public static URL getFileUrl(String s) {
    int retries = computeRetries();
    URL fileUrl = null;
    try {
      if (s != null) {
        File f = new File(s);
        fileUrl = f.toURI().toURL();
      }
    } catch (MalformedURLException mux0) {
      Log.logger.debug(Log.describe(mux0));
    } 
    if (fileUrl != null) {
      if (!(strings[35]).equals(fileUrl.getProtocol())) {
        return fileUrl;
      }
      try {
        File actualFile = new File(fileUrl.getFile());
        File canonicalFile = (new File(fileUrl.getFile())).getCanonicalFile();
        if (!actualFile.getName().equals(canonicalFile.getName())) {
          Log.logger.error(strings[13] + s + strings[32] + canonicalFile
              .getName());
          fileUrl = resolveResource(DEFAULT_SUFFIX);
        } 
        return fileUrl;
      } catch (IOException iox) {
        Log.logger.error(strings[25] + s + strings[21] + iox.getMessage());
        fileUrl = resolveResource(DEFAULT_SUFFIX);
        if (retries != 0) {
          return fileUrl;
        }
        Diagnostics.setState(new String[2]);
      } 
    }
    fileUrl = resolveResource(DEFAULT_SUFFIX);
    if (s != null) {
      Log.logger.error(strings[14] + baseDir + s);
    }
    return fileUrl;
  }
  
  public static void setDepth(int depth) {
    ResourceLocator.depth = depth;
  }
  
  public static int getDepth() {
    int i = depth;
    return i;
  }
  
  /**
   * Returns 3 when depth is 0, otherwise 0.
   */
  public static int computeRetries() {
    if (getDepth() == 0) {
      return 3;
    }
    return 0;
  }
}
