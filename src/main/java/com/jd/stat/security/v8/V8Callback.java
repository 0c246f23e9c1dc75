/*
 * Java handler for script calls, given the wrapped receiver and argument array.
 */
package com.jd.stat.security.v8;

/**
 * 回调定义
 */
public interface V8Callback {
	Object invoke(V8ObjectWrapper v8Object, V8ArrayWrapper v8Array);
}
