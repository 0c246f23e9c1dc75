/*
 * Connects the notice list's RecyclerView and the no-notices tip view to an ActivityNoticeService,
 * and clears both on unbind, which may run only once.
 */
package com.velvafen.mobile.android.notice;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityNoticeService_ViewBinding implements Unbinder {
    private ActivityNoticeService target;

    @UiThread
    public ActivityNoticeService_ViewBinding(ActivityNoticeService target, View source) {
        this.target = target;
        target.rvNoticeList = Utils.findRequiredViewAsType(source, R.id.rv_notice_list, "field \'rvNoticeList\'", RecyclerView.class);
        // Bound as a plain View, since only its visibility is changed.
        target.noUrgesTip = Utils.findRequiredView(source, R.id.no_urges, "field \'noUrgesTip\'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityNoticeService target = this.target;
        if(target == null) {
            // A second unbind throws here.
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.rvNoticeList = null;
        target.noUrgesTip = null;
    }
}
