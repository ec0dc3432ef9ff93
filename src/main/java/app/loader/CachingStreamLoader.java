/*
 * Returns a UrlFetcher for a UrlModel after first routing the model through a ModelCache. If an
 * equal model is already cached, the fetcher receives the cached instance. The nested factory owns
 * one cache, created with 500, and shares it with every loader it builds, so equal models
 * requested through different loaders resolve to the same object.
 */
package app.loader;

import android.content.Context;

import java.io.InputStream;

import fetcher.DataFetcher;
import fetcher.UrlFetcher;
import model.ModelCache;
import model.ModelLoader;
import model.ModelLoaderFactory;
import model.LoaderRegistry;
import model.UrlModel;

// Reuses an equal model already held in the cache; a model not yet cached is
// stored so later loads get the same instance.
public class CachingStreamLoader implements ModelLoader<UrlModel, InputStream> {

	private final ModelCache<UrlModel, UrlModel> cache;

	public CachingStreamLoader(ModelCache<UrlModel, UrlModel> cache) {
		this.cache = cache;
	}

	@Override
	public DataFetcher<InputStream> buildLoadData(UrlModel url, int width, int height) {
		UrlModel cached = null;
		// A null cache skips canonicalizing, and the fetcher uses the model it was given.
		if (cache != null) {
			// Width and height are fixed at 0, so requested dimensions never split cache entries
			// for the same url.
			cached = cache.get(url, 0, 0);
			if (cached == null) {
				cache.put(url, 0, 0, url);
			}
		}

		UrlModel model = cached != null ? cached : url;
		return new UrlFetcher(model);
	}

	public static class CachingStreamLoaderFactory implements ModelLoaderFactory<UrlModel, InputStream> {

		/**
		 * This cache belongs to the factory instance, not to the class, so a second factory starts
		 * with an empty cache.
		 */
		private final ModelCache<UrlModel, UrlModel> cache = new ModelCache<>(500);

		@Override
		public ModelLoader<UrlModel, InputStream> build(Context context, LoaderRegistry registry) {
			return new CachingStreamLoader(cache);
		}

		@Override
		public void teardown() {
			// No-op
		}
	}
}
