package engine;

/**
 * A decoded value.
 */
public interface Resource<Z> {

    /**
     * Returns the decoded value; SimpleResource returns the one it was built with.
     */
    Z get();
}
