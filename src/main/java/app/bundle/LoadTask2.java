/*
 * Pairs one FetchTask with its batching loader and a future that the loader completes with the
 * downloaded StreamSource or cancels.
 */
package app.bundle;

import java.util.concurrent.CompletableFuture;

public class LoadTask2 {
	final BundleLoader loader;
	FetchTask request;
	CompletableFuture<StreamSource> result;
	
	public LoadTask2(final BundleLoader loader, final FetchTask request) {
		this.loader = loader;
		this.request = request;
		this.result = new CompletableFuture<StreamSource>();
	}
	
	/**
	 * BundleLoader cancels the future of any invalid task and leaves it out of the batched
	 * request.
	 */
	public boolean isValid() {
		return this.result != null && this.request.isLoadingWith(this);
	}
}
