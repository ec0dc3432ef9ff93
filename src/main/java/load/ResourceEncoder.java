/*
 * Narrows Encoder to encoders of Resource values and adds no methods.
 */
package load;

import engine.Resource;

public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
}
