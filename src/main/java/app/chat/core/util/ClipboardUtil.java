package app.chat.core.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Copies a message's text to the clipboard. */
public final class ClipboardUtil {

    private ClipboardUtil() {
    }

    public static void copyText(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null && text != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
