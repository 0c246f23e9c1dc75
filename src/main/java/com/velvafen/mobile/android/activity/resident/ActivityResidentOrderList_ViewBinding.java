package com.velvafen.mobile.android.activity.resident;

import android.view.View;
import androidx.viewpager.widget.ViewPager;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.velvafen.mobile.delivery.view.DadaViewPagerIndicator;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from ActivityResidentOrderList$$ViewInjector (ButterKnife 6), which the served ButterKnife 10 does
 * not read: the same views and listeners.
 */
public class ActivityResidentOrderList_ViewBinding implements Unbinder {
    private ActivityResidentOrderList target;

    public ActivityResidentOrderList_ViewBinding(final ActivityResidentOrderList target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.tabs, "field 'tabs'");
        target.tabs = Utils.castView(view, R.id.tabs, "field 'tabs'", DadaViewPagerIndicator.class);
        view = Utils.findRequiredView(source, R.id.pager, "field 'pager'");
        target.pager = Utils.castView(view, R.id.pager, "field 'pager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ActivityResidentOrderList target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tabs = null;
        target.pager = null;
    }
}
