/*
 * Links ActivityNewOrderFilterSetting's view fields to views found by id under a root view and
 * routes five clickable views to its onViewClicked. The views that got a listener are kept so
 * unbind can detach them and null the activity's fields.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.GroupCell;

/**
 * Holds the activity only between construction and unbind, and a second unbind is refused.
 */
public class ActivityNewOrderFilterSetting_ViewBinding implements Unbinder {
    private ActivityNewOrderFilterSetting target;

    /**
     * Copies of the clickable views, kept because unbind nulls the activity's own fields before it
     * removes the listeners.
     */
    private View workModeClick;
    private View vehicleClick;
    private View distancePrefClick;
    private View recommendMoreClick;
    private View listenRemindClick;

    @UiThread
    public ActivityNewOrderFilterSetting_ViewBinding(ActivityNewOrderFilterSetting target) {
        // Searches the whole window by using the decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActivityNewOrderFilterSetting_ViewBinding(final ActivityNewOrderFilterSetting target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type throws at once, with a message naming the
        // field.
        target.tvOrderFilterWorkMode = Utils.findRequiredViewAsType(source, R.id.tv_order_filter_work_mode, "field 'tvOrderFilterWorkMode'", TextView.class);
        View gcOrderFilterWorkMode = Utils.findRequiredView(source, R.id.gc_order_filter_work_mode, "field 'gcOrderFilterWorkMode' and method 'onViewClicked'");
        target.gcOrderFilterWorkMode = Utils.castView(gcOrderFilterWorkMode, R.id.gc_order_filter_work_mode, "field 'gcOrderFilterWorkMode'", GroupCell.class);
        workModeClick = gcOrderFilterWorkMode;
        // Butter Knife's debouncing listener drops a second click that arrives before the first
        // has finished posting, so double taps do not open two screens.
        gcOrderFilterWorkMode.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvOrderFilterVehicle = Utils.findRequiredViewAsType(source, R.id.tv_order_filter_vehicle, "field 'tvOrderFilterVehicle'", TextView.class);
        View gcOrderFilterVehicle = Utils.findRequiredView(source, R.id.gc_order_filter_vehicle, "field 'gcOrderFilterVehicle' and method 'onViewClicked'");
        target.gcOrderFilterVehicle = Utils.castView(gcOrderFilterVehicle, R.id.gc_order_filter_vehicle, "field 'gcOrderFilterVehicle'", GroupCell.class);
        vehicleClick = gcOrderFilterVehicle;
        gcOrderFilterVehicle.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvOrderFilterDistancePref = Utils.findRequiredViewAsType(source, R.id.tv_order_filter_distance_pref, "field 'tvOrderFilterDistancePref'", TextView.class);
        View gcOrderFilterDistancePref = Utils.findRequiredView(source, R.id.gc_order_filter_distance_pref, "field 'gcOrderFilterDistancePref' and method 'onViewClicked'");
        target.gcOrderFilterDistancePref = Utils.castView(gcOrderFilterDistancePref, R.id.gc_order_filter_distance_pref, "field 'gcOrderFilterDistancePref'", GroupCell.class);
        distancePrefClick = gcOrderFilterDistancePref;
        gcOrderFilterDistancePref.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The switch is bound through a plain click listener, so onViewClicked sees it after it
        // has toggled itself.
        View scOrderFilterRecommendMore = Utils.findRequiredView(source, R.id.sc_order_filter_recommend_more, "field 'scOrderFilterRecommendMore' and method 'onViewClicked'");
        target.scOrderFilterRecommendMore = Utils.castView(scOrderFilterRecommendMore, R.id.sc_order_filter_recommend_more, "field 'scOrderFilterRecommendMore'", SwitchCompat.class);
        recommendMoreClick = scOrderFilterRecommendMore;
        scOrderFilterRecommendMore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // This cell is only looked up and gets no click listener, so tapping the row outside the
        // switch does nothing.
        target.gcOrderFilterRecommendMore = Utils.findRequiredViewAsType(source, R.id.gc_order_filter_recommend_more, "field 'gcOrderFilterRecommendMore'", GroupCell.class);
        target.tvOrderFilterListenRemind = Utils.findRequiredViewAsType(source, R.id.tv_order_filter_listen_remind, "field 'tvOrderFilterListenRemind'", TextView.class);
        View gcOrderFilterListenRemind = Utils.findRequiredView(source, R.id.gc_order_filter_listen_remind, "field 'gcOrderFilterListenRemind' and method 'onViewClicked'");
        target.gcOrderFilterListenRemind = Utils.castView(gcOrderFilterListenRemind, R.id.gc_order_filter_listen_remind, "field 'gcOrderFilterListenRemind'", GroupCell.class);
        listenRemindClick = gcOrderFilterListenRemind;
        gcOrderFilterListenRemind.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        ActivityNewOrderFilterSetting target = this.target;
        // A repeated unbind fails here rather than dereferencing the listener views that were
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a failure part way through still blocks a second unbind.
        this.target = null;

        target.tvOrderFilterWorkMode = null;
        target.gcOrderFilterWorkMode = null;
        target.tvOrderFilterVehicle = null;
        target.gcOrderFilterVehicle = null;
        target.tvOrderFilterDistancePref = null;
        target.gcOrderFilterDistancePref = null;
        target.scOrderFilterRecommendMore = null;
        target.gcOrderFilterRecommendMore = null;
        target.tvOrderFilterListenRemind = null;
        target.gcOrderFilterListenRemind = null;

        // Removing each listener drops its reference to the activity, so the views no longer keep
        // it alive after unbinding.
        workModeClick.setOnClickListener(null);
        workModeClick = null;
        vehicleClick.setOnClickListener(null);
        vehicleClick = null;
        distancePrefClick.setOnClickListener(null);
        distancePrefClick = null;
        recommendMoreClick.setOnClickListener(null);
        recommendMoreClick = null;
        listenRemindClick.setOnClickListener(null);
        listenRemindClick = null;
    }
}
