/*
 * Opens an HTTP connection to the model's URL when loadData runs, refuses any status outside 2xx,
 * and returns the body stream. cleanup closes that stream and then disconnects.
 */
package fetcher;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import model.UrlModel;

/**
 * Fetches a URL with an HTTP GET; a status outside 2xx throws IOException.
 */
public class UrlFetcher extends StreamFetcher {
    private final UrlModel url;
    /**
     * Set before the status check, so cleanup still disconnects when open throws.
     */
    private HttpURLConnection connection;

    public UrlFetcher(UrlModel url) {
        this.url = url;
    }

    @Override
    protected InputStream open() throws IOException {
        connection = (HttpURLConnection) url.toURL().openConnection();
        int status = connection.getResponseCode();
        // Integer division keeps the hundreds digit: 204/100 is 2 and passes, 304/100 is 3 and
        // throws.
        if (status / 100 != 2) {
            throw new IOException("Request failed " + status + ": " + url);
        }
        return connection.getInputStream();
    }

    @Override
    public void cleanup() {
        super.cleanup();
        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public String getId() {
        return url.toString();
    }
}
