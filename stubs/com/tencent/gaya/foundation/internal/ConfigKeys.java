package com.tencent.gaya.foundation.internal;

/** Stand-in for the Tencent Gaya Apollo config keys (not served): a config's stored name from its three keys. */
public final class ConfigKeys {
    private ConfigKeys() {
    }

    public static String build(String func, String driver, String key) {
        return func + "_" + driver + "_" + key;
    }

    public static String of(ApolloResponse.ConfigItem item) {
        return build(item.func, item.driver, item.key);
    }
}
