package app.sdk.store;

/**
 * Generic interface for value storage operations.
 *
 * @param <T> Type of value to store
 */
public interface ValueStore<T> {

    /**
     * Get stored value.
     *
     * @return Stored value or null
     */
    public T get();

    /**
     * Set value in storage.
     *
     * @param value Value to store
     * @return true if storage succeeded
     */
    public boolean set(T value);
}
