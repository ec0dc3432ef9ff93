/*
 * Builds an android.resource Uri from a resource id's package, type and entry names, then
 * delegates to the wrapped Uri loader.
 */
package model;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import fetcher.DataFetcher;

/**
 * Loads a resource id through the Uri loader, as its android.resource Uri.
 */
public class ContextBaseLoader<T> implements ModelLoader<Integer, T> {
    private final Context context;
    private final ModelLoader<Uri, T> uriLoader;

    public ContextBaseLoader(Context context, ModelLoader<Uri, T> uriLoader) {
        this.context = context;
        this.uriLoader = uriLoader;
    }

    @Override
    public DataFetcher<T> buildLoadData(Integer model, int width, int height) {
        Resources resources = context.getResources();
        Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + resources.getResourcePackageName(model) + '/'
                + resources.getResourceTypeName(model) + '/'
                + resources.getResourceEntryName(model));
        return uriLoader.buildLoadData(uri, width, height);
    }
}
