package provider;

import java.io.File;

import load.Encoder;
import load.ResourceDecoder;
import load.ResourceEncoder;

/**
 * The decoders and encoders that load data of type T into a Z.
 */
public interface LoadProvider<T, Z> {

    /**
     * Decodes from a File; the stream decoder below decodes from T.
     */
    ResourceDecoder<File, Z> getFileLoaderFactory();

    ResourceDecoder<T, Z> getStreamDecoder();

    Encoder<T> getStreamEncoder();

    ResourceEncoder<Z> getFileEncoder();
}
