package model;

import fetcher.DataFetcher;

/**
 * Turns a model of type T into a fetcher of its data of type Y.
 */
public interface ModelLoader<T, Y> {

    /**
     * May return null when the model cannot be handled, as ContextUriBaseLoader does.
     */
    DataFetcher<Y> buildLoadData(T model, int width, int height);
}
