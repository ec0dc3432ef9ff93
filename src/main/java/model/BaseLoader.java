package model;

import android.net.Uri;

import java.io.File;

import fetcher.DataFetcher;

/**
 * Loads a File through the Uri loader.
 */
public class BaseLoader<T> implements ModelLoader<File, T> {
    private final ModelLoader<Uri, T> uriLoader;

    public BaseLoader(ModelLoader<Uri, T> uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public DataFetcher<T> buildLoadData(File model, int width, int height) {
        // The File becomes a file scheme Uri, and the Uri loader decides how to fetch it.
        return uriLoader.buildLoadData(Uri.fromFile(model), width, height);
    }
}
