/*
 * Loads a source's image, thumbnail and mask buffers while holding a permit from a shared
 * semaphore, then turns size ranges into rendered tiles and releases everything. `load` must run
 * before `render`. `load` takes the permit and attaches a filter that accepts only while `running`
 * is true. `render` ends in `cleanup`, which clears `running`, detaches the filter, releases the
 * buffers and returns the permit. The retry counter, byte counter and item list are shared with
 * the caller.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.text.MessageFormat;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import bundle.Config;
import app.bundle.Filter;

class TileLoader {

	private Config imageBuffer;
	private Config maskBuffer;
	private Config thumbBuffer;
	Document2 source;
	private Filter<BufferedImage> stopCondition;
	private boolean running;
	private final BuildConfig limiter;
	private final Renderer renderer;
	private final Semaphore semaphore;
	private final Consumer progressListener;
	/**
	 * Shared retry budget; each out-of-memory failure in `load` decrements it once.
	 */
	private final AtomicInteger retryCount;
	/**
	 * Accumulates the byte count of every tile `render` produces.
	 */
	private final AtomicLong byteCount;
	private final List items;

	public TileLoader(Document2 source, BuildConfig limiter, Renderer renderer, Semaphore semaphore, Consumer progressListener, AtomicInteger retryCount, AtomicLong byteCount, List items) {
		this.limiter = limiter;
		this.renderer = renderer;
		this.semaphore = semaphore;
		this.progressListener = progressListener;
		this.retryCount = retryCount;
		this.byteCount = byteCount;
		this.items = items;
		running = true;
		// With no viewport the constructor logs and returns early, leaving the buffers, filter and
		// source unset.
		var viewport = source.getViewport();
		if (viewport == null) {
			Log.logger.error(messages[23] + source.getName());
			return;
		}		
		imageBuffer = viewport.getBuffer(BufferKind.IMAGE);
		maskBuffer = viewport.getBuffer(BufferKind.MASK);
		thumbBuffer = viewport.getBuffer(BufferKind.THUMB);
		// Accepts images only until `cleanup` sets `running` to false.
		stopCondition = new Filter<>() { public boolean accepts(BufferedImage img) { return running; } };
		this.source = source;
	}

	public void load() throws InterruptedException {
		// The permit is held until `cleanup`, or until the retry budget is exhausted.
		semaphore.acquire();
		Log.logger.debug(messages[21] + source.toString());
		progressListener.accept(messages[14] + source.toString());
		var id = IndexBuilder.getMode();
		source.addFilter(stopCondition);
		imageBuffer.addFilter(stopCondition);
		thumbBuffer.addFilter(stopCondition);
		maskBuffer.addFilter(stopCondition);
		var done = false;
		while (!done) {
			try {
				// A null from a buffer load is treated as running out of memory and wrapped so it
				// reaches the same catch as an asynchronous failure.
				if (imageBuffer.isEnabled() && imageBuffer.load() == null) throw new ExecutionException(new OutOfMemoryError(messages[13]));
				if (thumbBuffer.isEnabled() && thumbBuffer.load() == null) throw new ExecutionException(new OutOfMemoryError(messages[6]));
				if (maskBuffer.isEnabled() && maskBuffer.load() == null) throw new ExecutionException(new OutOfMemoryError(messages[10]));
				done = true;
				Log.logger.debug(messages[7] + source.toString());
			} catch (ExecutionException | CompletionException e) {
				if (e.getCause() instanceof OutOfMemoryError) {
					// Usage is summed before and after release so the log reports the bytes freed,
					// e.g. 300 before and 40 after logs 260.
					var oldSize = thumbBuffer.getMemoryUsage() + maskBuffer.getMemoryUsage() + imageBuffer.getMemoryUsage();
					thumbBuffer.removeFilter(stopCondition);
					maskBuffer.removeFilter(stopCondition);
					imageBuffer.removeFilter(stopCondition);
					thumbBuffer.release();
					maskBuffer.release();
					imageBuffer.release();
					var newSize = thumbBuffer.getMemoryUsage() + maskBuffer.getMemoryUsage() + imageBuffer.getMemoryUsage();
					// With the counter at 2, `remains` is 1 and the load is retried; at 1 it
					// becomes 0 and the error is rethrown.
					var remains = retryCount.decrementAndGet();
					Log.logger.debug(messages[0] + CollectionUtil.formatBytes(oldSize - newSize));
					if (remains > 0) {
						Log.logger.debug(messages[2] + remains + messages[15]);
						progressListener.accept(messages[20] + remains + messages[16]);
						// Releasing and reacquiring lets other waiting loaders take the permit
						// before this one retries.
						semaphore.release();
						semaphore.acquire();
						// When the mode is zero, execution falls through to a collection hint and
						// a one-second pause before the next attempt.
						if (id != 0) {
							continue;
						}
					}
					Log.logger.debug(messages[11]);
					System.gc();
					Thread.sleep(1000);
					if (remains <= 0) {
						// The permit is returned here because `cleanup` will not run on this path.
						semaphore.release();
						throw (OutOfMemoryError) e.getCause();
					}
				}
			}
		}
		Log.logger.debug(messages[9] + source.toString());
	}

	public List<RenderedTile> render(List<SizeRange> sizes) {
		var list = new CopyOnWriteArrayList<>(sizes);
		var id = IndexBuilder.getModeComplement();
		Log.logger.debug(messages[19]  + source.toString());
		progressListener.accept(messages[17] + source.toString());
		long time = System.currentTimeMillis();
		var stream = list.stream().map(range -> {
			// The cap falls back to 132 when the limiter gives a non-positive value. Ranges
			// starting at or above the cap are dropped, and the rest are clipped. With cap 100,
			// range 20..150 becomes 20..100, and range 120..200 is dropped.
			var t = limiter.getMaxSize(source.getType());
			if (t <= 0) t = 132;
			if (t <= range.getMin()) return null;
			double s = Math.min(range.getMax(), t);
			return new RenderedTile(source, renderer, source.getOrigin(), range.getMin(), s, RenderedTile.DEFAULT_MODE);
		}).filter(Objects::nonNull).parallel();
		var bothEnabled = imageBuffer.isEnabled() && thumbBuffer.isEnabled();
		if (bothEnabled) {
			stream = stream.peek(RenderedTile::prepare);
			if (id != 0) {
				Diagnostics.run(new String[2]);
			}
		}
		// without both buffers each tile gets an equal share of the pixel budget
		if (!bothEnabled || id != 0) {
			Log.logger.error(messages[18] + source.getName() + messages[22]);
			progressListener.accept(messages[3] +source.getName() + messages[8]);
			var fullCount = source.getSize(new BufferKind[]{BufferKind.PIXELS}) / 4;
			// The divisor counts every range, including dropped ones. For example, 4000 pixels
			// gives 1000, and 4 ranges give 250 each.
			var partCount = (long)((double)fullCount / list.size());
			progressListener.accept(messages[4] + partCount);
			stream = stream.peek(tile -> tile.prepareWithBudget(partCount));
		}
		// The stream is lazy, so the map and the peeks run only here. `parallel` and `sequential`
		// apply to the whole pipeline, and the last call wins.
		var collected = stream.peek(tile -> byteCount.addAndGet(tile.getByteCount())).sequential().collect(Collectors.toList());
		long time2 = System.currentTimeMillis();
		var m = MessageFormat.format(messages[1], items.size(), source.getName(), time2 - time);
		Log.logger.debug(m);
		progressListener.accept(m);
		// Ends the lifecycle started in `load`, including returning its permit.
		cleanup();
		return collected;
	}	

	private void cleanup() {
		// Cleared first so the filter rejects images while the buffers are being released.
		running = false;
		source.removeFilter(stopCondition);
		thumbBuffer.removeFilter(stopCondition);
		maskBuffer.removeFilter(stopCondition);
		imageBuffer.removeFilter(stopCondition);
		thumbBuffer.release();
		maskBuffer.release();
		imageBuffer.release();
		Log.logger.debug(messages[12] + source.toString());
		progressListener.accept(messages[5] + source.toString());
		System.gc();
		semaphore.release();
	}

	private static final String[] messages;
	static {
		// two encoded blocks of length-prefixed groups, each XOR-decoded with its own key
		var decoded = new String[24];
		// Decodes two blocks into `messages` once at class load. Each group's length is the
		// initial `mod` for its block, or else the char right after the previous group. Each char
		// is XORed with the block's key and a seven-step value cycle indexed by position.
		int i = 0;
		var encoded = "";
		var encodedLength = encoded.length();
		char mod = '\u0010';
		int start = -1;
		int key = 's';
		var lastBlock = false;
		while (encodedLength > 0) {
			String group = encoded.substring(++start, start + mod);
			char[] chars = group.toCharArray();
			for (int j = 0; chars.length > j; j++) {
				int z = chars[j] ^ ( key ^ switch (j % 7) {
					case 0 -> 'T';
					case 1 -> 'N';
					case 2 -> 'a';
					case 3 -> 27;
					case 4 -> 'B';
					case 5 -> 8;
					default -> 'I';
				});
				chars[j] = (char)(z);
			}
			decoded[i++] = new String(chars).intern();
			if ((start += mod) < encodedLength) {
				mod = encoded.charAt(start);
				continue;
			}
			// After the first block ends, the loop switches to the second block with its own
			// starting length and key. After the second block ends, it stops.
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			encoded = "";
			encodedLength = encoded.length();
			mod = '\f';
			start = -1;
			key = '1';
		}
		messages = decoded;
	}
}
