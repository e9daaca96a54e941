/*
 * Finds plugin classes in jar files, in directories and through this class's own class loader,
 * creates each one under a URLClassLoader and keeps it in a map keyed by plugin id. The
 * constructor scans the given directories. Jar directories are also registered with a
 * WatchService, and a scheduled task polls it so that jars added later get loaded. Most load paths
 * end in registerPlugin, which stores the plugin, gives it its class loader and calls init with
 * the host and this manager. Files taken from jars and library directories are copied into a
 * plugin directory whose location depends on dev mode.
 */
package unnamed;

import static unnamed.Logs.LOG;
import static unnamed.Logs.formatException;

import annotations.Nullable;
import geometry.Point32;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public class PluginManager {

	/**
	 * Registered plugins by id. put replaces an entry with the same id, but loadPlugin checks
	 * isRegistered first and keeps the existing plugin.
	 */
	private final Map<String, Plugin> plugins;

	/**
	 * Passed to every plugin's init. It is null for the shared instance and for managers made by
	 * main.
	 */
	@Nullable
	private AppContext3 host;
	/**
	 * Holds one key per jar directory, at the same index as in jarDirs. It is replaced by an empty
	 * array when watch setup throws anything other than NoSuchFileException.
	 */
	private final WatchKey[] watchKeys;

	/**
	 * Shared manager with no host and no directories, so it starts with an empty plugin map.
	 */
	public static final PluginManager instance;

	/**
	 * Text table read throughout for log messages, file extensions, path prefixes and a manifest
	 * attribute name. It is filled by the static block below.
	 */
	private static final String[] S;

	static {
		final String[] strings = new String[57];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// The tab character gives a first chunk length of 9.
		char chunkLength = '\t';
		int offset = -1;
		int key = 48;
		boolean lastBlock = false;
		// The mask is picked by position modulo 7, so the eighth char (j = 7) reuses masks[0].
		// With key 48 and j = 8 the char is XORed with 48 ^ masks[1], which is 48 ^ 50 = 2.
		final int[] masks = { 15, 50, 96, 22, 87, 63, 122 };
		// each chunk is XOR-encoded; the char after a chunk gives the next chunk's length
		while (packedLength > 0) {
			offset++;
			final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ masks[j % 7]));
			} while (++j < chars.length);
			strings[count++] = new String(chars).intern();
			// When the offset is still inside the text, the char at the new offset holds the next
			// chunk length, and offset++ at the top of the loop skips over it.
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
				continue;
			}
			// The second block is the last one, so the loop stops here instead of resetting again.
			if (lastBlock) break;
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u001d';
			offset = -1;
			key = 49;
			lastBlock = true;
		}
		S = strings;
		// Built only after S is assigned, so any code run by the constructor can read the table.
		instance = new PluginManager(null, new File[0], new File[0]);
	}

	/**
	 * getExtension returns the text after the last dot, without the dot, and the match is
	 * case-sensitive. Debug mode accepts two extensions and normal mode accepts one.
	 */
	private FilenameFilter createFileFilter() {
		if (FeatureFlag.DebugMode.isEnabled()) return (dir, name) -> {
			if (S[30].equals(FilenameUtils.getExtension(name))) return true;
			if (S[0].equals(FilenameUtils.getExtension(name))) return true;
			return false;
		};
		return (dir, name) -> S[47].equals(FilenameUtils.getExtension(name));
	}

	/**
	 * This constructor always throws, so the no-argument form can never produce an instance, even
	 * through reflection.
	 */
	private PluginManager() throws IllegalAccessError {
		throw new IllegalAccessError(S[16]);
	}

	/**
	 * watchDirs are scanned once. jarDirs are scanned first and watched afterwards, so jars
	 * already present load directly and only later creations or changes arrive as events.
	 */
	public PluginManager(@Nullable AppContext3 host, File[] watchDirs, File[] jarDirs) {
		this.plugins = new HashMap<>();
		this.host = host;
		for (File dir : watchDirs) {
			LOG.debug(S[52] + dir);
			scan(dir);
		}
		WatchKey[] watchKeys = new WatchKey[jarDirs.length];
		try {
			if (jarDirs.length > 0) {
				final WatchService watchService = FileSystems.getDefault().newWatchService();
				for (int i = 0; i < jarDirs.length; i++) {
					final File dir = jarDirs[i];
					LOG.debug(S[42] + dir);
					scan(dir);
					watchKeys[i] = dir.toPath().register(watchService, StandardWatchEventKinds.ENTRY_CREATE,
							StandardWatchEventKinds.ENTRY_MODIFY);
					// One poll task is scheduled for each jar directory, and each task drains
					// every key.
					Scheduler.schedule(this::pollWatchEvents, 500L);
				}
			}
		} catch (NoSuchFileException e) {
			LOG.warn(S[1]);
		} catch (Exception e) {
			LOG.error(formatException(e));
			watchKeys = new WatchKey[0];
		}
		// The local array is assigned once, after the try, so the final field always gets a value
		// even when setup fails.
		this.watchKeys = watchKeys;
		if (EnvChecker.isDevMode()) {
			for (String dep : new String[0]) {
				// Each entry is split into a name, a main class and an optional third part for
				// library directories. Two-part entries leave requires null.
				String[] parts = dep.split(S[8]);
				final String name = parts[0];
				final String path = parts[1];
				final Path dir = Paths.get(S[27] + name);
				String requires = null;
				if (parts.length == 3) requires = parts[2];
				loadDirectoryPlugin(dir, path, requires);
			}
		}
	}

	/**
	 * Event contexts are relative names, so each one is resolved against the watched directory
	 * before use. To find the id to pass to discard, a deleted file is loaded again as a jar.
	 */
	private void pollWatchEvents() {
		if (watchKeys == null) return;
		for (WatchKey key : watchKeys) {
			for (WatchEvent<?> event : key.pollEvents()) {
				final Path watchable = (Path) key.watchable();
				final Path resolved = watchable.resolve((Path) event.context());
				if (event.kind() == StandardWatchEventKinds.ENTRY_CREATE)
					loadPlugin(resolved.toAbsolutePath().toFile());
				if (event.kind() == StandardWatchEventKinds.ENTRY_DELETE)
					discard(loadAndGetId(resolved.toAbsolutePath().toFile()));
			}
		}
	}

	/**
	 * A registered id equal to className answers true at once. Otherwise the class is loaded by
	 * binary name from this class's loader, instantiated and registered. The result is true only
	 * if the registered id equals className and the plugin is active. An inactive plugin is still
	 * registered. Every failure is logged at debug level and gives false.
	 */
	public boolean isPluginClass(final String className) {
		if (isRegistered(className)) return true;
		final ClassLoader loader = getClass().getClassLoader();
		try {
			final Class<?> cls = loader.loadClass(ClassNames.toBinaryName(className));
			if (cls == null) return false;
			final Plugin plugin = instantiatePlugin(cls, loader);
			return className.equals(this.registerPlugin(plugin, loader)) && plugin.isActive();
		} catch (ClassNotFoundException exception) {
			LOG.debug(S[37] + className);
			return false;
		} catch (InstantiationException exception) {
			LOG.debug(S[20] + className);
			return false;
		} catch (IllegalAccessException exception) {
			LOG.debug(S[23] + className);
			return false;
		} catch (SecurityException exception) {
			LOG.debug(S[36] + className);
			return false;
		} catch (IllegalArgumentException | InvocationTargetException exception2) {
			LOG.debug(S[18] + className);
			return false;
		}
	}

	/**
	 * Reads the main class from a manifest attribute and loads it in a new URLClassLoader whose
	 * parent is the thread's context loader. The plugin is returned unregistered, and callers
	 * decide whether to register it. A missing attribute returns null with no log. A jar without a
	 * manifest ends in the generic Exception branch. Every exception path falls through to the
	 * last log line and null.
	 */
	private Plugin loadJarPlugin(File file) {
		try (final JarFile jar = new JarFile(file)) {
			final Manifest manifest = jar.getManifest();
			final String main = manifest.getMainAttributes().getValue(S[35]);
			if (main == null) return null;
			final URL[] urls = { new URL(S[22] + file.getAbsolutePath() + S[53]) };
			final ClassLoader pluginClassLoader = URLClassLoader.newInstance(urls,
					Thread.currentThread().getContextClassLoader());
				if (main != null) {
					final Class<?> main2 = pluginClassLoader.loadClass(ClassNames.toBinaryName(main));
					LOG.debug(S[26] + describeClass(main2));
					return instantiatePlugin(main2, pluginClassLoader);
				} else
					LOG.error(String.format(S[4]));
		} catch (ClassNotFoundException exception) {
			LOG.error(String.format(S[51]));
		} catch (IOException exception2) {
			LOG.error(String.format(S[38]));
		} catch (InstantiationException exception3) {
			LOG.error(String.format(S[17]));
			LOG.error(formatException(exception3));
		} catch (IllegalAccessException exception4) {
			LOG.error(String.format(S[5]));
			LOG.error(formatException(exception4));
		} catch (Exception exception5) {
			LOG.error(String.format(S[2]));
			LOG.error(formatException(exception5));
		}
		LOG.error(String.format(S[56]));
		return null;
	}

	/**
	 * The class path is one location under path plus jar URLs from each library directory. The
	 * plugin is registered here, unlike in loadJarPlugin. Failures are printed to stderr and give
	 * null.
	 */
	private Plugin loadDirectoryPlugin(Path path, String mainClassName, String libDirs) {
		try {
			final List<URL> urls = new ArrayList<>();
			urls.add(path.resolve(S[32]).toUri().toURL());
			if (libDirs != null) for (String libDir : libDirs.split(""))
				urls.addAll(collectJarUrls(path.resolve(libDir).toFile(), path.resolve(S[11]).toFile()));
			final URL[] urlArray = new URL[urls.size()];
			for (int i = 0; i < urls.size(); ++i)
				urlArray[i] = urls.get(i);
			final ClassLoader loader = URLClassLoader.newInstance(urlArray,
					Thread.currentThread().getContextClassLoader());
			final Class<?> main = loader.loadClass(ClassNames.toBinaryName(mainClassName));
			final Plugin plugin = instantiatePlugin(main, loader);
			registerPlugin(plugin, loader);
			return plugin;
		} catch (MalformedURLException exception) {
			exception.printStackTrace(System.err);
		} catch (ClassNotFoundException exception2) {
			exception2.printStackTrace(System.err);
		} catch (InstantiationException exception3) {
			exception3.printStackTrace(System.err);
		} catch (IllegalAccessException exception4) {
			exception4.printStackTrace(System.err);
		} catch (IOException exception5) {
			exception5.printStackTrace(System.err);
		} catch (SecurityException exception6) {
			exception6.printStackTrace(System.err);
		} catch (IllegalArgumentException exception7) {
			exception7.printStackTrace(System.err);
		} catch (InvocationTargetException exception8) {
			exception8.printStackTrace(System.err);
		}
		return null;
	}

	/**
	 * Files with one suffix are copied into the plugin directory only when no file with that name
	 * exists there, so existing copies are never overwritten. URLs for files with a second suffix
	 * point at the source directory, not at copies. A path that is not a directory gives an empty
	 * list.
	 */
	public Collection<? extends URL> collectJarUrls(File directory, File pluginsDir) throws IOException {
		final List<URL> urls = new ArrayList<>();
		if (directory.isDirectory()) {
			final String[] filesToCopy = directory.list((dir, name) -> name.toLowerCase().endsWith(S[12]));
			final Path binDir = getPluginDir();
			// mkdirs creates any missing parent directories as well.
			if (!binDir.toFile().exists()) binDir.toFile().mkdirs();
			final Path source = directory.toPath();
			Path target;
			for (String fileName : filesToCopy) {
				target = binDir.resolve(fileName);
				final File targetFile = target.toFile();
				final File sourceFile = source.resolve(fileName).toFile();
				if (!targetFile.exists()) FileUtils.copyFile(sourceFile, targetFile);
			}
			final String[] jars = directory.list((dir, name) -> name.toLowerCase().endsWith(S[29]));
			final Path targetDir = pluginsDir.toPath();
			for (String jar : jars)
				urls.add(source.resolve(jar).toUri().toURL());
		}
		return urls;
	}

	/**
	 * In dev mode, each directory named by the Requires annotation is copied through
	 * collectJarUrls, and an IOException from one directory is logged without stopping the rest.
	 */
	private Plugin instantiatePlugin(Class<?> pluginClass, ClassLoader pluginClassLoader)
			throws InstantiationException, IllegalAccessException, SecurityException, IllegalArgumentException,
			InvocationTargetException {
		final Thread thread = Thread.currentThread();
		final ClassLoader contextClassLoader = thread.getContextClassLoader();
		Class<?> namedClass = pluginClass;
		Plugin plugin = null;
		try {
			if (EnvChecker.isDevMode() && namedClass.isAnnotationPresent(Requires.class)) {
				final File pluginsDir = getPluginDir().toFile();
				for (String jarDir : namedClass.getAnnotation(Requires.class).value()) {
					File directory = Paths.get(S[44] + jarDir).toFile();
					try {
						collectJarUrls(directory, pluginsDir);
					} catch (IOException exception) {
						LOG.debug(String.format(S[45], directory, pluginsDir));
					}
				}
			}
			if (!Plugin.class.isAssignableFrom(pluginClass)) LOG
					.error(String.format(S[15], describeClass(pluginClass)));
			// The context loader is the plugin's loader only while the constructor runs. Code in
			// that constructor that uses the context loader therefore resolves through the
			// plugin's jars, and the previous loader is restored on both the normal and the
			// failure path.
			thread.setContextClassLoader(pluginClassLoader);
			final Object o = pluginClass.newInstance();
			if (Plugin.class.isInstance(o)) {
				plugin = Plugin.class.cast(o);
			} else
				LOG.warn(String.format(S[7], describeClass(pluginClass)));
		} catch (Throwable failure) {
			thread.setContextClassLoader(contextClassLoader);
			if (plugin == null) {
				LOG.debug(S[19]);
				for (Method method : pluginClass.getDeclaredMethods())
					LOG.debug(S[48] + describeMethod(method));
				LOG.debug(S[10]);
				for (Class<?> i : pluginClass.getInterfaces()) {
					LOG.debug(S[31] + describeClass(i));
				}
				while (pluginClass != null && !pluginClass.equals(Object.class)) {
					pluginClass = pluginClass.getSuperclass();
					LOG.debug(S[49] + describeClass(pluginClass));
				}
			} else
				LOG.debug(S[33]);
			throw failure;
		}
		thread.setContextClassLoader(contextClassLoader);
		// A non-Plugin object gives null, with the same diagnostics as the failure path.
		if (plugin == null) {
			LOG.debug(S[34]);
			for (Method method2 : pluginClass.getDeclaredMethods())
				LOG.debug(S[31] + describeMethod(method2));
			LOG.debug(S[40]);
			for (Class<?> i : pluginClass.getInterfaces()) {
				LOG.debug(S[31] + describeClass(i));
			}
			while (pluginClass != null && !pluginClass.equals(Object.class)) {
				pluginClass = pluginClass.getSuperclass();
				LOG.debug(S[28] + describeClass(pluginClass));
			}
		} else
			LOG.debug(S[41]);
		return plugin;
	}

	private static String describeMethod(Method method) {
		return MessageFormat.format(S[50], method.toGenericString());
	}

	private static String describeClass(Class<?> cls) {
		return MessageFormat.format(S[9], cls.getSimpleName(), cls.getCanonicalName(), cls);
	}

	/**
	 * Builds a fresh loader and instance just to read the id, and returns null when loading fails.
	 */
	private String loadAndGetId(File file) {
		Plugin plugin;
		return (plugin = loadJarPlugin(file)) != null ? plugin.getId() : null;
	}

	/**
	 * In dev mode the path is relative to the working directory. Otherwise it sits under the root
	 * directory from PathResolver.
	 */
	private Path getPluginDir() {
		if (EnvChecker.isDevMode())
			return new File(S[3]).toPath();
		return Paths.get(PathResolver.getInstance().getRootDirectory()).resolve(S[24]);
	}

	public void discard(String id) {
	}

	/**
	 * The map entry is written before setClassLoader and init run, so the plugin stays registered
	 * even if init throws. Returns its id, or null for a null plugin.
	 */
	private String registerPlugin(final Plugin plugin, final ClassLoader pluginClassLoader) {
		if (plugin == null) return null;
		plugins.put(plugin.getId(), plugin);
		plugin.setClassLoader(pluginClassLoader);
		plugin.init(this.host, this);
		LOG.debug(S[55] + plugin.getClass().getSimpleName());
		return plugin.getId();
	}

	/**
	 * Steps: load the jar, require isReady, return the existing id for a duplicate without
	 * registering the new instance, extract resources, then register with the loader that defined
	 * the plugin class. Returns the id, or null on rejection.
	 */
	public String loadPlugin(File pluginFile) {
		LOG.debug(S[43] + pluginFile);
		Plugin plugin = loadJarPlugin(pluginFile);
		if (!isValidPlugin(plugin)) {
			LOG.error(String.format(S[54], pluginFile.toString()));
			return null;
		}
		if (isRegistered(plugin.getId())) {
			LOG.error(String.format(S[21], plugin.getId()));
			return plugin.getId();
		}
		if (!extractResources(pluginFile)) {
			LOG.error(String.format(S[46], plugin.getId()));
			return null;
		}
		return registerPlugin(plugin, plugin.getClass().getClassLoader());
	}

	private boolean isRegistered(String id) {
		// Same as get(id) != null.
		return plugins.getOrDefault(id, null) != null;
	}

	/**
	 * Entries with a matching suffix are written flat into the plugin directory, because getName
	 * drops the folders. When two entries share a file name, the first one wins, since existing
	 * files are skipped. A failure on one entry is logged and skipped. Only failing to open the
	 * jar returns false.
	 */
	private boolean extractResources(File plugin) {
		try (JarFile jar = new JarFile(plugin)) {
			final Enumeration<JarEntry> entries = jar.entries();
			final Path pluginDir = getPluginDir();
			final File newDir = pluginDir.toFile();
			// mkdir creates only the last directory level.
			if (!newDir.exists()) newDir.mkdir();
			while (entries.hasMoreElements()) {
				final JarEntry entry = entries.nextElement();
				final String entryName = entry.getName();
				if (!entryName.endsWith(S[39])) continue;
				final Path targetPath = pluginDir.resolve(FilenameUtils.getName(entryName));
				final File newFile = targetPath.toFile();
				if (newFile.exists()) continue;
				try (InputStream input = jar.getInputStream(entry)) {
					newFile.createNewFile();
					try (OutputStream output = new BufferedOutputStream(
							new FileOutputStream(newFile), 0x1000)) {
						IOUtils.copy(input, output);
					}
				} catch (Exception e) {
					LOG.debug(formatException(e));
				}
			}
			System.out.println(S[25] + System.getProperty(S[13]));
		} catch (IOException e) {
			LOG.debug(formatException(e));
			return false;
		}
		return true;
	}

	private boolean isValidPlugin(Plugin plugin) {
		return plugin != null && plugin.isReady();
	}

	/**
	 * A missing path does nothing. A single file is loaded directly. A directory loads each file
	 * that passes the extension filter.
	 */
	public void scan(File pluginDir) {
		if (!pluginDir.exists()) return;
		if (pluginDir.isDirectory()) for (File jarFile : pluginDir.listFiles(createFileFilter())) {
			loadPlugin(jarFile);
		}
		else loadPlugin(pluginDir);
	}

	static PluginManager create(AppContext3 app) {
		final int mode = Point32.getMode();
		PluginManager manager = new PluginManager(app, new File[] {}, new File[] {});
		// The array holds four null elements.
		if (mode != 0)
			Checks2.report(new String[4]);
		return manager;
	}

	public static void main(String[] args) {
		final int count = Point32.getCount();
		System.out.println(S[6]);
		PluginManager manager = PluginManager.create(null);
		manager.loadPlugin(new File(S[14]));
		// The count is raised only when Checks2 reports no last error.
		if ((Checks2.lastError()) == null) Point32.setCount(count + 1);

	}

	public List<Element2> collectFrom(Object inst) {
		List<Element2> objects = new ArrayList<>();
		collect(inst, objects);
		return objects;
	}

	/**
	 * Each plugin adds to the same list, in HashMap iteration order, which is unspecified.
	 */
	public void collect(Object obj, List<Element2> objects) {
		for (Map.Entry<String, Plugin> entry : plugins.entrySet()) {
			entry.getValue().collect(obj, objects);
		}
	}

	public void loadPath(String string) throws IOException {
		// Only the copy step matters here, because the returned URLs are discarded.
		collectJarUrls(new File(string), new File(""));
	}

}
