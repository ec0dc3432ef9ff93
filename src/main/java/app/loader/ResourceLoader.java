/*
 * Loader for Integer models that gets a context plus the registry's Uri-to-InputStream loader and
 * passes both to ContextBaseLoader. The nested factory looks up that Uri loader each time it
 * builds a loader.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import model.ContextBaseLoader;
import model.LoaderRegistry;
import model.ModelLoader;
import model.ModelLoaderFactory;

public class ResourceLoader extends ContextBaseLoader<InputStream> {

	public ResourceLoader(Context context, ModelLoader<Uri, InputStream> uriLoader) {
		super(context, uriLoader);
	}

	public static class ResourceLoaderFactory implements ModelLoaderFactory<Integer, InputStream> {
		@Override
		public ModelLoader<Integer, InputStream> build(Context context, LoaderRegistry registry) {
			return new ResourceLoader(context, registry.getLoader(Uri.class, InputStream.class));
		}

		@Override
		public void teardown() {
			// No-op
		}
	}
}
