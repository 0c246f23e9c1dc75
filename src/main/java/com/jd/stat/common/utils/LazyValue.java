/*
 * Caches the result of an abstract load() behind a synchronized get, so load runs under the lock
 * and concurrent callers wait for the first result. A failure is remembered: after load throws,
 * load is never tried again. Later calls rethrow the stored Exception, or throw a generic one when
 * the failure was an Error. A null result is not cached, so load runs again on each get until it
 * returns a non-null value.
 */
package com.jd.stat.common.utils;

public abstract class LazyValue<T> {
    private T v = null;
    public boolean failed = false;
    public Exception error;

    public abstract T load() throws Exception;

    public synchronized T get() throws Exception {
        if (failed) {
            if (error != null) throw error;
            throw new Exception("has error");
        }
        try {
            if (v == null) v = load();
        } catch (Throwable tr) {
            failed = true;
            if (tr instanceof Exception) {
                error = (Exception) tr;
                throw error;
            }
            throw new Exception(tr);
        }
        return v;
    }
}
