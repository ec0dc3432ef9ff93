/*
 * Robolectric tests that run the loader registry end to end. Every model type is registered
 * against InputStream, and each load builds a fetcher, reads all its bytes and cleans up. The
 * tests cover local sources (asset, file path, raw resource, byte array), an unsupported scheme,
 * HTTP through a local server, and the least-recently-used order of ModelCache.
 */
package app.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.net.Uri;

import com.makeshop.powerapp.caliope1.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import fetcher.DataFetcher;
import model.LoaderRegistry;
import model.ModelCache;
import model.UrlModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the Context, Uri, resources and assets on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class LoaderTest {
    /**
     * Each test gets fresh files, and they are deleted after the test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final LoaderRegistry registry = new LoaderRegistry(context);

    /**
     * JUnit makes a new instance for each test, so each test gets its own registry. Every model
     * class is paired with InputStream, so none of these registrations replaces another.
     */
    public LoaderTest() {
        registry.register(UrlModel.class, InputStream.class, new CachingStreamLoader.CachingStreamLoaderFactory());
        registry.register(Uri.class, InputStream.class, new AssetLoader.AssetLoaderFactory());
        registry.register(String.class, InputStream.class, new StringLoader.StringLoaderFactory());
        registry.register(File.class, InputStream.class, new FileLoader.FileLoaderFactory());
        registry.register(Integer.class, InputStream.class, new ResourceLoader.ResourceLoaderFactory());
        registry.register(URL.class, InputStream.class, new UrlLoader.UrlLoaderFactory());
        registry.register(byte[].class, InputStream.class, new ByteArrayLoader.ByteArrayLoaderFactory());
    }

    /**
     * Width and height are 0 because no fetcher shown here uses them. getLoader gives null when no
     * factory is registered, and buildLoadData gives null for an unsupported scheme; either makes
     * this throw NullPointerException.
     */
    private <T> byte[] load(Class<T> modelClass, T model) throws Exception {
        DataFetcher<InputStream> fetcher = registry.getLoader(modelClass, InputStream.class).buildLoadData(model, 0, 0);
        try {
            return fetcher.loadData().readAllBytes();
        } finally {
            // Runs even when reading fails, so the stream and any connection are released.
            fetcher.cleanup();
        }
    }

    @Test
    public void localModelsGiveTheirContent() throws Exception {
        // Expects a file Uri under /android_asset/ to read the asset sample.txt.
        assertEquals("sample asset\n", new String(load(String.class, "file:///android_asset/sample.txt")));

        File file = temp.newFile("data.txt");
        Files.write(file.toPath(), "file content".getBytes());
        assertEquals("file content", new String(load(File.class, file)));
        // The absolute path starts with "/", so the String loader is expected to treat it as a
        // file, matching the File case above.
        assertEquals("file content", new String(load(String.class, file.getPath())));

        // The raw resource read directly is the reference that the Integer loader's bytes must
        // match exactly.
        try (InputStream raw = context.getResources().openRawResource(R.layout.agree_dialog_new)) {
            assertArrayEquals(raw.readAllBytes(), load(Integer.class, R.layout.agree_dialog_new));
        }

        assertEquals("bytes", new String(load(byte[].class, "bytes".getBytes())));
        // An ftp Uri matches no branch, so the Uri loader is expected to return null instead of a
        // fetcher.
        assertNull(registry.getLoader(Uri.class, InputStream.class).buildLoadData(Uri.parse("ftp://127.0.0.1/x"), 0, 0));
    }

    @Test
    public void urlIsFetchedOverHttp() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 asks for the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/page", exchange -> {
            byte[] body = "served".getBytes(StandardCharsets.UTF_8);
            // A 200 status with a fixed length; closing the body stream ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        try {
            // The chosen port is read back from the bound address.
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
            assertEquals("served", new String(load(URL.class, new URL(url))));
            // The http scheme in the String is expected to route it to the URL loader as well.
            assertEquals("served", new String(load(String.class, url)));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void modelCacheDropsLeastRecentlyUsed() {
        // Trace with capacity 2. Putting a, then b, gives order a, b. Getting a moves a last,
        // giving b, a. Putting c makes three entries, so the eldest, b, is evicted. A new UrlModel
        // with the same text finds a because keys compare by value.
        ModelCache<UrlModel, UrlModel> cache = new ModelCache<>(2);
        UrlModel a = new UrlModel("http://127.0.0.1/a");
        cache.put(a, 0, 0, a);
        cache.put(new UrlModel("http://127.0.0.1/b"), 0, 0, a);
        assertSame(a, cache.get(new UrlModel("http://127.0.0.1/a"), 0, 0));
        cache.put(new UrlModel("http://127.0.0.1/c"), 0, 0, a);
        assertNull(cache.get(new UrlModel("http://127.0.0.1/b"), 0, 0));
        assertSame(a, cache.get(a, 0, 0));
    }
}
