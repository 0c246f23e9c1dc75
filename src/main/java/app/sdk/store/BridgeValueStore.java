package app.sdk.store;

import android.text.TextUtils;

import com.jd.security.norbelor.core.Bridge;

import norbelor.util.CryptoUtils2;

/**
 * Value storage implementation using Bridge.
 */
public class BridgeValueStore implements ValueStore<String> {

    public BridgeValueStore() {
    }

    public final <T> T callBridge(Object... args) {
        // Every call goes to bridge entry 108; the first argument picks the operation and only
        // element 0 of the result is used.
        return (T) Bridge.entry(108, args)[0];
    }

    @Override
    // Get stored value.
    public String get() {
        return readValue();
    }

    /**
     * Read persisted value.
     *
     * @return Stored string value or null
     */
    public final String readValue() {
        // Operation 3 reads the value; anything empty or not shaped like a UUID becomes null.
        final String value = (String) callBridge(3);
        return (!TextUtils.isEmpty(value) && CryptoUtils2.isUuid(value)) ? value : null;
    }

    /**
     * Persist value.
     *
     * @param newVal Value to store
     * @return true if storage succeeded
     */
    public final boolean writeValue(String newVal) {
        // Operation 2 writes; only an Integer result of 0 means success, and a null result means
        // failure.
        Object result = callBridge(2, newVal);
        if (result != null) {
            return ((Integer) result).intValue() == 0;
        }
        return false;
    }

    @Override
    public boolean set(String value) {
        return writeValue(value);
    }
}
