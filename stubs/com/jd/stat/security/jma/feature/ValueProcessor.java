package com.jd.stat.security.jma.feature;

/**
 * Stand-in for the stat/security SDK's value hook (not in the first commit): gives the value to store
 * for a field, from the value collected so far (null before collection).
 */
public interface ValueProcessor {
    Object process(String field, Object value);
}
