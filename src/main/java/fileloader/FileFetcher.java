/*
 * Wraps a File as a SimpleResource and adds no behavior of its own.
 */
package fileloader;

import java.io.File;

import resource.SimpleResource;

public class FileFetcher extends SimpleResource<File> {
    public FileFetcher(File model) {
        super(model);
    }
}
