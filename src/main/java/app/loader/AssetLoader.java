/*
 * Produces InputStream fetchers for Uri models by filling in the two fetcher hooks of
 * ContextUriBaseLoader. One hook reads a named asset through the application's AssetManager, and
 * the other reads a Uri through the given context. The nested factory builds each loader with the
 * registry's UrlModel-to-InputStream loader as its delegate.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import fetcher.AssetFetcher;
import fetcher.DataFetcher;
import fetcher.UriFetcher;

import model.ContextUriBaseLoader;
import model.LoaderRegistry;
import model.ModelLoader;
import model.ModelLoaderFactory;
import model.UrlModel;

public class AssetLoader extends ContextUriBaseLoader<InputStream> {
	public AssetLoader(Context context, ModelLoader<UrlModel, InputStream> urlLoader) {
		super(context, urlLoader);
	}

	@Override
	protected DataFetcher<InputStream> buildAssetFetcher(Context context, String assetPath) {
		// The AssetManager comes from the application context, not directly from the context that
		// was passed in.
		return new AssetFetcher(context.getApplicationContext().getAssets(), assetPath);
	}

	@Override
	protected DataFetcher<InputStream> buildUriFetcher(Context context, Uri uri) {
		return new UriFetcher(context, uri);
	}

	public static class AssetLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
		@Override
		public ModelLoader<Uri, InputStream> build(Context context, LoaderRegistry registry) {
			return new AssetLoader(context, registry.getLoader(UrlModel.class, InputStream.class));
		}

		@Override
		public void teardown() {
			// No-op
		}
	}
}
