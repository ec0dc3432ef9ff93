package load;

import java.io.OutputStream;

/**
 * Writes data to an OutputStream; true when it was written.
 */
public interface Encoder<T> {

    /**
     * Failure is reported by returning false, not by an exception.
     */
    boolean encode(T data, OutputStream os);
}
