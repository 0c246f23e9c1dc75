package com.pelbeza.commons.tools;

/**
 * A callback that receives one value, such as the result of an asynchronous search.
 */
public interface Function<T> {
    void apply(T param);
}
