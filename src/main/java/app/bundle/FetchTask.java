/*
 * Represents one bundle resource, identified by a source and a name, as a load task, and keeps a
 * static registry of live tasks plus per-key availability flags. registerAll fills the flags from
 * a result array parallel to keys, and isAvailable reads them. obtain maps a requested key to its
 * ordered candidate names via the parallel keys, types and alternates tables, then reuses or
 * creates a task for each candidate and returns the first available one, or the shared fallback.
 * Loading hands the task to BundleLoader, tracks the call in pendingCall until its future
 * completes, and lets blocking callers wait up to ten seconds.
 */
package app.bundle;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import unnamed.BundleHandle;
import unnamed.Checks;
import unnamed.FileFilter2;
import unnamed.FileNameMapper;
import unnamed.ImageFormat;
import unnamed.LoaderHandle;
import unnamed.Log;
import unnamed.ReportWriter;
import unnamed.ViewMode2;

public class FetchTask extends LoadTask {

	private static final String[] TEXT;

	// Decodes the string table: two packed blocks of length-prefixed, XOR-masked entries.
	static {
		String[] table = new String[42];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 17;
		int key = 86;
		int pos = -1;
		boolean lastBlock = false;
		while (packedLength > 0) {
			pos++;
			table[count++] = unmask(packed.substring(pos, pos + chunkLength), key);
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			// After the first block runs out, the loop switches to the second block with its own
			// key and initial length; lastBlock stops it when the second block runs out.
			if (lastBlock) break;
			packed = "";
			packedLength = packed.length();
			chunkLength = 40;
			key = 99;
			pos = -1;
			lastBlock = true;
		}
		TEXT = table;
	}

	public static final String DEFAULT_ENABLED_NAME = TEXT[12];
	public static final String STREAMED_NAME = TEXT[31];
	public static final String EXTRA_NAME = TEXT[21];
	public static final String JPEG_PREFIX = TEXT[16];
	private static final String UNSTREAMED_NAME = TEXT[5];
	private static final String LADDER_TOP = TEXT[22];
	private static final String LADDER_MIDDLE = TEXT[38];
	private static final String LADDER_BOTTOM = TEXT[1];
	private static final String FORWARD_FIRST = TEXT[7];
	private static final String FORWARD_SECOND = TEXT[6];
	private static final String FORWARD_THIRD = TEXT[25];
	private static final String FORWARD_FOURTH = TEXT[10];
	private static final String ALT_FIRST = TEXT[34];
	private static final String ALT_SECOND = TEXT[28];
	private static final String ALT_THIRD = TEXT[29];
	private static final String ALT_FOURTH = TEXT[26];
	private static final String PAIR_FIRST = TEXT[8];
	private static final String PAIR_SECOND = TEXT[13];

	@Deprecated
	private static final Map<String, FetchTask> instances = new HashMap<>();

	/**
	 * keys, types and alternates are parallel arrays of 13 entries each: index i of keys selects
	 * types[i] and alternates[i].
	 */
	protected static final String[] keys = {
			TEXT[4],
			TEXT[18],
			TEXT[24],
			TEXT[32],
			TEXT[20],
			TEXT[2],
			TEXT[17],
			TEXT[35],
			TEXT[41],
			TEXT[11],
			TEXT[0],
			TEXT[36],
			TEXT[39],
	};
	public static final ViewMode2[] types = {
			ViewMode2.PRIMARY,
			ViewMode2.SECONDARY,
			ViewMode2.TERTIARY,
			ViewMode2.FORWARD,
			ViewMode2.HALVES_SWAPPED,
			ViewMode2.ALT_FORWARD,
			ViewMode2.SHARED,
			ViewMode2.SHARED,
			ViewMode2.PAIRS_SWAPPED,
			ViewMode2.REVERSED,
			ViewMode2.ALT_PAIRS_SWAPPED,
			ViewMode2.SHARED,
			ViewMode2.ALT_REVERSED
	};
	/**
	 * Each row lists candidate names in trial order for obtain. The first three rows step down the
	 * ladder, each dropping the row above's first name. Later rows permute the same four names to
	 * match the type at that index, for example halves swapped (third, fourth, first, second) or
	 * reversed.
	 */
	public static final String[][] alternates = {
			{ LADDER_TOP, LADDER_MIDDLE, LADDER_BOTTOM },
			{ LADDER_MIDDLE, LADDER_BOTTOM },
			{ LADDER_BOTTOM },
			{ FORWARD_FIRST, FORWARD_SECOND, FORWARD_THIRD, FORWARD_FOURTH },
			{ FORWARD_THIRD, FORWARD_FOURTH, FORWARD_FIRST, FORWARD_SECOND },
			{ ALT_FIRST, ALT_SECOND, ALT_THIRD, ALT_FOURTH },
			{ PAIR_FIRST, PAIR_SECOND },
			{ ALT_THIRD, ALT_FOURTH, ALT_FIRST, ALT_SECOND },
			{ FORWARD_SECOND, FORWARD_FIRST, FORWARD_FOURTH, FORWARD_THIRD },
			{ FORWARD_FOURTH, FORWARD_THIRD, FORWARD_SECOND, FORWARD_FIRST },
			{ ALT_SECOND, ALT_FIRST, ALT_FOURTH, ALT_THIRD },
			{ PAIR_SECOND, PAIR_FIRST },
			{ ALT_FOURTH, ALT_THIRD, ALT_SECOND, ALT_FIRST }
	};
	private static final boolean VERBOSE = false;
	// availability flags per cache key
	static final Map<String, Boolean> flags = new HashMap<>(4096);


