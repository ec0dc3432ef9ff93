/*
 * Wraps a java.net.URL as a UrlModel, keyed by its text, and hands it to the wrapped UrlModel
 * loader with the same size.
 */
package model;

import java.net.URL;

import fetcher.DataFetcher;

/**
 * Loads a URL through the UrlModel loader.
 */
public class UrlBaseLoader<T> implements ModelLoader<URL, T> {
    private final ModelLoader<UrlModel, T> urlLoader;

    public UrlBaseLoader(ModelLoader<UrlModel, T> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public DataFetcher<T> buildLoadData(URL model, int width, int height) {
        return urlLoader.buildLoadData(new UrlModel(model), width, height);
    }
}
