package model;

import android.content.Context;

/**
 * Builds ModelLoaders; registered in a LoaderRegistry.
 */
public interface ModelLoaderFactory<T, Y> {

    ModelLoader<T, Y> build(Context context, LoaderRegistry registry);

    /**
     * LoaderRegistry calls this when another factory replaces this one.
     */
    void teardown();
}
