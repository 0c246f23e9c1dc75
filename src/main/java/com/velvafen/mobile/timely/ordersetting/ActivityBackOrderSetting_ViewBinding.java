/*
 * Connects ActivityBackOrderSetting to its layout. The constructor finds the alert, map, labels
 * and anchor by id and stores them in the activity's fields. Clicks on the alert and on the
 * locate, address, range, save and back controls go to onViewClicked through debounced listeners.
 * unbind, allowed once, nulls those fields and removes all six listeners.
 */
package com.velvafen.mobile.timely.ordersetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.velvafen.mobile.delivery.R;

public class ActivityBackOrderSetting_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    public ActivityBackOrderSetting target;

    /**
     * Each view field keeps a clicked view so unbind can remove its listener; of these, only the
     * alert is also an activity field.
     */
    public View viewBackOrderSettingAlert;

    public View viewLocate;

    public View viewAddress;

    public View viewRange;

    public View viewSave;

    public View viewBack;

    public ActivityBackOrderSetting_ViewBinding(final ActivityBackOrderSetting target, View source) {
        this.target = target;

        View view;
        // The alert is both a bound field and a click target, so one lookup fills both, and a
        // plain View needs no castView.
        view = Utils.findRequiredView(source, R.id.ll_back_order_setting_alert, "field 'vBackOrderSettingAlert' and method 'onViewClicked'");
        target.vBackOrderSettingAlert = view;
        viewBackOrderSettingAlert = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener forwards the clicked view itself, and onViewClicked tells the six
                // apart by id.
                target.onViewClicked(v);
            }
        });
        // Required lookups throw IllegalStateException if the layout lacks the id, so the activity
        // never holds a missing view.
        target.mapView = Utils.findRequiredViewAsType(source, R.id.tmv_back_order_setting, "field 'mapView'", MapView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvRange = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tvRange'", TextView.class);
        target.ivAnchor = Utils.findRequiredViewAsType(source, R.id.iv_anchor, "field 'ivAnchor'", ImageView.class);
        // A click-only view: the activity has no field for it, so it is kept only in this binding.
        view = Utils.findRequiredView(source, R.id.fl_locate, "method 'onViewClicked'");
        viewLocate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.gc_address, "method 'onViewClicked'");
        viewAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.gc_range, "method 'onViewClicked'");
        viewRange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ActivityBackOrderSetting target = this.target;
        // A second unbind throws here because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the five bound fields are cleared; the click-only views were never stored in the
        // activity.
        target.vBackOrderSettingAlert = null;
        target.mapView = null;
        target.tvAddress = null;
        target.tvRange = null;
        target.ivAnchor = null;

        // Removing the listeners drops the anonymous classes' captured reference to the activity.
        viewBackOrderSettingAlert.setOnClickListener(null);
        viewBackOrderSettingAlert = null;
        viewLocate.setOnClickListener(null);
        viewLocate = null;
        viewAddress.setOnClickListener(null);
        viewAddress = null;
        viewRange.setOnClickListener(null);
        viewRange = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
