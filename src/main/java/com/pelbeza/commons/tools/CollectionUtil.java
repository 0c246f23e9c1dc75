package com.pelbeza.commons.tools;

/**
 * The older screens' second name for {@link CollectionUtils}.
 */
public class CollectionUtil extends CollectionUtils {

    private CollectionUtil() {
    }
}
