/*
 * Binds the package-list activity's twelve view fields by id from a source view, checking each
 * one's type. It routes debounced clicks on the confirm view to onConfirmClick, which calls the
 * subclass's submit. unbind nulls all twelve fields and detaches that listener. A second unbind
 * throws, because the target reference is cleared on the first call.
 */
package com.velvafen.mobile.android.activity.packagelist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class BasePackageListActivity_ViewBinding implements Unbinder {
    private BasePackageListActivity target;

    private View confirmView;

    @UiThread
    public BasePackageListActivity_ViewBinding(final BasePackageListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class. The quoted field name is used in that message.
        target.tvPackageListPackageCount = Utils.findRequiredViewAsType(source, R.id.tv_package_list_package_count, "field 'tvPackageListPackageCount'", TextView.class);
        // divider is a plain View field, so only presence is checked, not type.
        target.divider = Utils.findRequiredView(source, R.id.divider_package_count, "field 'divider'");
        target.tvPackageListPackageCount2 = Utils.findRequiredViewAsType(source, R.id.tv_package_list_package_count2, "field 'tvPackageListPackageCount2'", TextView.class);
        target.rcvPackageListPackage = Utils.findRequiredViewAsType(source, R.id.rcv_package_list_package, "field 'rcvPackageListPackage'", RecyclerView.class);
        // The description names both the field and the click method, so an error message covers
        // both uses of this one view.
        view = Utils.findRequiredView(source, R.id.tv_package_list_confirm, "field 'tvPackageListConfirm' and method 'onConfirmClick'");
        target.tvPackageListConfirm = Utils.castView(view, R.id.tv_package_list_confirm, "field 'tvPackageListConfirm'", TextView.class);
        // Kept only so unbind can remove the click listener from this same view.
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onConfirmClick simply calls submit, so subclasses see a confirm tap as one
                // submit call per debounced click.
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
    @CallSuper
    public void unbind() {
        // Copies the target into a local and clears the field before nulling views, so any later
        // call sees null and throws.
        BasePackageListActivity target = this.target;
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

        // Detaching the listener drops the anonymous listener's hold on the activity.
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
