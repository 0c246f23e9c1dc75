package app.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The distribution channel the build was made for, read from the manifest meta-data "CHANNEL";
 * the default when the manifest names none.
 */
public final class ChannelUtil {

    private static String channel;

    private ChannelUtil() {
    }

    public static synchronized String getChannel(Context context, String defaultChannel) {
        if (channel == null && context != null) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                Object value = metaData == null ? null : metaData.get("CHANNEL");
                if (value != null && !TextUtils.isEmpty(value.toString())) {
                    channel = value.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return channel == null ? defaultChannel : channel;
    }
}
