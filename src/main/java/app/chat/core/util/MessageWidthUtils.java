package app.chat.core.util;

import android.content.Context;

import app.chat.util.DensityUtils;

/** A voice message's bubble width: 70 dp, and 4 dp more for each second up to a minute. */
public final class MessageWidthUtils {

    private MessageWidthUtils() {
    }

    public static int calculateWidth(Context context, int seconds) {
        return DensityUtils.dp2px(context, 70 + 4 * Math.max(0, Math.min(seconds, 60)));
    }
}
