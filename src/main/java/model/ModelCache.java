package model;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Caches a value for a model and size; holds at most size entries, the least recently used going
 * first.
 */
public class ModelCache<A, B> {
    private final Map<List<Object>, B> cache;

    public ModelCache(final int size) {
        // Access order (true) makes get move an entry to the end, so the eldest entry is the least
        // recently used. 16 and 0.75 are the usual defaults.
        cache = new LinkedHashMap<List<Object>, B>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<List<Object>, B> eldest) {
                // Runs after each put; with size 2, a third key evicts the least recently used
                // one.
                return size() > size;
            }
        };
    }

    public B get(A model, int width, int height) {
        // Finding a key depends on the model's equals; width and height are boxed to Integers.
        return cache.get(Arrays.asList(model, width, height));
    }

    public void put(A model, int width, int height, B value) {
        cache.put(Arrays.asList(model, width, height), value);
    }
}
