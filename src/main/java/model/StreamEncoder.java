/*
 * Copies the input to the output in 8192-byte chunks until end of stream and returns true, or
 * returns false at the first IOException. It neither closes nor flushes either stream.
 */
package model;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import load.Encoder;

/**
 * Copies a stream to the OutputStream.
 */
public class StreamEncoder implements Encoder<InputStream> {

    @Override
    public boolean encode(InputStream data, OutputStream os) {
        byte[] buffer = new byte[8192];
        int read;
        try {
            while ((read = data.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
