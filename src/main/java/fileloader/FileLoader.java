/*
 * Decodes a File by opening it as a stream through a FileOpener. It hands that stream, with the
 * requested width and height, to the wrapped InputStream decoder and closes it afterward, whether
 * decoding succeeds or throws. The public constructor uses a shared default opener that opens a
 * FileInputStream.
 */
package fileloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import load.ResourceDecoder;

import engine.Resource;

public class FileLoader<T> implements ResourceDecoder<File, T> {
    private ResourceDecoder<InputStream, T> streamDecoder;

    private static final FileOpener defaultFileOpener = new FileOpener();
    private final FileOpener fileOpener;

    public FileLoader(ResourceDecoder<InputStream, T> streamDecoder) {
        this(streamDecoder, defaultFileOpener);
    }

    FileLoader(ResourceDecoder<InputStream, T> streamDecoder, FileOpener fileOpener) {
        this.streamDecoder = streamDecoder;
        this.fileOpener = fileOpener;
    }

    @Override
    public Resource<T> decode(File file, int width, int height)
            throws IOException {
        InputStream stream = null;
        try {
            stream = fileOpener.openStream(file);
            return streamDecoder.decode(stream, width, height);
        } finally {
            // stream is null when openStream threw, for example with FileNotFoundException, which
            // then propagates. A failure while closing is dropped, so the decode result or its
            // exception stands.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // Ignored.
                }
            }
        }
    }

    @Override
    public String getId() {
        return "";
    }

    static class FileOpener {

        public InputStream openStream(File file) throws FileNotFoundException {
            return new FileInputStream(file);
        }
    }
}
