package com.baidu.platform.comapi.wnplatform.util.text;

import android.content.Context;

/** Stand-in for the Baidu walk-navigation SDK (native, not served): only the members the AR panel in the tree calls. */
public final class TextResolver {
    public static String getText(Context context, int resId) {
        return context.getString(resId);
    }
}
