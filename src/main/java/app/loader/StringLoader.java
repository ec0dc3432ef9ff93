/*
 * Loader for String models that wraps the registry's Uri-to-InputStream loader through
 * StringBaseLoader. The nested factory looks up that Uri loader each time it builds a loader.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import model.LoaderRegistry;
import model.ModelLoader;
import model.ModelLoaderFactory;
import model.StringBaseLoader;

public class StringLoader extends StringBaseLoader<InputStream> {

	public StringLoader(ModelLoader<Uri, InputStream> uriLoader) {
		super(uriLoader);
	}

	public static class StringLoaderFactory implements ModelLoaderFactory<String, InputStream> {
		@Override
		public ModelLoader<String, InputStream> build(Context context, LoaderRegistry registry) {
			return new StringLoader(registry.getLoader(Uri.class, InputStream.class));
		}

		@Override
		public void teardown() {
			// No-op
		}
	}
}
