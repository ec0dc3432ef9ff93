/*
 * Supplies the codecs for loading a File from an InputStream source. FileLoaderFactory decodes
 * files and StreamEncoder encodes streams. NullResourceEncoder.get() is returned for file
 * encoding, and the stream decoder refuses every call.
 */
package fileloader;

import java.io.File;
import java.io.InputStream;

import load.Encoder;
import load.ResourceDecoder;
import load.ResourceEncoder;

import engine.Resource;

import model.StreamEncoder;

import provider.LoadProvider;

import resource.NullResourceEncoder;

public class FileLoaderRegistry implements LoadProvider<InputStream, File> {
    @Override
    public ResourceDecoder<File, File> getFileLoaderFactory() {
        return fileLoaderFactory;
    }

    /**
     * Static and stateless, so one instance serves every registry.
     */
    private static final DefaultStreamDecoder defaultStreamDecoder = new DefaultStreamDecoder();
    private final ResourceDecoder<File, File> fileLoaderFactory = new FileLoaderFactory();
    private final Encoder<InputStream> streamEncoder = new StreamEncoder();
    @Override
    public Encoder<InputStream> getStreamEncoder() {
        return streamEncoder;
    }

    @Override
    public ResourceEncoder<File> getFileEncoder() {
        return NullResourceEncoder.get();
    }

    @Override
    public ResourceDecoder<InputStream, File> getStreamDecoder() {
        return defaultStreamDecoder;
    }

    private static class DefaultStreamDecoder implements ResourceDecoder<InputStream, File>{

        @Override
        public Resource<File> decode(InputStream source, int width, int height) {
            // Throws an Error rather than an Exception, so catch (Exception) blocks do not absorb
            // it; any path that reaches this decoder fails.
            throw new Error("You cannot decode a File from an InputStream by default, try"
                    + " either #diskCacheStratey(DiskCacheStrategy.SOURCE) to avoid this call or"
                    + " #decoder(ResourceDecoder) to replace this Decoder");
        }

        @Override
        public String getId() {
            return "";
        }
    }
}
