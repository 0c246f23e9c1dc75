package com.pelbeza.commons.tools;

import android.os.Handler;

/**
 * The main-thread handler of {@link Container}, under the older screens' name.
 */
public class MainHandler extends HandlerUtils {

    private MainHandler() {
    }

    public static Handler get() {
        return Container.getHandler();
    }
}
