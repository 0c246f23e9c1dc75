/*
 * Decides whether a failed request is tried again, based on the event's limits and two exception
 * class sets.
 */
package com.jd.stat.network;

import java.util.HashSet;

public class RetryPolicy {

    private final static HashSet<Class<?>> retryOnExceptions = new HashSet<>();
    private final static HashSet<Class<?>> noRetryExceptions = new HashSet<>();


    /**
     * The checks run in order: limit reached or retry disabled gives false, a retryOnExceptions
     * match gives true, and a noRetryExceptions match gives false. Anything else gives true. For
     * example, with maxRetries 3, a retryCount of 3 stops.
     */
    public static boolean shouldRetry(Exception e, int retryCount, StatEvent event) {
        if (retryCount >= event.getMaxRetries()) {
            return false;
        }

        if (event.isRetryDisabled()) {
            return false;
        }

        boolean r = isInstanceOfAny(retryOnExceptions, e);
        if (r) {
            return true;
        }
        r = isInstanceOfAny(noRetryExceptions, e);
        if (r) {
            return false;
        }
        return true;
    }

    /**
     * Uses isInstance, so subclasses of a listed class match too.
     */
    public static boolean isInstanceOfAny(HashSet<Class<?>> classes, Throwable e) {
        for (Class<?> class1 : classes) {
            if (class1.isInstance(e)) {
                return true;
            }
        }
        return false;
    }
}
