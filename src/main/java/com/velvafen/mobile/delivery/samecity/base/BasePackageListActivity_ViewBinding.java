/*
 * Connects BasePackageListActivity's view fields to the views under a given root. The constructor
 * finds each view by id, stores it on the target activity and attaches the confirm click handler,
 * and unbind reverses all of this. Each lookup that carries a description string fails with an
 * exception naming that field if the id is missing from the layout.
 */
package com.velvafen.mobile.delivery.samecity.base;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.google.android.material.appbar.AppBarLayout;

public class BasePackageListActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which marks the binding as used up.
     */
    private BasePackageListActivity target;

    /**
     * Kept only so that unbind can remove the click listener from the confirm view.
     */
    private View confirmView;

    public BasePackageListActivity_ViewBinding(final BasePackageListActivity target, View source) {
        this.target = target;

        target.tvPackageListPackageCount = Utils.findRequiredViewAsType(source, R.id.tv_package_list_package_count, "field 'tvPackageListPackageCount'", TextView.class);
        target.divider = Utils.findRequiredView(source, R.id.divider_package_count, "field 'divider'");
        target.tvPackageListPackageCount2 = Utils.findRequiredViewAsType(source, R.id.tv_package_list_package_count2, "field 'tvPackageListPackageCount2'", TextView.class);
        target.rcvPackageListPackage = Utils.findRequiredViewAsType(source, R.id.rcv_package_list_package, "field 'rcvPackageListPackage'", RecyclerView.class);
        View view;
        // The confirm view is looked up as a plain View first, so one reference serves both the
        // field, after castView checks its type, and the listener.
        view = Utils.findRequiredView(source, R.id.tv_package_list_confirm, "field 'tvPackageListConfirm' and method 'onConfirmClick'");
        target.tvPackageListConfirm = Utils.castView(view, R.id.tv_package_list_confirm, "field 'tvPackageListConfirm'", TextView.class);
        confirmView = view;
        // The debouncing listener keeps quick repeated taps from each calling onConfirmClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClick();
            }
        });
        target.etPackageList = Utils.findRequiredViewAsType(source, R.id.et_package_list, "field 'etPackageList'", EditText.class);
        target.ivPackageListClear = Utils.findRequiredViewAsType(source, R.id.iv_package_list_clear, "field 'ivPackageListClear'", ImageView.class);
        target.ablPackageList = Utils.findRequiredViewAsType(source, R.id.abl_package_list, "field 'ablPackageList'", AppBarLayout.class);
        target.rlPackageListEdit = Utils.findRequiredViewAsType(source, R.id.rl_package_list_edit, "field 'rlPackageListEdit'", RelativeLayout.class);
        target.tvPackageListTitle = Utils.findRequiredViewAsType(source, R.id.tv_package_list_list_title, "field 'tvPackageListTitle'", TextView.class);
        target.tvPackageListScan = Utils.findRequiredViewAsType(source, R.id.tv_package_list_scan, "field 'tvPackageListScan'", TextView.class);
        target.ivPackageListCountIcon = Utils.findRequiredViewAsType(source, R.id.iv_package_list_count_icon, "field 'ivPackageListCountIcon'", ImageView.class);
    }

    @Override
    public void unbind() {
        BasePackageListActivity target = this.target;
        // The field is copied to a local and then set to null, so a second unbind fails fast
        // instead of clearing an activity that is no longer bound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPackageListPackageCount = null;
        target.divider = null;
        target.tvPackageListPackageCount2 = null;
        target.rcvPackageListPackage = null;
        target.tvPackageListConfirm = null;
        target.etPackageList = null;
        target.ivPackageListClear = null;
        target.ablPackageList = null;
        target.rlPackageListEdit = null;
        target.tvPackageListTitle = null;
        target.tvPackageListScan = null;
        target.ivPackageListCountIcon = null;

        // The anonymous listener captures the activity, so detaching it stops the view from
        // holding that activity.
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
