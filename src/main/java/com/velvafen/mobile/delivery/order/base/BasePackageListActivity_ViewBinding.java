package com.velvafen.mobile.delivery.order.base;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;
import com.google.android.material.appbar.AppBarLayout;

import h.c.b;
import h.c.c_2;

/**
 * Binds the package list views to the fields of the target activity and routes the confirm and
 * cancel clicks to it.
 */
public class BasePackageListActivity_ViewBinding implements Unbinder {
    public BasePackageListActivity target;

    public View confirmView;
    public View cancelView;

    /**
     * The confirm and cancel views are kept so unbind can detach their click listeners.
     */
    public BasePackageListActivity_ViewBinding(final BasePackageListActivity target, View source) {
        this.target = target;

        target.tvPackageListPackageCount = c_2.d(source, R.id.tv_package_list_package_count, "field 'tvPackageListPackageCount'", TextView.class);
        target.divider = c_2.c(source, R.id.divider_package_count, "field 'divider'");
        target.tvPackageListPackageCount2 = c_2.d(source, R.id.tv_package_list_package_count2, "field 'tvPackageListPackageCount2'", TextView.class);
        target.rcvPackageListPackage = c_2.d(source, R.id.rcv_package_list_package, "field 'rcvPackageListPackage'", RecyclerView.class);
        // This view is looked up once and serves both as the field and as the click source; the
        // text names both for error messages.
        View view = c_2.c(source, R.id.tv_package_list_confirm, "field 'tvPackageListConfirm' and method 'onConfirmClick'");
        target.tvPackageListConfirm = c_2.a(view, R.id.tv_package_list_confirm, "field 'tvPackageListConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.onConfirmClick();
            }
        });
        target.etPackageList = c_2.d(source, R.id.et_package_list, "field 'etPackageList'", EditText.class);
        target.ivPackageListClear = c_2.d(source, R.id.iv_package_list_clear, "field 'ivPackageListClear'", ImageView.class);
        target.ablPackageList = c_2.d(source, R.id.abl_package_list, "field 'ablPackageList'", AppBarLayout.class);
        target.rlPackageListEdit = c_2.d(source, R.id.rl_package_list_edit, "field 'rlPackageListEdit'", RelativeLayout.class);
        target.tvPackageListTitle = c_2.d(source, R.id.tv_package_list_list_title, "field 'tvPackageListTitle'", TextView.class);
        target.tvPackageListScan = c_2.d(source, R.id.tv_package_list_scan, "field 'tvPackageListScan'", TextView.class);
        target.ivPackageListCountIcon = c_2.d(source, R.id.iv_package_list_count_icon, "field 'ivPackageListCountIcon'", ImageView.class);
        View view2 = c_2.c(source, R.id.ll_package_list_cancel, "field 'llPackageListCancel' and method 'onCancelClick'");
        target.llPackageListCancel = c_2.a(view2, R.id.ll_package_list_cancel, "field 'llPackageListCancel'", LinearLayout.class);
        cancelView = view2;
        view2.setOnClickListener(new b() {
            @Override
            public void a(View p0) {
                target.onCancelClick();
            }
        });
    }

    @Override
    public void unbind() {
        BasePackageListActivity target = this.target;
        // A second unbind fails fast instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped first so the binding no longer holds the activity.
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
        target.llPackageListCancel = null;

        // Clearing the listeners breaks the view-to-activity references held by the anonymous
        // listeners.
        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
