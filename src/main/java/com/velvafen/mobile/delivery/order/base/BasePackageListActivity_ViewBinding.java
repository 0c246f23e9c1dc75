/*
 * Binds the views of BasePackageListActivity by id and wires its confirm and cancel clicks, then
 * undoes all of it in unbind. The constructor looks each view up in source as required, so a
 * layout missing any id fails at bind time with a message naming the field. The confirm and cancel
 * views are kept in fields only so unbind can detach their listeners. unbind works once; a second
 * call throws because target is already null.
 */
package com.velvafen.mobile.delivery.order.base;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
     * Null after unbind; unbind uses that null to detect a repeated call.
     */
    public BasePackageListActivity target;

    /**
     * Held so unbind can remove the click listener set in the constructor.
     */
    public View confirmView;
    public View cancelView;

    /**
     * Every view below is required; the description strings name the field, and the method for
     * clickable views, for the error raised when an id is absent.
     */
    public BasePackageListActivity_ViewBinding(final BasePackageListActivity target, View source) {
        this.target = target;

        target.tvPackageListPackageCount = Utils.findRequiredViewAsType(source, R.id.tv_package_list_package_count, "field 'tvPackageListPackageCount'", TextView.class);
        target.divider = Utils.findRequiredView(source, R.id.divider_package_count, "field 'divider'");
        target.tvPackageListPackageCount2 = Utils.findRequiredViewAsType(source, R.id.tv_package_list_package_count2, "field 'tvPackageListPackageCount2'", TextView.class);
        target.rcvPackageListPackage = Utils.findRequiredViewAsType(source, R.id.rcv_package_list_package, "field 'rcvPackageListPackage'", RecyclerView.class);
        // Fetched as a plain View first so the same reference can be cast into the field, kept for
        // unbind and given the click listener.
        View view = Utils.findRequiredView(source, R.id.tv_package_list_confirm, "field 'tvPackageListConfirm' and method 'onConfirmClick'");
        target.tvPackageListConfirm = Utils.castView(view, R.id.tv_package_list_confirm, "field 'tvPackageListConfirm'", TextView.class);
        confirmView = view;
        // Butter Knife's debouncing listener suppresses rapid repeat clicks before calling
        // onConfirmClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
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
        // Same pattern as the confirm view, for the cancel area and onCancelClick.
        View view2 = Utils.findRequiredView(source, R.id.ll_package_list_cancel, "field 'llPackageListCancel' and method 'onCancelClick'");
        target.llPackageListCancel = Utils.castView(view2, R.id.ll_package_list_cancel, "field 'llPackageListCancel'", LinearLayout.class);
        cancelView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick();
            }
        });
    }

    @Override
    public void unbind() {
        // The field is copied and nulled before clearing, so a repeated unbind throws instead of
        // clearing twice.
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
        target.llPackageListCancel = null;

        // Listeners are removed because the anonymous classes capture target; without this the
        // views keep a reference to the activity.
        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
