package app.sdk.store;

import android.text.TextUtils;

import norbelor.util.CryptoUtils2;

/**
 * Value storage implementation using a system property.
 */
public class SystemPropertyStore implements ValueStore<String> {

    /**
     * Name of the JVM-wide system property; it lives only as long as the process.
     */
    private static final String NAME = "jid";

    public SystemPropertyStore() {
    }

    @Override
    // Get stored value.
    public String get() {
        // A missing property reads as "", which the checks below turn into null.
        String val = System.getProperty(NAME, "");
        // Null/empty check.
        if (!TextUtils.isEmpty(val) && CryptoUtils2.isUuid(val)) {
            return val;
        }
        return null;
    }

    @Override
    // Set value in storage.
    public boolean set(String value) {
        // Empty or null values are refused without touching the property.
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        System.setProperty(NAME, value);
        return true;
    }
}
