/*
 * Fills a title view and a body view from an order's additional remark and colors them by display
 * style or order state, returning whether anything was bound. It returns false early when either
 * view or the remark is null, or when title and body are both empty. Style 1 takes precedence over
 * the state. Afterwards the view for any empty part is hidden, and this method never makes a view
 * visible again.
 */
package order.detail.binder;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.pojo.OrderAdditionalRemark;

import androidx.core.content.ContextCompat;

import app.util3.ViewUtils;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.Nullable;

public final class OrderRemarkBinder {
    /**
     * Holds the single instance created in the static block; bindRemark is static and does not use
     * it.
     */
    public static final OrderRemarkBinder instance;

    @JvmStatic
    public static final boolean bindRemark(@Nullable OrderAdditionalRemark remark, int state, int shownStyle, @Nullable TextView textView, @Nullable TextView textView2) {
        if (textView == null || textView2 == null || remark == null) {
            return false;
        }
        String title2 = remark.getTitle();
        // Nothing to show when both title and body are empty
        if (title2 == null || title2.length() == 0) {
            String body = remark.getBody();
            if (body == null || body.length() == 0) {
                return false;
            }
        }
        // Colors are resolved against the body view's context.
        Context context = textView2.getContext();
        textView.setText(remark.getTitle());
        textView2.setText(remark.getBody());
        // Style 1 uses orange_ff7d00 for both views, always clears the body view's compound
        // drawables, and returns without looking at the state.
        if (shownStyle == 1) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.orange_ff7d00));
            textView2.setTextColor(ContextCompat.getColor(context, R.color.orange_ff7d00));
            textView2.setCompoundDrawables(null, null, null, null);
            if (TextUtils.isEmpty(remark.getBody())) {
                ViewUtils.activityStateChecker.hide(textView2);
            }
            if (TextUtils.isEmpty(remark.getTitle())) {
                ViewUtils.activityStateChecker.hide(textView);
            }
            return true;
        }
        // States 5, 9 and 40 get orange_ff8000, and states 10 and 41 get black_333333; any other
        // state leaves the current colors unchanged.
        if (state != 5) {
            if (state != 10) {
                if (state != 9) {
                    if (state == 40) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.orange_ff8000));
                        textView2.setTextColor(ContextCompat.getColor(context, R.color.orange_ff8000));
                    } else if (state == 41) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.black_333333));
                        textView2.setTextColor(ContextCompat.getColor(context, R.color.black_333333));
                    }
                } else {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.orange_ff8000));
                    textView2.setTextColor(ContextCompat.getColor(context, R.color.orange_ff8000));
                }
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.black_333333));
                textView2.setTextColor(ContextCompat.getColor(context, R.color.black_333333));
            }
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.orange_ff8000));
            textView2.setTextColor(ContextCompat.getColor(context, R.color.orange_ff8000));
        }
        if (TextUtils.isEmpty(remark.getBody())) {
            ViewUtils.activityStateChecker.hide(textView2);
        }
        if (TextUtils.isEmpty(remark.getTitle())) {
            ViewUtils.activityStateChecker.hide(textView);
        } else if (ViewUtils.activityStateChecker.isHidden(textView2)) {
            textView2.setCompoundDrawables(null, null, null, null);
        }
        return true;
    }

    static {
        OrderRemarkBinder orderRemarkBinder = new OrderRemarkBinder();
        instance = orderRemarkBinder;
    }
}
