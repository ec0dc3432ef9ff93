/*
 * Checks that FileLoader opens a file as a stream, passes it to its ResourceDecoder and closes it
 * afterwards, and throws FileNotFoundException for a missing file. Also checks
 * FileLoaderRegistry's four members. Its file decoder gives back the same File, and its stream
 * decoder throws. Its stream encoder copies bytes and returns true, while its file encoder returns
 * false and writes nothing.
 */
package fileloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import engine.Resource;
import load.ResourceDecoder;
import resource.SimpleResource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileLoaderTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Holds the stream the decoder was given, so the test can check afterwards that FileLoader
     * closed it.
     */
    private InputStream decoded;

    private final ResourceDecoder<InputStream, String> textDecoder = new ResourceDecoder<InputStream, String>() {
        @Override
        public Resource<String> decode(InputStream source, int width, int height) throws IOException {
            decoded = source;
            // The bytes are turned into text with the platform charset; "hello" is ASCII, so it
            // reads the same under any common default.
            return new SimpleResource<>(new String(source.readAllBytes()));
        }

        @Override
        public String getId() {
            return "text";
        }
    };

    @Test
    public void decodesFileThroughStreamDecoderAndClosesStream() throws Exception {
        File file = temp.newFile("a.txt");
        Files.write(file.toPath(), "hello".getBytes());
        FileLoader<String> loader = new FileLoader<>(textDecoder);
        assertEquals("hello", loader.decode(file, 0, 0).get());
        try {
            // Reading a closed file stream throws IOException, so a successful read means the
            // stream was left open.
            decoded.read();
            fail("stream left open");
        } catch (IOException expected) {
        }
        try {
            loader.decode(new File(temp.getRoot(), "missing"), 0, 0);
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void registryProvidesFileDecoderAndEncoders() throws Exception {
        FileLoaderRegistry registry = new FileLoaderRegistry();
        File file = temp.newFile("b.txt");
        // assertSame requires the resource to hold the very File passed in, not an equal copy.
        assertSame(file, registry.getFileLoaderFactory().decode(file, 0, 0).get());
        try {
            registry.getStreamDecoder().decode(new ByteArrayInputStream(new byte[0]), 0, 0);
            fail();
        } catch (Error expected) {
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(registry.getStreamEncoder().encode(new ByteArrayInputStream("abc".getBytes()), out));
        // The stream encoder copies the input bytes to the output unchanged.
        assertArrayEquals("abc".getBytes(), out.toByteArray());
        out.reset();
        assertFalse(registry.getFileEncoder().encode(new SimpleResource<>(file), out));
        // Writes nothing, since out was reset just before the call.
        assertEquals(0, out.size());
    }
}
