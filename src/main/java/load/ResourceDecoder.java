package load;

import java.io.IOException;

import engine.Resource;

/**
 * Decodes a source into a Resource.
 */
public interface ResourceDecoder<T, Z> {

    /**
     * IOException reports a source that cannot be decoded.
     */
    Resource<Z> decode(T source, int width, int height) throws IOException;

    String getId();
}
