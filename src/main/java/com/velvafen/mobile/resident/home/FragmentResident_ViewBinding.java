/*
 * Binds FragmentResident's view fields to the views in its inflated layout and wires two debounced
 * click handlers, following ButterKnife's generated-binding pattern. The constructor looks up each
 * view by id and stores it directly into the fragment's fields, so the layout must contain every
 * one of them. unbind reverses this, nulling each field and detaching both listeners, and it may
 * run only once per binding.
 */
package com.velvafen.mobile.resident.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.view.BannerView;
import com.velvafen.mobile.delivery.view.CustomTabLayout;
import com.velvafen.mobile.resident.R;
import com.velvafen.mobile.ui.DraggableFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FragmentResident_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target marks the binding as already released.
     */
    public FragmentResident target;

    /**
     * The two clickable views are kept here only so unbind can remove their listeners.
     */
    public View startWorkView;


    public View retryView;

    public FragmentResident_ViewBinding(final FragmentResident target, View source) {
        this.target = target;

        // findRequiredView and findRequiredViewAsType throw if the id is missing from source or
        // the view has another type. The description string names the field in that error.
        target.residentHomeTabs = Utils.findRequiredViewAsType(source, R.id.tab_resident_home, "field 'residentHomeTabs'", CustomTabLayout.class);
        target.srlResidentHome = Utils.findRequiredViewAsType(source, R.id.srl_resident_home, "field 'srlResidentHome'", SmartRefreshLayout.class);
        target.rvResidentList = Utils.findRequiredViewAsType(source, R.id.rv_resident_list, "field 'rvResidentList'", RecyclerView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_resident, "field 'bannerView'", BannerView.class);

        // These five layouts are bound as plain Views, with no type cast.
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

        target.flBankCard = Utils.findRequiredViewAsType(source, R.id.flBankCard, "field 'flBankCard'", FrameLayout.class);
        target.draggableFrameLayout = Utils.findRequiredViewAsType(source, R.id.dfl_resident_start_work_limit, "field 'draggableFrameLayout'", DraggableFrameLayout.class);
        target.iv_resident_start_work_tip = Utils.findRequiredViewAsType(source, R.id.iv_resident_start_work_tip, "field 'iv_resident_start_work_tip'", ImageView.class);
        target.tv_resident_start_work_tip = Utils.findRequiredViewAsType(source, R.id.tv_resident_start_work_tip, "field 'tv_resident_start_work_tip'", TextView.class);
        target.flRoot = Utils.findRequiredViewAsType(source, R.id.fr_root, "field 'flRoot'", ViewGroup.class);

        // The debouncing listener ignores repeat clicks that arrive before it re-enables itself,
        // so a rapid double tap calls onStartWorkClick once.
        startWorkView = Utils.findRequiredView(source, R.id.tv_work_start_work, "method 'onStartWorkClick'");
        startWorkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onStartWorkClick();
            }
        });

        // Debounced the same way, so a rapid double tap calls onRetry once.
        retryView = Utils.findRequiredView(source, R.id.tv_work_status_retry,
            "method 'onRetry'");
        retryView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onRetry();
            }
        });
    }

    @Override
    public void unbind() {
        FragmentResident target = this.target;
        // A second unbind call fails here, because the target reference is cleared before anything
        // else.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fragment's fields drops its references to views that may already be
        // destroyed.
        target.residentHomeTabs = null;
        target.srlResidentHome = null;
        target.rvResidentList = null;
        target.bannerView = null;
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
        target.flBankCard = null;
        target.draggableFrameLayout = null;
        target.iv_resident_start_work_tip = null;
        target.tv_resident_start_work_tip = null;
        target.flRoot = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // hold the fragment.
        startWorkView.setOnClickListener(null);
        startWorkView = null;
        retryView.setOnClickListener(null);
        retryView = null;
    }
}
