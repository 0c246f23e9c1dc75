/*
 * Binds the photos screen's views. The constructor looks up the list, the status texts, the small
 * image, the progress bar and the ok icon into the activity's fields. It binds flay_up_load both
 * to viewUpload and to debounced calls of clickReUpload. unbind works once, nulling every bound
 * field and removing that click listener; a second call throws IllegalStateException.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velvafen.mobile.delivery.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActivityMyPhotos_ViewBinding implements Unbinder {
    public ActivityMyPhotos target;

    /**
     * Kept apart from target.viewUpload so unbind can still remove the listener after clearing
     * that field.
     */
    public View uploadView;

    public ActivityMyPhotos_ViewBinding(final ActivityMyPhotos target, View source) {
        this.target = target;

        View view;
        target.rvMyPhotos = Utils.findRequiredViewAsType(source, R.id.rv_my_photos, "field 'rvMyPhotos'", RecyclerView.class);
        target.tvUpStatus = Utils.findRequiredViewAsType(source, R.id.tv_stuts, "field 'tvUpStatus'", TextView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.ivSmall = Utils.findRequiredViewAsType(source, R.id.iv_small, "field 'ivSmall'", ImageView.class);
        target.pbProgress = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'pbProgress'", ProgressBar.class);
        target.ivOk = Utils.findRequiredViewAsType(source, R.id.iv_ok, "field 'ivOk'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.flay_up_load, "field 'viewUpload' and method 'clickReUpload'");
        target.viewUpload = view;
        uploadView = view;
        // Debounced, so rapid repeat taps on the banner are ignored instead of opening several
        // re-upload dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.clickReUpload();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityMyPhotos target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a second unbind call throw.
        this.target = null;

        target.rvMyPhotos = null;
        target.tvUpStatus = null;
        target.tvProgress = null;
        target.ivSmall = null;
        target.pbProgress = null;
        target.ivOk = null;
        target.viewUpload = null;

        uploadView.setOnClickListener(null);
        uploadView = null;
    }
}
