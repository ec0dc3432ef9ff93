package resource;

import engine.Resource;

/**
 * Holds a value and gives it back.
 */
public class SimpleResource<T> implements Resource<T> {
    private final T data;

    public SimpleResource(T data) {
        // Kept as given; a null is stored and returned by get.
        this.data = data;
    }

    @Override
    public T get() {
        return data;
    }
}
