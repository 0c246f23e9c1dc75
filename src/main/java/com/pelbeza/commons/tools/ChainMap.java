/*
 * Fluent wrapper around a HashMap<String, Object> for building parameter maps. put and the static
 * map factories skip null values, so such keys stay absent. create(key, value) stores its pair
 * directly through the private constructor, null included. map() hands out the live backing map.
 */
package com.pelbeza.commons.tools;

import java.util.HashMap;

public class ChainMap {

    private HashMap<String, Object> map = new HashMap<String, Object>();

    private ChainMap(String key, Object value) {
        this();
        // Direct put, so a null value is stored here.
        map.put(key, value);
    }

    private ChainMap() {

    }

    public ChainMap put(String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
        return this;
    }

    public HashMap<String, Object> map() {
        // The same instance is returned, so later puts and clear show through it.
        return map;
    }

    public void clear() {
        map.clear();
    }

    public static ChainMap create(String key, Object value) {

        return new ChainMap(key, value);
    }

    public static ChainMap create() {

        return new ChainMap();
    }

    public static ChainMap map(String key, Object value) {
        return new ChainMap().put(key, value);
    }


    public static ChainMap map(String key, Object value, String key2, Object value2) {
        return new ChainMap()
                .put(key, value)
                .put(key2, value2);
    }

    public static ChainMap map(String key, Object value, String key2, Object value2, String key3, Object value3) {
        return new ChainMap()
                .put(key, value)
                .put(key2, value2)
                .put(key3, value3);
    }

}
