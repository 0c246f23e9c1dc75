package app.common.permission;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import app.navigation.RouteNavigator;

/**
 * Auto-grab ("自动抢单") state of the courier as the order-setting answers last gave it: whether the
 * switch is shown, and its dispatch value ("0" = off).
 */
public final class AutoOrderHelper {

    public static boolean enabled;

    public static String dialogType;

    /** The auto-grab intro page, as the order-setting answer's link gave it. */
    public static String introUrl;

    /**
     * The "turn on auto-grab" link that the empty task lists put before their hint; a tap opens
     * the intro page. source tells the list (1 = new tasks, 2 = recommended).
     */
    public static CharSequence buildOpenSpan(final Activity activity, int source, final String url) {
        SpannableString span = new SpannableString("开启自动抢单，");
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (activity != null && !TextUtils.isEmpty(url)) {
                    RouteNavigator.openWebPage(activity, url);
                }
            }
        }, 0, span.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private AutoOrderHelper() {
    }
}
