/*
 * Connects the view fields of AreaFetchTaskViewHelper to views under a root view, and clears them
 * again. The constructor looks up each of eight ids as a required view of a fixed type and assigns
 * it to the matching field. unbind sets the same eight fields back to null and forgets the target,
 * so each binding can be cleared only once. After unbind, the helper's methods that touch these
 * views must not run until it is bound again.
 */
package com.velvafen.mobile.android.samecity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.MyTaskListView;

public class AreaFetchTaskViewHelper_ViewBinding implements Unbinder {
    private AreaFetchTaskViewHelper target;

    /**
     * findRequiredViewAsType fails when an id is missing under source or its view has another
     * type; the quoted text names the field in that error.
     */
    @UiThread
    public AreaFetchTaskViewHelper_ViewBinding(AreaFetchTaskViewHelper target, View source) {
        this.target = target;

        target.layNoticeAlpha = Utils.findRequiredViewAsType(source, R.id.llay_notice_alpha, "field 'layNoticeAlpha'", LinearLayout.class);
        target.tipLL = Utils.findRequiredViewAsType(source, R.id.tip_ll, "field 'tipLL'", LinearLayout.class);
        target.tipTV = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTV'", TextView.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", FrameLayout.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
        target.tipBtn = Utils.findRequiredViewAsType(source, R.id.tip_btn, "field 'tipBtn'", Button.class);
        target.tvGoHotMap = Utils.findRequiredViewAsType(source, R.id.tv_go_hot_map, "field 'tvGoHotMap'", TextView.class);
        target.taskListView = Utils.findRequiredViewAsType(source, R.id.task_pull_list, "field 'taskListView'", MyTaskListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target before the fields means a second unbind throws IllegalStateException
        // instead of nulling the fields again.
        AreaFetchTaskViewHelper target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layNoticeAlpha = null;
        target.tipLL = null;
        target.tipTV = null;
        target.contentLayout = null;
        target.ivEmpty = null;
        target.tipBtn = null;
        target.tvGoHotMap = null;
        target.taskListView = null;
    }
}
