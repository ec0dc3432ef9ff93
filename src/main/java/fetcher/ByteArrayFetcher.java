package fetcher;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * A stream over the bytes; its id is the prefix.
 */
public class ByteArrayFetcher implements DataFetcher<InputStream> {
    private final byte[] bytes;
    private final String id;

    public ByteArrayFetcher(byte[] bytes, String id) {
        this.bytes = bytes;
        this.id = id;
    }

    @Override
    public InputStream loadData() {
        // A new stream on each call, each reading from the start; the array is shared, not copied.
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public void cleanup() {
        // Nothing was opened.
    }

    @Override
    public String getId() {
        return id;
    }
}
