/*
 * One shared encoder that writes nothing and returns false for every resource. get casts that
 * single instance to any type, which works because encode never reads the data.
 */
package resource;

import java.io.OutputStream;

import engine.Resource;
import load.ResourceEncoder;

/**
 * Encodes nothing.
 */
public class NullResourceEncoder<T> implements ResourceEncoder<T> {
    private static final NullResourceEncoder<?> NULL_ENCODER = new NullResourceEncoder<Object>();

    @SuppressWarnings("unchecked")
    public static <T> NullResourceEncoder<T> get() {
        return (NullResourceEncoder<T>) NULL_ENCODER;
    }

    @Override
    public boolean encode(Resource<T> data, OutputStream os) {
        return false;
    }
}
