package model;

import android.net.Uri;

import java.io.File;

import fetcher.DataFetcher;

/**
 * Loads a String through the Uri loader: a path starting with "/" or without a scheme is a file.
 */
public class StringBaseLoader<T> implements ModelLoader<String, T> {
    private final ModelLoader<Uri, T> uriLoader;

    public StringBaseLoader(ModelLoader<Uri, T> uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public DataFetcher<T> buildLoadData(String model, int width, int height) {
        // Strings starting with "/" are never parsed, so they always become file Uris. A string
        // with no scheme, such as data.txt, becomes one as well.
        Uri uri = model.startsWith("/") ? null : Uri.parse(model);
        if (uri == null || uri.getScheme() == null) {
            uri = Uri.fromFile(new File(model));
        }
        return uriLoader.buildLoadData(uri, width, height);
    }
}
