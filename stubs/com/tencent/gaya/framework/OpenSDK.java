package com.tencent.gaya.framework;

/**
 * Stand-in for the Tencent Gaya framework's entry (not served; the newer map SDK's accessors in `mapsdk/accessor/`
 * call it): a builder or option set of the asked type for a business id and its owner class, made by its no-arg
 * constructor.
 */
public final class OpenSDK {
    public static <T> T newBuilder(int bizId, Class<?> owner, Class<T> type) {
        return create(type);
    }

    public static <T> T newKVOptions(int bizId, Class<?> owner, Class<T> type) {
        return create(type);
    }

    private static <T> T create(Class<T> type) {
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("no builder of " + type.getName(), e);
        }
    }
}
