/*
 * Opens a content, file or android.resource Uri through the held context's ContentResolver.
 * StreamFetcher keeps and closes the stream, and the Uri's text serves as the id.
 */
package fetcher;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a Uri through the context's ContentResolver.
 */
public class UriFetcher extends StreamFetcher {
    private final Context context;
    private final Uri uri;

    public UriFetcher(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    protected InputStream open() throws IOException {
        return context.getContentResolver().openInputStream(uri);
    }

    @Override
    public String getId() {
        return uri.toString();
    }
}
