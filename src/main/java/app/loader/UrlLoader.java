/*
 * Loader for java.net.URL models that wraps the registry's UrlModel-to-InputStream loader through
 * UrlBaseLoader. The nested factory looks up that loader each time it builds a loader.
 */
package app.loader;

import android.content.Context;

import java.io.InputStream;
import java.net.URL;

import model.LoaderRegistry;
import model.ModelLoader;
import model.ModelLoaderFactory;
import model.UrlBaseLoader;
import model.UrlModel;

public class UrlLoader extends UrlBaseLoader<InputStream> {

	public UrlLoader(ModelLoader<UrlModel, InputStream> urlLoader) {
		super(urlLoader);
	}

	public static class UrlLoaderFactory implements ModelLoaderFactory<URL, InputStream> {
		@Override
		public ModelLoader<URL, InputStream> build(Context context, LoaderRegistry registry) {
			return new UrlLoader(registry.getLoader(UrlModel.class, InputStream.class));
		}

		@Override
		public void teardown() {
			// No-op
		}
	}
}
