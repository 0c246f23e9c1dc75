package com.velvafen.mobile.android.activity.task;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.velvafen.mobile.delivery.view.DadaViewPagerIndicator;
import com.velvafen.mobile.android.R;

/**
 * Written by hand from ActivityTaskGroupDetail$$ViewInjector (ButterKnife 6), which the served ButterKnife 10 does not read.
 */
public class ActivityTaskGroupDetail_ViewBinding implements Unbinder {
    private ActivityTaskGroupDetail target;
    private View view_operation_btn;

    public ActivityTaskGroupDetail_ViewBinding(final ActivityTaskGroupDetail target, View source) {
        this.target = target;

        View view;
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", DadaViewPagerIndicator.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.operation_btn, "field 'grabBtn' and method 'grab'");
        target.grabBtn = Utils.castView(view, R.id.operation_btn, "field 'grabBtn'", Button.class);
        view_operation_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.grab();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityTaskGroupDetail target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabs = null;
        target.pager = null;
        target.grabBtn = null;
        view_operation_btn.setOnClickListener(null);
        view_operation_btn = null;
    }
}

