/*
 * Wraps a J2V8 V8Array held as a plain Object and reads it by reflection, so the library is needed
 * only at runtime. The constructor rejects non-arrays, and the class and the length and get
 * methods are looked up once and cached in static fields shared by all instances.
 */
package com.jd.stat.security.v8;

import com.jd.stat.common.utils.ValueUtil;

import java.lang.reflect.Method;

/**
 * v8 array 的包装
 */
public class V8ArrayWrapper {
	private static Class v8ArrayClass;
	private final Object array;

	private static Method lengthMethod;
	private static Method getMethod;

	public V8ArrayWrapper(Object object) throws Exception {
		if (!isV8Array(object)) {
			throw new Exception("not a v8 array");
		}
		array = object;
	}

	/**
	 * Null yields null rather than an error, so a missing argument list passes through
	 * invokeCallback.
	 */
	public static V8ArrayWrapper wrap(Object object) throws Exception {
		if (object == null) {
			return null;
		}
		return new V8ArrayWrapper(object);
	}

	public static Class getV8ArrayClass() throws ClassNotFoundException {
		if (v8ArrayClass == null) {
			v8ArrayClass = Class.forName("com.eclipsesource.v8.V8Array");
		}
		return v8ArrayClass;
	}

	public int length() throws Exception {
		if (lengthMethod == null) {
			lengthMethod = array.getClass().getMethod("length");
		}
		return ValueUtil.toInt(lengthMethod.invoke(array));
	}

	/**
	 * Any throwable, such as the library being absent, counts as not an array.
	 */
	public static boolean isV8Array(Object object) {
		try {
			return getV8ArrayClass().isInstance(object);
		} catch (Throwable e) {
			return false;
		}
	}

	public Object get(int index) throws Exception {
		if (getMethod == null) {
			getMethod = array.getClass().getMethod("get", int.class);
		}
		return getMethod.invoke(array, index);
	}

	public String getString(int index) throws Exception {
		// A null element becomes the string "null".
		return String.valueOf(get(index));
	}
}