	private long lastModified = 0L;
	String source;

	String name;
	private final String contentKind;
	private boolean cacheable;
	private LoadTask2 pendingCall;
	private final BundleHandle primaryHandle;
	private LoaderHandle fallbackHandle;

	/**
	 * The task registers itself under its cache key before any field is set, which is what lets
	 * getOrCreate reuse it later.
	 */
	public FetchTask(String source, String name, String content, boolean nonCompressChunked, Object sourceHandle) {
		super(ViewFetcher.BUNDLE);
		instances.put(cacheKey(source, name), this);
		this.source = source;
		this.name = name;
		this.contentKind = content;
		this.cacheable = nonCompressChunked;
		// Both handles are cast from the same object; handler() prefers primaryHandle and uses
		// fallbackHandle only when primaryHandle is null.
		this.fallbackHandle = Checks.cast(sourceHandle, LoaderHandle.class, false);
		this.primaryHandle = Checks.cast(sourceHandle, BundleHandle.class, false);
	}

	private static String unmask(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 52;
					break;
				case 1:
					mask = 58;
					break;
				case 2:
					mask = 68;
					break;
				case 3:
					mask = 85;
					break;
				case 4:
					mask = 100;
					break;
				case 5:
					mask = 108;
					break;
				default:
					mask = 127;
					break;
			}
			// Each character is XORed with the shared key combined with a mask chosen by position
			// modulo 7, so index 7 reuses the mask of index 0.
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	protected boolean allowsRetry() {
		return false;
	}

	/**
	 * @param source define which that the key from
	 * @param key identity
	 * @param anything handle passed to created tasks
	 * @return the first available task among the key's candidates, otherwise the fallback.
	 */
	public static LoadTask obtain(String source, String key, Object anything) {
		// An unknown key becomes its own single candidate. For example, keys[0] tries the top,
		// middle and bottom names in that order, while keys[2] tries only the bottom one.
		int i = Arrays.asList(keys).indexOf(key);
		String[] candidates = i == -1 ? new String[]{key} : alternates[i];
		for (String each : candidates) {
			// Every candidate tried gets a registered task, even when it turns out to be
			// unavailable.
			LoadTask task = getOrCreate(source, each, anything);
			if (task.isAvailable()) return task;
		}
		return fallback();
	}

	private static boolean isStreamable(String name) {
		if (name.equals(UNSTREAMED_NAME)) return false;
		if (name.equals(STREAMED_NAME)) return true;
		return !name.contains(TEXT[15]);
	}

	private static String mimeTypeOf(String name) {
		return formatFor(name).mimeType();
	}

	/**
	 * Exact names are checked before the prefix and substring rules, so those two names keep their
	 * format whatever they contain; anything unmatched defaults to JPG.
	 */
	private static FileFilter2 formatFor(String name) {
		if (name.equals(UNSTREAMED_NAME)) return ReportWriter.pathTypeQ;
		if (name.equals(STREAMED_NAME)) return ImageFormat.JPG;
		if (name.equals(DEFAULT_ENABLED_NAME)) return ImageFormat.JPG;
		if (name.startsWith(JPEG_PREFIX)) return ImageFormat.JPG;
		if (name.contains(TEXT[3])) return ImageFormat.PNG;
		return ImageFormat.JPG;
	}

	public static ViewMode2 typeOf(String key, ViewMode2 d) {
		// This check runs before the keys table lookup, so this name always maps to SHARED; other
		// unknown keys return the caller's default d.
		if (key.equals(DEFAULT_ENABLED_NAME)) {
			return ViewMode2.SHARED;
		}
		for (int i = 0; i < keys.length; i++) {
			if (key.equals(keys[i])) return types[i];
		}
		return d;
	}

	public static FetchTask getOrCreate(String source, String name, Object sourceHandle) {
		String key = cacheKey(source, name);
		FetchTask task = instances.containsKey(key)
				         ? instances.get(key)
				         : null;
		return task != null ? task
				       : new FetchTask(source, name, mimeTypeOf(name), isStreamable(name), sourceHandle);
	}

	public static Filter<StreamSource> availabilityFilter() {
		return new AvailabilityFilter();
	}

