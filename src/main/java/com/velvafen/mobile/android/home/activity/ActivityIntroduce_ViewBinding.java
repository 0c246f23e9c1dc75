/*
 * Binds ActivityIntroduce's pager, page indicator and jump text to views under the given root, and
 * sends taps on the jump text to onViewClicked through a debouncing listener. The jump view is
 * looked up once and serves both as the tvIntroduceJump field and as the click source. unbind
 * clears the three fields and the listener, and it throws IllegalStateException if called twice.
 */
package com.velvafen.mobile.android.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.view.CirclePageIndicator;

public class ActivityIntroduce_ViewBinding implements Unbinder {
    private ActivityIntroduce target;
    private View jumpView;

    @UiThread
    public ActivityIntroduce_ViewBinding(final ActivityIntroduce target, View source) {
        this.target = target;

        // Each lookup fails at once when its id is missing or the view has the wrong type.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.vp_banner, "field 'viewpager'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.cpi_banner, "field 'indicator'", CirclePageIndicator.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_introduce_jump, "field 'tvIntroduceJump' and method 'onViewClicked'");
        // castView checks that the view already found is a TextView, so one lookup serves both the
        // field and the click handler.
        target.tvIntroduceJump = Utils.castView(view, R.id.tv_introduce_jump, "field 'tvIntroduceJump'", TextView.class);
        jumpView = view;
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
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewpager = null;
        target.indicator = null;
        target.tvIntroduceJump = null;

        // Detaching the listener stops further taps from reaching the cleared target.
        jumpView.setOnClickListener(null);
        jumpView = null;
    }
}
