/*
 * Wraps a J2V8 V8Object held as a plain Object and reads keys, values and value types by
 * reflection, so the library is needed only at runtime. The class and the get, getKeys and getType
 * methods are looked up on first use and cached in static fields shared by all instances.
 * getObject and getArray wrap a nested value and throw when the value under the key is not of the
 * expected kind.
 */
package com.jd.stat.security.v8;

import com.jd.stat.common.utils.ValueUtil;

import java.lang.reflect.Method;

/**
 * v8 object 的包装, 通过反射操作V8Object
 */
public class V8ObjectWrapper {
    private static Class v8ObjectClass;
    private final Object v8Object;

    private static Method getMethod;
    private static Method getKeysMethod;
    private static Method getTypeMethod;

    public V8ObjectWrapper(Object object) throws Exception {
        if (!isV8Object(object)) {
            throw new Exception("not v8 object.");
        }
        v8Object = object;
    }

    /**
     * Null yields null rather than an error, so invokeCallback can pass a missing receiver
     * through.
     */
    public static V8ObjectWrapper wrap(Object object) throws Exception {
        if (object == null) {
            return null;
        }
        return new V8ObjectWrapper(object);
    }

    public V8ObjectWrapper getObject(String key) throws Exception {
        // Unlike wrap, this throws "not v8 object." on a null value, because isInstance is false
        // for null.
        return new V8ObjectWrapper(get(key));
    }

    public String getString(String key) throws Exception {
        // A null value becomes the string "null" instead of throwing.
        return String.valueOf(get(key));
    }

    public int getType(String key) throws Exception {
        if (getTypeMethod == null) {
            getTypeMethod = v8Object.getClass().getMethod("getType", String.class);
        }
        // The raw type code is converted with ValueUtil.toInt and returned without mapping.
        return ValueUtil.toInt(getTypeMethod.invoke(v8Object, key));
    }

    public static boolean isV8Object(Object obj) {
        try {
            // Any throwable, such as the library being absent, counts as not an object.
            return getV8ObjectClass().isInstance(obj);
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static Class getV8ObjectClass() throws ClassNotFoundException {
        if (v8ObjectClass == null) {
            v8ObjectClass = Class.forName("com.eclipsesource.v8.V8Object");
        }
        return v8ObjectClass;
    }

    public Object get(String key) throws Exception {
        if (getMethod == null) {
            getMethod = v8Object.getClass().getMethod("get", String.class);
        }
        return getMethod.invoke(v8Object, key);
    }

    public String[] getKeys() throws Exception {
        if (getKeysMethod == null) {
            getKeysMethod = v8Object.getClass().getMethod("getKeys");
        }
        // The result is cast to String[], so another return type throws ClassCastException.
        return (String[]) getKeysMethod.invoke(v8Object);
    }

    public V8ArrayWrapper getArray(String key) throws Exception {
        return new V8ArrayWrapper(get(key));
    }
}
