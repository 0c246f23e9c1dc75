package com.pelbeza.commons.tools;

/**
 * The older screens' name for {@link HandlerUtils}: the application context and the main-thread handler.
 */
public class BusProvider extends HandlerUtils {

    private BusProvider() {
    }
}
