package app.bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;

import unnamed.ApplicationRegistry;
import unnamed.LicenceService;
import unnamed.Log;
import unnamed.Scheduler;

public class BundleLoader {
	private static final Runnable releaseRunnable;
	private static final int TIMEOUT_SECONDS = 15;
	static BundleLoader instance;
	private static final AtomicInteger instanceCounter;
	private final int instanceId;
	final ArrayList<LoadTask2> tasks;
	AtomicBoolean rebuilding;
	AtomicBoolean timedOut;
	AtomicBoolean fetchInProgress;
	private static BundleLoader owner;
	static final boolean assertionsDisabled;
	private static final String[] strings;

	public BundleLoader() {
		this.instanceId = BundleLoader.instanceCounter.incrementAndGet();
		this.tasks = new ArrayList<LoadTask2>();
		this.rebuilding = new AtomicBoolean(false);
		this.timedOut = new AtomicBoolean(false);
		this.fetchInProgress = new AtomicBoolean(false);
	}

	static synchronized LoadTask2 enqueueShared(final FetchTask fetchTask) {
		if (BundleLoader.instance == null) {
			BundleLoader.instance = new BundleLoader();
		}
		final LoadTask2 loadTask;
		synchronized (BundleLoader.instance) {
			Log.logger.debug(BundleLoader.strings[5] + fetchTask + BundleLoader.strings[27] + BundleLoader.instance.tasks.size());
			loadTask = new LoadTask2(BundleLoader.instance, fetchTask);
			BundleLoader.instance.tasks.add(loadTask);
			Scheduler.debounce(BundleLoader.releaseRunnable, 500000000L, 10000000L);
		}
		return loadTask;
	}
	
	private static synchronized void releaseInstance() {
		if (BundleLoader.instance == null) {
			return;
		}
		Log.logger.debug(BundleLoader.strings[8] + BundleLoader.instance.tasks.size());
		BundleLoader expr_42 = BundleLoader.instance;
		synchronized (expr_42) {
			BundleLoader.instance = null;
			expr_42.submitBatch();
		}
	}
	
	public LoadTask2 addTask(final FetchTask fetchTask) {
		final LoadTask2 e = new LoadTask2(this, fetchTask);
		this.tasks.add(e);
		Scheduler.debounce(this::submitBatch, 500000000L, 10000000L);
		return e;
	}

	private static long timeoutNanos() {
		return TimeUnit.NANOSECONDS.convert(15L, TimeUnit.SECONDS);
	}
	
	private synchronized void submitBatch() {
		this.rebuilding.set(true);
		this.timedOut.set(false);
		this.fetchInProgress.set(false);
		final int size = this.tasks.size();
		final HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put(BundleLoader.strings[18], BundleLoader.strings[20]);
		int index = 0;
		final Iterator<LoadTask2> iterator = this.tasks.iterator();
		while (iterator.hasNext()) {
			final LoadTask2 loadTask = iterator.next();
			if (!loadTask.isValid()) {
				loadTask.result.cancel(false);
				continue;
			}
			final FetchTask request = loadTask.request;
			final String s = String.valueOf(index);
			hashMap.put(s + BundleLoader.strings[35], request.source);
			if (request.name != null && !request.name.equals("")) {
				hashMap.put(s + BundleLoader.strings[11], request.name);
			}
			++index;
		}
		hashMap.put(BundleLoader.strings[1], String.valueOf(index));
		Log.logger.debug(String.format(BundleLoader.strings[13], size));
		final ApplicationRegistry registry = ApplicationRegistry.getInstance();
		if (registry != null) {
			registry.requestService().request(hashMap, this::dispatch);
		} else {
			LicenceService.request(hashMap, this::dispatch);
		}
		Scheduler.delay(this::onTimeout, timeoutNanos(), 0L);
		Log.logger.debug(String.format(BundleLoader.strings[23], size));
	}
	
	private void onTimeout() {
		synchronized (this) {
			if (this.fetchInProgress.get()) {
				return;
			}
			this.timedOut.set(true);
		}
		Log.logger.warn(String.format(BundleLoader.strings[19], this.instanceId, this.tasks.size()));
		this.tasks.forEach(loadTask -> {
			final FetchTask fetchTask = loadTask.request;
			if (fetchTask.hasFallback()) {
				fetchTask.applyFallback();
				return;
			}
			Log.logger.warn(String.format(BundleLoader.strings[0], fetchTask.toString()));
			loadTask.result.cancel(false);
		});
	}
	
	private void dispatch(final Map<String, String> map) {
		synchronized (this) {
			if (this.timedOut.get()) {
				Log.logger.debug(BundleLoader.strings[6]);
				return;
			}
			this.fetchInProgress.set(true);
		}
		if (BundleLoader.owner == this && !BundleLoader.assertionsDisabled && !Boolean.TRUE) {
			throw new AssertionError();
		}
		CompletableFuture.<Map<String, StreamSource>>supplyAsync(() -> {
			try {
				Log.logger.debug(BundleLoader.strings[3] + this.instanceId + BundleLoader.strings[16]);
				return this.fetch(map);
			}
			catch (IOException ex) {
				Log.logger.error(BundleLoader.strings[3] + this.instanceId + BundleLoader.strings[17] + map.get(BundleLoader.strings[22]));
				Log.logger.error(Log.stackTrace(ex));
				return new HashMap<String, StreamSource>();
			}
		}).thenAccept(this::deliverResults);
	}
	
