/*
 * Base for fragments that size views by screen class. Each helper asks ScreenUtil.isSmallScreen,
 * converts design values with scaleDp on small screens or scalePx otherwise, writes them into the
 * view's LayoutParams and reapplies them. Subclasses supply applyLayout. refreshLayout refreshes
 * ScreenUtil's metrics and then calls it, and onConfigurationChanged triggers that so the layout
 * follows rotation or resizing.
 */
package risk.handle.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import risk.handle.util.RiskLogger;
import risk.handle.util.ScreenUtil;

public abstract class BaseLayoutFragment extends Fragment {

    public abstract void applyLayout(Activity activity);

    /**
     * Metrics are refreshed before applyLayout so the small-screen check and scaling see the new
     * configuration. A null Activity, as getActivity returns once detached, is ignored.
     */
    public void refreshLayout(Activity activity) {
        if (activity == null) {
            return;
        }
        ScreenUtil.refreshMetrics(activity);
        applyLayout(activity);
    }

    public void setTextSize(Activity activity, TextView textView, int size) {
        boolean isSmallScreen = ScreenUtil.isSmallScreen(activity);
        // Set in pixel units, so the value already scaled by ScreenUtil is not scaled again by the
        // font scale.
        int textSize = isSmallScreen ? ScreenUtil.scaleDp(activity, size) : ScreenUtil.scalePx(activity, size);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setButtonTextSize(Activity activity, Button textView, int size) {
        boolean isSmallScreen = ScreenUtil.isSmallScreen(activity);
        int textSize = isSmallScreen ? ScreenUtil.scaleDp(activity, size) : ScreenUtil.scalePx(activity, size);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setViewSize(Activity activity, View view, int size) {
        // The view must already have layout params, such as those from inflation inside a parent;
        // a null lp throws here.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        applySize(activity, lp, size);
        view.setLayoutParams(lp);
    }

    public void setViewWidthHeight(Activity activity, View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        applyWidthHeight(activity, lp, width, height);
        view.setLayoutParams(lp);
    }

    public void setViewMargins(Activity activity, View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Exact class match: only plain RelativeLayout or LinearLayout params get margins.
        // Subclasses and other param types pass through unchanged, though setLayoutParams still
        // runs.
        if (lp.getClass().equals(RelativeLayout.LayoutParams.class)) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
            setRelativeMargins(activity, rlp, left, top, right, bottom);
        } else if (lp.getClass().equals(LinearLayout.LayoutParams.class)) {
            LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) lp;
            setLinearMargins(activity, rlp, left, top, right, bottom);
        }
        view.setLayoutParams(lp);
    }

    /**
     * Same scaling choice as applySize, applied to all four margins.
     */
    public void setRelativeMargins(Activity activity, RelativeLayout.LayoutParams rlp, int left, int top, int right, int bottom) {
        boolean isSmallScreen = ScreenUtil.isSmallScreen(activity);
        if (isSmallScreen) {
            rlp.topMargin = ScreenUtil.scaleDp(activity, top);
            rlp.bottomMargin = ScreenUtil.scaleDp(activity, bottom);
            rlp.leftMargin = ScreenUtil.scaleDp(activity, left);
            rlp.rightMargin = ScreenUtil.scaleDp(activity, right);
        } else {
            rlp.topMargin = ScreenUtil.scalePx(activity, top);
            rlp.bottomMargin = ScreenUtil.scalePx(activity, bottom);
            rlp.leftMargin = ScreenUtil.scalePx(activity, left);
            rlp.rightMargin = ScreenUtil.scalePx(activity, right);
        }
    }

    public void setLinearMargins(Activity activity, LinearLayout.LayoutParams rlp, int left, int top, int right, int bottom) {
        boolean isSmallScreen = ScreenUtil.isSmallScreen(activity);
        if (isSmallScreen) {
            rlp.topMargin = ScreenUtil.scaleDp(activity, top);
            rlp.bottomMargin = ScreenUtil.scaleDp(activity, bottom);
            rlp.leftMargin = ScreenUtil.scaleDp(activity, left);
            rlp.rightMargin = ScreenUtil.scaleDp(activity, right);
        } else {
            rlp.topMargin = ScreenUtil.scalePx(activity, top);
            rlp.bottomMargin = ScreenUtil.scalePx(activity, bottom);
            rlp.leftMargin = ScreenUtil.scalePx(activity, left);
            rlp.rightMargin = ScreenUtil.scalePx(activity, right);
        }
    }

    /**
     * Negative sizes pass through unscaled, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) keep their
     * meaning. A size of 100 becomes scaleDp(100) on a small screen and scalePx(100) otherwise.
     */
    public void applySize(Activity activity, ViewGroup.LayoutParams lp, int size) {
        boolean isSmallScreen = ScreenUtil.isSmallScreen(activity);
        if (isSmallScreen) {
            lp.width = size < 0 ? size : ScreenUtil.scaleDp(activity, size);
            lp.height = size < 0 ? size : ScreenUtil.scaleDp(activity, size);
        } else {
            lp.width = size < 0 ? size : ScreenUtil.scalePx(activity, size);
            lp.height = size < 0 ? size : ScreenUtil.scalePx(activity, size);
        }
    }

    /**
     * Width and height are handled independently. For example, width -1 with height 48 keeps
     * MATCH_PARENT width and scales only the height.
     */
    public void applyWidthHeight(Activity activity, ViewGroup.LayoutParams lp, int width, int height) {
        boolean isSmallScreen = ScreenUtil.isSmallScreen(activity);
        if (isSmallScreen) {
            lp.width = width < 0 ? width : ScreenUtil.scaleDp(activity, width);
            lp.height = height < 0 ? height : ScreenUtil.scaleDp(activity, height);
        } else {
            lp.width = width < 0 ? width : ScreenUtil.scalePx(activity, width);
            lp.height = height < 0 ? height : ScreenUtil.scalePx(activity, height);
        }
    }

    /**
     * Runtime class name, so each subclass logs under its own tag.
     */
    public final String getLogTag() {
        return this.getClass().getName();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        RiskLogger.logDebug(getLogTag(), "onConfigurationChanged");
        // The fragment gets this only when its host handles the configuration change itself
        // instead of being recreated.
        refreshLayout(getActivity());
    }
}
