/*
 * Sets HTML-formatted text on a text view, choosing the Html.fromHtml overload that the running
 * Android version supports.
 */
package app.text.html;

import android.os.Build;
import android.text.Html;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 支持Html.fromHtml 兼容
 */
public final class HtmlTextUtil {

    /**
     * Delegates directly to the compatibility method, so both entry points behave the same.
     */
    public static final void setHtmlText(AppCompatTextView textView, String html) {
        setHtmlTextCompat(textView, html);
    }

    /**
     * 如果是7.0以下，就调用Html.fromHtml(html)，如果是7.0及以上就调用Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
     */
    public static final void setHtmlTextCompat(AppCompatTextView textView, String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
        } else {
            textView.setText(Html.fromHtml(html));
        }

    }

}
