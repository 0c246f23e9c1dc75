package com.pelbeza.commons.tools;

import java.util.HashMap;

/**
 * Builds the parameter maps of the older screens' requests and logs, one put at a time.
 */
public class MapBuilder {

    public final HashMap<String, Object> params = new HashMap<>();

    public MapBuilder put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /** The map built so far, typed as the caller needs it. */
    @SuppressWarnings("unchecked")
    public <K, V> HashMap<K, V> build() {
        return (HashMap<K, V>) params;
    }

    public static MapBuilder create() {
        return new MapBuilder();
    }

    public static MapBuilder create(String key, Object value) {
        return new MapBuilder().put(key, value);
    }

    public static MapBuilder newBuilder() {
        return new MapBuilder();
    }

    public static MapBuilder of(String key, Object value) {
        return new MapBuilder().put(key, value);
    }

    public static MapBuilder of(String key, Object value, String key2, Object value2) {
        return new MapBuilder().put(key, value).put(key2, value2);
    }

    public static Params newParams(String key, Object value) {
        return new Params().add(key, value);
    }

    /** A map built with add and finished with create. */
    public static class Params {
        private final HashMap<String, Object> params = new HashMap<>();

        public Params add(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public HashMap<String, Object> create() {
            return params;
        }
    }

    /** Where the log parameters start. */
    public static class ParamsBuilder {
        private ParamsBuilder() {
        }

        public static MapBuilder create() {
            return new MapBuilder();
        }

        public static MapBuilder start() {
            return new MapBuilder();
        }
    }
}
