/*
 * Binds a FragmentResident's view fields to views found by id in an inflated layout, sends two
 * button clicks to the fragment, and undoes both on unbind. The constructor looks up each required
 * view, stores it on the target, and attaches debounced click listeners that call onStartWorkClick
 * and onRetry. The binding keeps the target and the two clickable views so unbind can null the
 * fragment's fields and detach the listeners. Unbind may run only once per binding; afterwards
 * every bound field on the fragment is null.
 */
package com.velvafen.mobile.android.resident.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.BannerView;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentResident_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear the fragment's fields; null after unbind, which marks the binding
     * as already cleared.
     */
    private FragmentResident target;
    /**
     * Kept, like retryView, only so unbind can remove its click listener.
     */
    private View startWorkView;
    private View retryView;

    @UiThread
    public FragmentResident_ViewBinding(FragmentResident target, View source) {
        this.target = target;
        // A missing id or a view of the wrong type throws here; the quoted text names the field in
        // that error message.
        target.rvResidentList = Utils.findRequiredViewAsType(source, R.id.rv_resident_list, "field 'rvResidentList'", RecyclerView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_resident, "field 'bannerView'", BannerView.class);
        target.srlResident = Utils.findRequiredViewAsType(source, R.id.srl_resident, "field 'srlResident'", SmartRefreshLayout.class);
        target.layoutWorkStatus = Utils.findRequiredView(source, R.id.layout_work_status, "field 'layoutWorkStatus'");
        target.layoutStartWork = Utils.findRequiredView(source, R.id.layout_start_work, "field 'layoutStartWork'");
        target.layoutNoWork = Utils.findRequiredView(source, R.id.layout_no_work, "field 'layoutNoWork'");
        target.layoutRework = Utils.findRequiredView(source, R.id.layout_rework, "field 'layoutRework'");
        target.layoutRetry = Utils.findRequiredView(source, R.id.layout_retry, "field 'layoutRetry'");
        target.tvWorkTitle = Utils.findRequiredViewAsType(source, R.id.tv_work_title, "field 'tvWorkTitle'", TextView.class);
        target.tvWorkSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_work_sub_title, "field 'tvWorkSubTitle'", TextView.class);
        target.tvWorkContent = Utils.findRequiredViewAsType(source, R.id.tv_work_content, "field 'tvWorkContent'", TextView.class);
        target.tvNoWorkTitle = Utils.findRequiredViewAsType(source, R.id.tv_no_work_title, "field 'tvNoWorkTitle'", TextView.class);
        target.tvReworkTitle = Utils.findRequiredViewAsType(source, R.id.tv_rework_title, "field 'tvReworkTitle'", TextView.class);
        target.tvReworkSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_rework_sub_title, "field 'tvReworkSubTitle'", TextView.class);
        target.tvReworkContent = Utils.findRequiredViewAsType(source, R.id.tv_rework_content, "field 'tvReworkContent'", TextView.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
        // The local variable is reused for both clickable views, so each one is also saved in its
        // own field before being replaced.
        View view = Utils.findRequiredView(source, R.id.tv_work_start_work, "method 'onStartWorkClick'");
        this.startWorkView = view;
        // The debouncing listener ignores rapid repeat clicks, so a double tap does not run
        // onStartWorkClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onStartWorkClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_work_status_retry, "method 'onRetry'");
        this.retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRetry();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentResident target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling the field first means any later call hits the check above.
            this.target = null;
            target.rvResidentList = null;
            target.bannerView = null;
            target.srlResident = null;
            target.layoutWorkStatus = null;
            target.layoutStartWork = null;
            target.layoutNoWork = null;
            target.layoutRework = null;
            target.layoutRetry = null;
            target.tvWorkTitle = null;
            target.tvWorkSubTitle = null;
            target.tvWorkContent = null;
            target.tvNoWorkTitle = null;
            target.tvReworkTitle = null;
            target.tvReworkSubTitle = null;
            target.tvReworkContent = null;
            target.tabs = null;
            // The anonymous listeners capture the fragment, so removing them stops these views
            // from holding a reference to it.
            this.startWorkView.setOnClickListener(null);
            this.startWorkView = null;
            this.retryView.setOnClickListener(null);
            this.retryView = null;
        }
    }
}
