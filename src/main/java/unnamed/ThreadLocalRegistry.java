package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

/**
 * Simple ThreadLocal wrapper that tracks all created instances.
 * @param <T> The type of thread-local instances.
 */
public class ThreadLocalRegistry<T> {

	@NonNull
	protected final List<T> instances = new ArrayList<>();

	@NonNull
	protected final ThreadLocal<T> local;

	ThreadLocalRegistry(Supplier<? extends T> factory) {
		final Supplier<? extends T> supplier = Objects.requireNonNull(factory);
		this.local = ThreadLocal.withInitial(() -> {
			T value = supplier.get();
			instances.add(value);
			return value;
		});
	}

	public T get() {
		return local.get();
	}

	@NonNull
	public List<T> getInstances() {
		return instances;
	}
}
