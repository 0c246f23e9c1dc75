package com.velvafen.mobile.android.activity.task;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from ActivityOrderDetail's ButterKnife 6 $$ViewInjector, which the served
 * ButterKnife 10 does not read: the bottom bar, its two buttons with their clicks, the divider and
 * the countdown notice.
 */
public class ActivityOrderDetail_ViewBinding implements Unbinder {
    private ActivityOrderDetail target;
    private View viewBottomLeft;
    private View viewBottomRight;

    public ActivityOrderDetail_ViewBinding(final ActivityOrderDetail target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.bottom_left_fl, "field 'bottomLeftFL' and method 'clickBottomLeft'");
        target.bottomLeftFL = Utils.castView(view, R.id.bottom_left_fl, "field 'bottomLeftFL'", FrameLayout.class);
        viewBottomLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBottomLeft();
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_right_fl, "field 'bottomRightFL' and method 'clickBottomRight'");
        target.bottomRightFL = Utils.castView(view, R.id.bottom_right_fl, "field 'bottomRightFL'", FrameLayout.class);
        viewBottomRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBottomRight();
            }
        });
        target.bottomLeftTV = Utils.findRequiredViewAsType(source, R.id.bottom_left_tv, "field 'bottomLeftTV'", TextView.class);
        target.bottomRightTV = Utils.findRequiredViewAsType(source, R.id.bottom_right_tv, "field 'bottomRightTV'", TextView.class);
        target.dividerView = Utils.findRequiredView(source, R.id.divider_view, "field 'dividerView'");
        target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
        target.bottomLL = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottomLL'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ActivityOrderDetail target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottomLeftFL = null;
        target.bottomRightFL = null;
        target.bottomLeftTV = null;
        target.bottomRightTV = null;
        target.dividerView = null;
        target.tvNotice = null;
        target.bottomLL = null;

        viewBottomLeft.setOnClickListener(null);
        viewBottomLeft = null;
        viewBottomRight.setOnClickListener(null);
        viewBottomRight = null;
    }
}
