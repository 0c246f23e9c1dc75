/*
 * Shows an HTML-formatted traffic-light tip on an order detail screen, or hides its container when
 * there is no tip. bindTrafficTip asks getTrafficTipText for the text, which yields a trimmed,
 * non-empty tip only for a FinalStateOrder while the config switch is on, and null in every other
 * case.
 */
package app.order.detail.hint;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.FinalStateOrder;

import app.config.ConfigKeys;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;

public final class TrafficTipBinder {
    /**
     * Stateless shared instance that callers use instead of constructing their own.
     */
    public static final TrafficTipBinder INSTANCE = new TrafficTipBinder();

    public final void bindTrafficTip(@Nullable View trafficTipRoot,
                                     @Nullable TextView trafficTipTextView,
                                     @Nullable BaseOrder order) {
        // Without both views nothing is changed, not even visibility.
        if (trafficTipRoot == null || trafficTipTextView == null) {
            return;
        }

        String trafficTipText = getTrafficTipText(order);

        final boolean shouldHide = trafficTipText == null || StringsKt.isBlank(trafficTipText);

        if (shouldHide) {
            trafficTipRoot.setVisibility(View.GONE);
            // The text is cleared as well, so an earlier tip does not remain in the hidden view.
            trafficTipTextView.setText("");
            return;
        }

        // Compact HTML mode turns markup such as <b> into styled text.
        trafficTipTextView.setText(
                androidx.core.text.HtmlCompat.fromHtml(trafficTipText, androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT)
        );
        trafficTipRoot.setVisibility(View.VISIBLE);
    }

    /**
     * 提取红绿灯提示文案
     */
    public final String getTrafficTipText(BaseOrder order) {
        if (!(order instanceof FinalStateOrder)) {
            return null;
        }

        if (!ConfigKeys.isOrderDetailTrafficLightDelayOpen()) {
            return null;
        }

        String tip = ((FinalStateOrder) order).getTrafficLightTip();

        // Surrounding whitespace is dropped, so "  tip " becomes "tip"; a tip of only spaces
        // becomes empty and the method returns null.
        if (tip != null) {
            CharSequence trimmed = StringsKt.trim(tip);
            tip = trimmed.toString();
        }

        if (tip == null) {
            tip = "";
        }

        return TextUtils.isEmpty(tip) ? null : tip;
    }
}
