/*
 * Subclasses supply only how to open their stream. loadData keeps the opened stream so that
 * cleanup can close it later, and cleanup ignores any error from close.
 */
package fetcher;

import java.io.IOException;
import java.io.InputStream;

/**
 * A fetcher whose data is a stream that cleanup closes.
 */
abstract class StreamFetcher implements DataFetcher<InputStream> {
    private InputStream stream;

    protected abstract InputStream open() throws IOException;

    @Override
    public InputStream loadData() throws IOException {
        stream = open();
        return stream;
    }

    @Override
    public void cleanup() {
        // Null when loadData never ran, or when its first open threw.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // Ignored.
            }
        }
    }
}
