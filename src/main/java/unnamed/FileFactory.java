package unnamed;

import java.io.File;
import java.net.URI;
import java.nio.file.Path;

/**
 * Static factory methods that wrap paths in NioPathAdapter and files in
 * TrackedFile or AltFileAdapter instances.
 */
public class FileFactory {
  /**
   * Sink for formatted log messages (default: drop).
   */
  static LogSink logger = LogSink.NOP;

  static void log(String fmt, Object... args) {
    logger.accept(String.format(fmt, args));
  }

  // ---- NioPathAdapter factories ----

  /** Create a NioPathAdapter from an existing java.nio.file.Path. */
  public static Path toPath(Path base) {
    return new NioPathAdapter(base);
  }

  /** Create a NioPathAdapter from a URI. */
  public static Path uriPath(URI uri) {
    return new NioPathAdapter(uri);
  }

  /** Create a NioPathAdapter from a string path. */
  public static Path stringPath(String path) {
    return new NioPathAdapter(path);
  }

  // ---- TrackedFile factories ----

  /** Create a TrackedFile from a java.io.File. */
  public static java.io.File toFile(java.io.File file) {
    return new TrackedFile(file);
  }

  /** Create a TrackedFile from a URI. */
  public static java.io.File uriFile(URI uri) {
    return new TrackedFile(uri);
  }

  /** Create a TrackedFile from a parent java.io.File and child path string. */
  public static java.io.File fileChild(java.io.File parent, String child) {
    return new TrackedFile(parent, child);
  }

  /** Create a TrackedFile from a string path. */
  public static java.io.File stringFile(String path) {
    return new TrackedFile(path);
  }

  /** Create a TrackedFile from parent/child strings. */
  public static java.io.File stringChild(String parent, String child) {
    return new TrackedFile(parent, child);
  }

  // ---- AltFileAdapter factories ----
  public static java.io.File toAltFile(java.io.File file) {
    return new AltFileAdapter(file);
  }

  public static java.io.File uriAltFile(URI uri) {
    return new AltFileAdapter(uri);
  }

  public static java.io.File fileAltChild(java.io.File parent, String child) {
    return new AltFileAdapter(parent, child);
  }

  public static java.io.File stringAltFile(String path) {
    return new AltFileAdapter(path);
  }

  public static java.io.File stringAltChild(String parent, String child) {
    return new AltFileAdapter(parent, child);
  }
}
