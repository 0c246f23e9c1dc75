package app.commons.base.tools;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

/**
 * Tells the media store about a saved file, so that it shows in the gallery.
 */
public final class MediaScanUtil {

    private MediaScanUtil() {
    }

    public static void scanFile(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
