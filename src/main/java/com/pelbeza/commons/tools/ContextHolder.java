package com.pelbeza.commons.tools;

import android.content.Context;
import android.os.Handler;

/**
 * The older screens' name for {@link HandlerUtils}: the application context and the main-thread handler.
 */
public class ContextHolder extends HandlerUtils {

    public static final Handler mainHandler = Container.getHandler();

    private ContextHolder() {
    }

    public static Context get() {
        return Container.getContext();
    }
}
