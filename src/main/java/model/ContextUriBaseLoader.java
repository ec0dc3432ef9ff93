/*
 * Picks a fetcher by the Uri's scheme. A file Uri whose path is under /android_asset/ goes to the
 * subclass's asset fetcher. Other file, content and android.resource Uris go to its Uri fetcher.
 * http and https Uris are wrapped as UrlModel for the URL loader.
 */
package model;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import fetcher.DataFetcher;

/**
 * Loads a Uri: assets and local Uris through the fetchers that subclasses build, http and https
 * through the UrlModel loader; any other scheme gives null.
 */
public abstract class ContextUriBaseLoader<T> implements ModelLoader<Uri, T> {
    private static final String ASSET_PREFIX = "/android_asset/";

    private final Context context;
    private final ModelLoader<UrlModel, T> urlLoader;

    public ContextUriBaseLoader(Context context, ModelLoader<UrlModel, T> urlLoader) {
        this.context = context;
        this.urlLoader = urlLoader;
    }

    protected abstract DataFetcher<T> buildAssetFetcher(Context context, String assetPath);

    protected abstract DataFetcher<T> buildUriFetcher(Context context, Uri uri);

    @Override
    public DataFetcher<T> buildLoadData(Uri model, int width, int height) {
        String scheme = model.getScheme();
        if (ContentResolver.SCHEME_FILE.equals(scheme) && model.getPath().startsWith(ASSET_PREFIX)) {
            return buildAssetFetcher(context, model.getPath().substring(ASSET_PREFIX.length()));
        }
        if (ContentResolver.SCHEME_FILE.equals(scheme) || ContentResolver.SCHEME_CONTENT.equals(scheme)
                || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            return buildUriFetcher(context, model);
        }
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return urlLoader.buildLoadData(new UrlModel(model.toString()), width, height);
        }
        // Any other scheme, and a missing one, gives null, so callers must check before using the
        // result.
        return null;
    }
}