	@Override
	protected CompletableFuture<StreamSource> loadAsync(Throwable reason, Executor dispatcher) {
		// pendingCall is cleared on both success and failure, so pendingFuture() returns null once
		// the load has settled.
		return startLoad().thenApply(h -> {
			pendingCall = null;
			setResult(h);
			return h;
		}).exceptionally(e -> {
			pendingCall = null;
			throw LoadErrors.wrap(this, e, reason);
		});
	}

	protected CompletableFuture<StreamSource> startLoad() {
		// An unavailable task never contacts BundleLoader and leaves pendingCall unset; it borrows
		// the fallback's future instead.
		if (!isAvailable()) return fallback().resultFuture();
		// Synchronized with pendingFuture() so readers see either no call or the call together
		// with its result future.
		synchronized (this) {
			pendingCall = BundleLoader.load(this, cacheable);
			return pendingCall.result;
		}
	}

	@Override
	protected StreamSource loadBlocking(int retry) throws IOException, OutOfMemoryError, LoadException {
		try {
			return resultFuture().get(10L, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			// Restores the interrupt flag before turning the interruption into a LoadException
			// that carries the retry count.
			Thread.currentThread().interrupt();
			throw new LoadException(retry, new Exception(TEXT[23]));
		} catch (TimeoutException e) {
			throw new LoadException(retry, e);
		} catch (ExecutionException e) {
			throw new LoadException(retry, e);
		} catch (Exception e) {
			throw new LoadException(retry, e);
		}
	}

	@Override
	protected synchronized CompletableFuture<StreamSource> pendingFuture() {
		return pendingCall != null ? pendingCall.result
				       : null;
	}

	@Override protected StreamSource loadDirect() throws IOException {
		throw new UnsupportedOperationException(TEXT[40]);
	}

	@Override protected void onDiscard() {
		// The two-argument remove only drops the entry while it still maps to this instance, so a
		// newer task under the same key stays registered.
		instances.remove(key(), this);
	}

	@Override
	public <G> boolean sameAs(LoadEvent<G> other) {
		if (other instanceof FetchTask) {
			FetchTask it = (FetchTask) other;
			return source.equals(it.source)
					       && name.equals(it.name);
		}
		return false;
	}

	@Override
	public long timestamp(boolean withLastReplyHeader) {
		return value() != null ? lastModified : 0L;
	}

	@Override
	public String toString() {
		return key() + contentKind;
	}

	private static String cacheKey(String src, String name) {
		return src + "" + name + "";
	}

	@Override
	public boolean isAvailable() {
		// && binds tighter than ||, so the prefix rule with its one exclusion forms a single
		// alternative. A name with no stored flag is available only when it equals
		// DEFAULT_ENABLED_NAME.
		return name.startsWith(TEXT[19])
				       && !name.equals(TEXT[37])
				       || name.equals(TEXT[33])
				       || name.equals(TEXT[30])
				       || flags.getOrDefault(key(), name.equals(DEFAULT_ENABLED_NAME));
	}

	@Override protected void finish(StreamSource content) {
		instances.remove(key(), this);
		super.finish(content);
	}

	public String key() {
		return cacheKey(source, name);
	}

	public String rawKey() {
		return source + "" + name;
	}

	public static void setFlag(String src, String name, boolean defaultHas) {
		String key = cacheKey(src, name);
		flags.put(key, defaultHas);
	}

	public static LoadTask fallback() {
		return Source.shared.taskFor(ViewFetcher.BUNDLE, TEXT[27]);
	}

	@Override
	public FileFilter2 format() {
		return formatFor(name);
	}

	@Override
	public String describe() {
		return toString();
	}

	@Override
	public ReadMode readMode() {
		return ReadMode.STREAM;
	}

	static FileFilter2 formatOfUrl(String url) {
		return formatFor(new FileNameMapper(url).fileName());
	}

	@Override
	public Handler<?> handler() {
		if (primaryHandle !=null) return new Wrapper(primaryHandle);
		return fallbackHandle.handler();
	}

	public static void registerAll(String source, String[] evalResult) {
		String[] keys = FetchTask.keys;
		// evalResult is read in parallel with keys. With 15 results and 13 keys, both errors are
		// logged and only the first 13 flags are set.
		int z = Integer.min(evalResult.length, keys.length);

		if (evalResult.length != keys.length) {
			Log.LOGGER.error(String.format(TEXT[14], evalResult.length, keys.length));
			Log.LOGGER.error(TEXT[9] + Arrays.toString(keys));
		}

		for (int i = 0; i < z; i++) {
			setFlag(source, keys[i], evalResult[i].equals(""));
		}
	}

	public CompletableFuture<StreamSource> reload() {
		// Cancels the in-flight future without interrupting it, then clears the stored result
		// before handing back resultFuture().
		pendingFuture().cancel(false);
		setResult((StreamSource) null);
		return resultFuture();
	}

	public boolean isLoadingWith(LoadTask2 call) {
		// This is a reference comparison, so once loadAsync has cleared pendingCall only null
		// matches.
		return pendingCall == call;
	}

}
