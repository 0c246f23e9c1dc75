/*
 * Connects ActivityMyPhotos to its layout: it finds the seven views by id and stores them in the
 * activity's fields. It also sends clicks on the upload panel to clickReUpload. unbind clears the
 * fields and the listener again; it may be called once, and a second call throws.
 */
package com.velvafen.mobile.android.order.operation;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityMyPhotos_ViewBinding implements Unbinder {
    private ActivityMyPhotos target;

    /**
     * A separate reference to the upload panel, so unbind can still remove its listener after the
     * target's field has been cleared.
     */
    private View uploadView;

    @UiThread
    public ActivityMyPhotos_ViewBinding(final ActivityMyPhotos target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field name if the view is missing or has another type.
        target.rvMyPhotos = Utils.findRequiredViewAsType(source, R.id.rv_my_photos, "field 'rvMyPhotos'", RecyclerView.class);
        target.tvUpStatus = Utils.findRequiredViewAsType(source, R.id.tv_stuts, "field 'tvUpStatus'", TextView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.ivSmall = Utils.findRequiredViewAsType(source, R.id.iv_small, "field 'ivSmall'", ImageView.class);
        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
        target.ivOk = Utils.findRequiredViewAsType(source, R.id.iv_ok, "field 'ivOk'", ImageView.class);
        // The same view is both the viewUpload field and the click target of clickReUpload.
        View view = Utils.findRequiredView(source, R.id.flay_up_load, "field 'viewUpload' and method 'clickReUpload'");
        target.viewUpload = view;
        uploadView = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickReUpload();
            }

        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityMyPhotos target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvMyPhotos = null;
        target.tvUpStatus = null;
        target.tvProgress = null;
        target.ivSmall = null;
        target.pbProgress = null;
        target.ivOk = null;
        target.viewUpload = null;

        // Removing the listener stops the view from holding the activity once it is unbound.
        uploadView.setOnClickListener(null);
        uploadView = null;
    }
}
