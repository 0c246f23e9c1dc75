/*
 * Finds the work-mode screen's grid and its scrolling background in the given root and stores both
 * on ActivityWorkMode. unbind nulls both fields and throws if the bindings were already cleared.
 */
package com.velvafen.mobile.delivery.home.workmode.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityWorkMode_ViewBinding implements Unbinder {
    public ActivityWorkMode target;

    public ActivityWorkMode_ViewBinding(ActivityWorkMode activityWorkMode, View view) {
        this.target = activityWorkMode;
        activityWorkMode.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv_work_bench, "field 'mRecyclerView'", RecyclerView.class);
        // The background is bound as a plain View because the activity only changes its position.
        activityWorkMode.mBackgroundView = Utils.findRequiredView(view, R.id.iv_scroll_background_view, "field 'mBackgroundView'");
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ActivityWorkMode activityWorkMode = this.target;
        if (activityWorkMode != null) {
            this.target = null;
            activityWorkMode.mRecyclerView = null;
            activityWorkMode.mBackgroundView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
