/*
 * Decodes without reading anything: the File is wrapped as-is in a FileFetcher, and width and
 * height are ignored.
 */
package fileloader;

import java.io.File;

import load.ResourceDecoder;

import engine.Resource;

public class FileLoaderFactory implements ResourceDecoder<File, File> {
    @Override
    public Resource<File> decode(File model, int width, int height) {
        return new FileFetcher(model);
    }

    @Override
    public String getId() {
        return "";
    }
}
