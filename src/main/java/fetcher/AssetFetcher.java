/*
 * Opens the asset at the given path when loadData runs; StreamFetcher holds the returned stream
 * and cleanup closes it. The asset path also serves as the fetcher's id.
 */
package fetcher;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens an asset.
 */
public class AssetFetcher extends StreamFetcher {
    private final AssetManager assetManager;
    private final String path;

    public AssetFetcher(AssetManager assetManager, String path) {
        this.assetManager = assetManager;
        this.path = path;
    }

    @Override
    protected InputStream open() throws IOException {
        return assetManager.open(path);
    }

    @Override
    public String getId() {
        return path;
    }
}
