/*
 * Loader for File models that wraps the registry's Uri-to-InputStream loader through BaseLoader.
 * The nested factory looks up that Uri loader each time it builds a loader.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;

import model.BaseLoader;
import model.LoaderRegistry;
import model.ModelLoader;
import model.ModelLoaderFactory;

public class FileLoader extends BaseLoader<InputStream> {

	public FileLoader(ModelLoader<Uri, InputStream> uriLoader) {
		super(uriLoader);
	}

	public static class FileLoaderFactory implements ModelLoaderFactory<File, InputStream> {
		@Override
		public ModelLoader<File, InputStream> build(Context context, LoaderRegistry registry) {
			return new FileLoader(registry.getLoader(Uri.class, InputStream.class));
		}

		@Override
		public void teardown() {
			// No-op
		}
	}
}
