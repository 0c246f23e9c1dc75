package app.common.permission;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;

import app.dialog.callback2.BaseDialogHelper;
import app.navigation.RouteNavigator;

/**
 * Auto-grab ("自动抢单") state of the courier as the order-setting answers last gave it: whether the
 * switch is shown, and its dispatch value ("0" = off).
 */
public final class AutoOrderHelper {

    public static boolean enabled;

    public static String dialogType = "0";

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

    /**
     * The alert of an order that the courier may not take here (accept answered 306): its button
     * opens the explaining page at url; onDismiss runs when it closes either way. source tells the
     * caller (3 = accept).
     */
    public static void showDialog(final Activity activity, int source, final String url, final Runnable onDismiss) {
        new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 0, "autoOrderDialog" + source)
                .setTitle("接单提醒")
                .setMessage("当前无法接单")
                .setCancelText("知道了")
                .setOtherButtons("查看详情")
                .setItemClickListener(new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object item, int status) {
                        if (status == 0 && !TextUtils.isEmpty(url)) {
                            RouteNavigator.openWebPage(activity, url);
                        }
                    }
                })
                .setDismissListener(new MultiDialogView.DismissListener() {
                    @Override
                    public void onDismiss() {
                        if (onDismiss != null) {
                            onDismiss.run();
                        }
                    }
                })
                .create()
                .show();
    }

    private AutoOrderHelper() {
    }
}
