/*
 * Binds ActivityReservationTasks' view pager and tab indicator to views looked up by id in the
 * given source view, and clears both fields again on unbind. The required-view lookup makes
 * binding fail if either id is missing or points to a view of another type.
 */
package com.velvafen.mobile.android.reservation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.DadaViewPagerIndicator;

public class ActivityReservationTasks_ViewBinding implements Unbinder {
    private ActivityReservationTasks target;

    @UiThread
    public ActivityReservationTasks_ViewBinding(ActivityReservationTasks target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.viewPagerTab = Utils.findRequiredViewAsType(source, R.id.view_pager_tab, "field 'viewPagerTab'", DadaViewPagerIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityReservationTasks target = this.target;
        // Unbinding twice throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.viewPagerTab = null;
    }
}
