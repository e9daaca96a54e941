/*
 * Pairs a Consumer with a Messages delegate: accept forwards each value straight to the consumer,
 * and getDelegate returns the delegate fixed at construction, which is never null.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.util.Objects;
import java.util.function.Consumer;

public class ConsumerWrapper<T>  {
	@NonNull
	final Consumer<T> consumer;
	@NonNull
	final Messages delegate;

	/**
	 * A null consumer is rejected with a NullPointerException whose message comes from the string
	 * table; a null delegate is replaced by a new Key built from the other table entry.
	 */
	ConsumerWrapper(@NonNull Consumer<T> consumer, @Nullable Messages delegate) {
		this.consumer = Objects.requireNonNull(consumer, strings[1]);
		this.delegate = delegate == null ? new Key(strings[0]) : delegate;
	}

	public void accept(T t) {
		consumer.accept(t);
	}

	public Messages getDelegate() {
		return delegate;
	}

	private static final String [] strings;

	static {
		// Decodes the packed table of length-prefixed segments
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int length = "".length();
		char segmentLength = '\f';
		int position = -1;
		int[] mask = { 13, 75, 74, 33, 23, 85, 79 };
		while (length > 0) {
			position++;
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				chars[index] = (char) (chars[index] ^ (47 ^ mask[index % 7]));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) >= length)
				break;
			segmentLength = packed.charAt(position);
		}
		strings = decoded;
	}
}