	private boolean deliverResults(final Map<String, StreamSource> map) {
		final ArrayList<FetchTask> list = new ArrayList<FetchTask>();
		this.tasks.forEach(loadTask -> {
			if (loadTask.result == null) {
				return;
			}
			final StreamSource value = map.get(loadTask.request.rawKey());
			if (value != null) {
				loadTask.result.complete(value);
				return;
			}
			list.add(loadTask.request);
		});
		if (!list.isEmpty()) {
			Log.logger.warn(BundleLoader.strings[15]);
			list.forEach(fetchTask -> {
				Log.logger.warn(BundleLoader.strings[30] + fetchTask.key());
				if (!fetchTask.isLoaded()) {
					fetchTask.reload();
				}
			});
		}
		return true;
	}
	
	public static Map<String, StreamSource> fetchBundles(final Map<String, String> map) throws IOException, MalformedURLException {
		return new BundleLoader().fetch(map);
	}
	
	private Map<String, StreamSource> fetch(final Map<String, String> map) throws IOException, MalformedURLException {
		final String s = map.get(BundleLoader.strings[21]);
		final String s2 = map.get(BundleLoader.strings[31]);
		final String s3 = map.get(BundleLoader.strings[34]);
		if (s != null && s2 != null && s3 != null) {
			return this.downloadBundles(s, s2, s3);
		}
		return new HashMap<String, StreamSource>();
	}
	
	Map<String, StreamSource> downloadBundles(final String s, final String s2, final String s3) throws IOException, MalformedURLException {
		final Map<String, StreamSource> map = new HashMap<String, StreamSource>();
		try (final ZipInputStream zipInputStream = openZipStream(s, s2, s3)) {
			if (zipInputStream == null) {
				return new HashMap<String, StreamSource>();
			}
			ZipEntry nextEntry;
			while ((nextEntry = zipInputStream.getNextEntry()) != null) {
				Log.logger.debug(BundleLoader.strings[25] + this.instanceId + BundleLoader.strings[24] + nextEntry.getName());
				if (nextEntry.isDirectory()) {
					continue;
				}
				final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				IOUtils.copy(zipInputStream, byteArrayOutputStream);
				final StreamSource a = StreamSource.fromBytes(byteArrayOutputStream.toByteArray(), FetchTask.formatOfUrl(nextEntry.getName()));
				map.put(nextEntry.getName(), a);
				byteArrayOutputStream.flush();
				byteArrayOutputStream.close();
				zipInputStream.closeEntry();
			}
		}
		Log.logger.debug(BundleLoader.strings[3] + this.instanceId + BundleLoader.strings[28]);
		Log.logger.debug(map.toString());
		return map;
	}
	
	private static ZipInputStream openZipStream(final String restURL, final String data, final String s) throws IOException {
		Log.logger.debug(BundleLoader.strings[12] + s);
		final Charset forName = Charset.forName(BundleLoader.strings[9]);
		final HttpURLConnection httpURLConnection = (HttpURLConnection)new URL(restURL).openConnection();
		httpURLConnection.setRequestProperty(BundleLoader.strings[29], BundleLoader.strings[14]);
		httpURLConnection.setRequestMethod(BundleLoader.strings[10]);
		httpURLConnection.setDoOutput(true);
		httpURLConnection.setDoInput(true);
		httpURLConnection.setUseCaches(false);
		httpURLConnection.setRequestProperty(BundleLoader.strings[26], BundleLoader.strings[33]);
		httpURLConnection.connect();
		final OutputStream outputStream = httpURLConnection.getOutputStream();
		outputStream.write((data + "" + s + BundleLoader.strings[7]).getBytes(forName));
		outputStream.close();
		final int responseCode = httpURLConnection.getResponseCode();
		if (responseCode != 200) {
			Log.logger.error(BundleLoader.strings[32]);
			return null;
		}
		Log.logger.debug(BundleLoader.strings[4] + s);
		final ZipInputStream zipInputStream = new ZipInputStream(httpURLConnection.getInputStream(), forName);
		Log.logger.debug(BundleLoader.strings[2] + s);
		return zipInputStream;
	}
	
	public static LoadTask2 load(final FetchTask fetchTask, final boolean b) {
		if (b) {
			return enqueueShared(fetchTask);
		}
		return new BundleLoader().addTask(fetchTask);
	}
	
	static {
		// Decodes the string table: two packed blocks of length-prefixed, XOR-masked parts
		final String[] decoded = new String[36];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '%';
		int key = 42;
		boolean lastBlock = false;
		int offset = -1;
		while (packedLength > 0) {
			offset++;
			final char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
				case 0:
					mask = 104;
					break;
				case 1:
					mask = 85;
					break;
				case 2:
					mask = 9;
					break;
				case 3:
					mask = 77;
					break;
				case 4:
					mask = 39;
					break;
				case 5:
					mask = 106;
					break;
				default:
					mask = 35;
					break;
				}
				chars[index] = (char)(chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < packedLength) {
				partLength = packed.charAt(offset);
			} else if (!lastBlock) {
				packed = "";
				packedLength = "".length();
				partLength = '\u000e';
				key = 46;
				lastBlock = true;
				offset = -1;
			} else {
				break;
			}
		}
		strings = decoded;
		assertionsDisabled = !BundleLoader.class.desiredAssertionStatus();
		releaseRunnable = BundleLoader::releaseInstance;
		instanceCounter = new AtomicInteger();
	}
}
