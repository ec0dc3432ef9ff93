package fetcher;

/**
 * Loads the data of one model.
 */
public interface DataFetcher<T> {

    /**
     * May open resources; callers call cleanup afterwards, also when this throws.
     */
    T loadData() throws Exception;

    /**
     * Closes what loadData opened.
     */
    void cleanup();

    String getId();
}
