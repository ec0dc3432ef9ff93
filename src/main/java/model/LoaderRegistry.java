package model;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds a ModelLoaderFactory for each pair of model and data class and builds loaders from them.
 */
public class LoaderRegistry {
    private final Context context;
    /**
     * The key is the list of model class and data class; list equality makes two pairs with the
     * same classes equal. Only exact classes match, so a subclass finds no factory.
     */
    private final Map<List<Class<?>>, ModelLoaderFactory<?, ?>> factories = new HashMap<>();

    public LoaderRegistry(Context context) {
        this.context = context;
    }

    /**
     * A factory already registered for the same pair is replaced and torn down.
     */
    public <T, Y> void register(Class<T> modelClass, Class<Y> dataClass, ModelLoaderFactory<T, Y> factory) {
        // put returns the replaced factory, which is torn down after the new one is in place.
        ModelLoaderFactory<?, ?> previous = factories.put(Arrays.asList(modelClass, dataClass), factory);
        if (previous != null) {
            previous.teardown();
        }
    }

    /**
     * Builds a loader with the registered factory, or gives null when none is registered.
     */
    @SuppressWarnings("unchecked")
    public <T, Y> ModelLoader<T, Y> getLoader(Class<T> modelClass, Class<Y> dataClass) {
        ModelLoaderFactory<T, Y> factory =
                (ModelLoaderFactory<T, Y>) factories.get(Arrays.asList(modelClass, dataClass));
        // Builds a new loader on every call and gives the factory this registry so it can look up
        // other loaders.
        return factory == null ? null : factory.build(context, this);
    }
}
