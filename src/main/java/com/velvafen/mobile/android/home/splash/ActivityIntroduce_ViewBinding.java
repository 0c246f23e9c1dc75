/*
 * Connects ActivityIntroduce's annotated fields and click handler to views in the inflated layout,
 * and disconnects them again. The constructor looks up the pager, the indicator and the jump text
 * by id and assigns them to the activity. unbind reverses this and may be called only once.
 */
package com.velvafen.mobile.android.home.splash;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.view.CirclePageIndicator;

public class ActivityIntroduce_ViewBinding implements Unbinder {
    private ActivityIntroduce target;

    private View viewIntroduceJump;

    @UiThread
    public ActivityIntroduce_ViewBinding(final ActivityIntroduce target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is missing from the layout or the view has the wrong
        // type, so a layout change fails fast at bind time.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.vp_banner, "field 'viewpager'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.cpi_banner, "field 'indicator'", CirclePageIndicator.class);
        view = Utils.findRequiredView(source, R.id.tv_introduce_jump, "field 'tvIntroduceJump' and method 'onViewClicked'");
        target.tvIntroduceJump = Utils.castView(view, R.id.tv_introduce_jump, "field 'tvIntroduceJump'", TextView.class);
        viewIntroduceJump = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap does not start
        // ActivityMain twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityIntroduce target = this.target;
        // A second unbind is rejected, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewpager = null;
        target.indicator = null;
        target.tvIntroduceJump = null;

        // Removing the listener drops the anonymous class's reference to the activity, so the view
        // no longer holds it.
        viewIntroduceJump.setOnClickListener(null);
        viewIntroduceJump = null;
    }
}
