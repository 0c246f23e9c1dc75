/*
 * Connects the views of the package list layout to the matching fields of a
 * BasePackageListActivity and routes taps on the confirm view to onConfirmClick. The constructor
 * looks each view up by id inside source and stores it on the target; unbind reverses this by
 * nulling every bound field and detaching the click listener, and may run only once per binding.
 */
package com.velvafen.mobile.android.land.order.operation.base;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.google.android.material.appbar.AppBarLayout;

public class BasePackageListActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a second call.
     */
    private BasePackageListActivity target;
    /**
     * Kept only so unbind can remove the click listener set on it.
     */
    private View confirmView;

    @UiThread
    public BasePackageListActivity_ViewBinding(BasePackageListActivity target, View source) {
        this.target = target;
        // Each required lookup throws if the id is absent from source or the view is not of the
        // requested type, so a layout lacking any of these ids fails at bind time rather than
        // later.
        target.tvPackageListPackageCount = Utils.findRequiredViewAsType(source, R.id.tv_package_list_package_count, "field \'tvPackageListPackageCount\'", TextView.class);
        target.divider = Utils.findRequiredView(source, R.id.divider_package_count, "field \'divider\'");
        target.tvPackageListPackageCount2 = Utils.findRequiredViewAsType(source, R.id.tv_package_list_package_count2, "field \'tvPackageListPackageCount2\'", TextView.class);
        target.rcvPackageListPackage = Utils.findRequiredViewAsType(source, R.id.rcv_package_list_package, "field \'rcvPackageListPackage\'", RecyclerView.class);
        // One lookup serves both the field and the click handler; the description names both so a
        // missing-view error points at each use.
        View v = Utils.findRequiredView(source, R.id.tv_package_list_confirm, "field \'tvPackageListConfirm\' and method \'onConfirmClick\'");
        target.tvPackageListConfirm = Utils.castView(v, R.id.tv_package_list_confirm, "field \'tvPackageListConfirm\'", TextView.class);
        confirmView =v;
        // The debouncing listener drops taps that arrive before the previous one has been handled,
        // so a quick double tap calls onConfirmClick once.
        v.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onConfirmClick();
            }
        });
        target.etPackageList = Utils.findRequiredViewAsType(source, R.id.et_package_list, "field \'etPackageList\'", EditText.class);
        target.ivPackageListClear = Utils.findRequiredViewAsType(source, R.id.iv_package_list_clear, "field \'ivPackageListClear\'", ImageView.class);
        target.ablPackageList = Utils.findRequiredViewAsType(source, R.id.abl_package_list, "field \'ablPackageList\'", AppBarLayout.class);
        target.rlPackageListEdit = Utils.findRequiredViewAsType(source, R.id.rl_package_list_edit, "field \'rlPackageListEdit\'", RelativeLayout.class);
        target.tvPackageListTitle = Utils.findRequiredViewAsType(source, R.id.tv_package_list_list_title, "field \'tvPackageListTitle\'", TextView.class);
        target.tvPackageListScan = Utils.findRequiredViewAsType(source, R.id.tv_package_list_scan, "field \'tvPackageListScan\'", TextView.class);
        target.ivPackageListCountIcon = Utils.findRequiredViewAsType(source, R.id.iv_package_list_count_icon, "field \'ivPackageListCountIcon\'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BasePackageListActivity target = this.target;
        if(target == null) {
            // A second unbind throws here instead of passing silently.
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields so this binding no longer refers to the activity.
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
        // Removing the listener drops the view's reference to the target captured by the click
        // callback.
        confirmView.setOnClickListener((View.OnClickListener)null);
        confirmView = null;
    }
}
