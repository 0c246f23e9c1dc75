package app.sdk.store;

import android.text.TextUtils;

import com.jd.security.norbelor.core.Bridge;

import norbelor.util.CryptoUtils2;

/**
 * Bridge store using operations 0 and 1 of entry 108, unlike BridgeValueStore's 2 and 3.
 */
public class BridgeSettingStore implements ValueStore<String> {
    public final <T> T callBridge(Object... args) {
        return (T) Bridge.entry(108, args)[0];
    }

    /** No-op constructor. */
    public BridgeSettingStore() {
    }

    @Override
    /** Get stored value. */
    public String get() {
        String value = readValue();
        // Null is returned for empty values and for any value that is not a UUID.
        if (TextUtils.isEmpty(value) || !CryptoUtils2.isUuid(value)) {
            return null;
        }
        return value;
    }

    /**
     * Get stored setting.
     *
     * @return String value or null
     */
    public final String readValue() {
        String value = (String) callBridge(1);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return value;
    }

    /**
     * Persist value through the bridge.
     *
     * @param str Value to store
     * @return true if the bridge returned 0
     */
    public final boolean writeValue(String str) {
        Object obj = callBridge(0, str);
        // Assumes the bridge returns an Integer; a null result would throw here, not return false.
        return ((Integer) obj).intValue() == 0;
    }

    @Override
    /** Set value in storage. */
    public boolean set(String str) {
        return writeValue(str);
    }
}
