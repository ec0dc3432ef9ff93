/*
 * Turns a byte-array model into an InputStream fetcher, creating a new ByteArrayFetcher on every
 * call. Width and height are accepted but play no part in the result. The nested factory builds
 * instances through the no-argument constructor.
 */
package app.loader;

import android.content.Context;

import java.io.InputStream;

import fetcher.ByteArrayFetcher;
import fetcher.DataFetcher;
import model.LoaderRegistry;
import model.ModelLoader;
import model.ModelLoaderFactory;

public class ByteArrayLoader implements ModelLoader<byte[], InputStream> {

	/**
	 * Passed unchanged to every ByteArrayFetcher this loader creates.
	 */
	private final String prefix;

	public ByteArrayLoader() {
		this("");
	}

	@Deprecated
	public ByteArrayLoader(String prefix) {
		this.prefix = prefix;
	}

	@Override
	public DataFetcher<InputStream> buildLoadData(byte[] model, int width, int height) {
		return buildFetcher(model, width, height);
	}

	/**
	 * Public entry point used by buildLoadData; nothing is cached between calls.
	 */
	public DataFetcher<InputStream> buildFetcher(byte[] model, int width, int height) {
		return new ByteArrayFetcher(model, prefix);
	}

	public static class ByteArrayLoaderFactory implements ModelLoaderFactory<byte[], InputStream> {
		@Override
		public ModelLoader<byte[], InputStream> build(Context context, LoaderRegistry registry) {
			return new ByteArrayLoader();
		}

		@Override
		public void teardown() {
			// No-op
		}
	}
}
