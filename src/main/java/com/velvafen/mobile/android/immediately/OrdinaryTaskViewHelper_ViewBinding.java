/*
 * Binds OrdinaryTaskViewHelper's view fields from a root view by resource id and routes clicks on
 * three views to its clickTop, onTipBtnClick and clickGoRewardActivities handlers. a() undoes this
 * by clearing the helper's fields and detaching the listeners. The constructor must run before the
 * helper reads any bound field, and a() can run only once.
 */
package com.velvafen.mobile.android.immediately;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.MyTaskListView;

public class OrdinaryTaskViewHelper_ViewBinding implements Unbinder {
    /**
     * Set to null by a(), which marks the bindings as cleared.
     */
    private OrdinaryTaskViewHelper target;

    /**
     * The three click-source views are kept so a() can remove their listeners.
     */
    private View noticeAlphaView;
    private View tipButtonView;
    private View rewardActivitiesView;

    @UiThread
    public OrdinaryTaskViewHelper_ViewBinding(final OrdinaryTaskViewHelper target, View source) {
        this.target = target;

        target.contentLayout = Utils.a(source, R.id.contentLayout, "field 'contentLayout'");
        target.listView = Utils.a(source, R.id.task_pull_list, "field 'listView'", MyTaskListView.class);
        View llay_notice_alpha = Utils.a(source, R.id.llay_notice_alpha, "field 'layNoticeAlpha' and method 'clickTop'");
        // layNoticeAlpha is the same view that takes the clickTop listener, typed as LinearLayout.
        target.layNoticeAlpha = Utils.b(llay_notice_alpha, R.id.llay_notice_alpha, "field 'layNoticeAlpha'", LinearLayout.class);
        noticeAlphaView = llay_notice_alpha;
        // Extends ButterKnife's debouncing listener; the overridden callback forwards to the
        // helper's handler.
        llay_notice_alpha.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View view) {
                target.clickTop();
            }
        });

        target.tipLL = Utils.a(source, R.id.tip_ll, "field 'tipLL'", LinearLayout.class);
        target.tipTV = Utils.a(source, R.id.tip_tv, "field 'tipTV'", TextView.class);
        View tip_btn = Utils.a(source, R.id.tip_btn, "field 'tipBtn' and method 'onTipBtnClick'");
        target.tipBtn = Utils.b(tip_btn, R.id.tip_btn, "field 'tipBtn'", Button.class);
        tipButtonView = tip_btn;
        tip_btn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View view) {
                target.onTipBtnClick();
            }
        });

        target.ivEmpty = Utils.a(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);

        View tv_go_reward_activities = Utils.a(source, R.id.tv_go_reward_activities, "field 'vGoToRewardActivities' and method 'clickGoRewardActivities'");
        // Stored as a plain View with no cast, since the field's type is View.
        target.vGoToRewardActivities = tv_go_reward_activities;
        rewardActivitiesView = tv_go_reward_activities;
        tv_go_reward_activities.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void a(View view) {
                target.clickGoRewardActivities();
            }
        });

    }

    @Override
    @CallSuper
    public void a() {
        OrdinaryTaskViewHelper target = this.target;
        // A second call throws IllegalStateException, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentLayout = null;
        target.listView = null;
        target.layNoticeAlpha = null;
        target.tipLL = null;
        target.tipTV = null;
        target.tipBtn = null;
        target.ivEmpty = null;
        target.vGoToRewardActivities = null;

        // Removing the listeners means the views no longer reference the helper through them.
        noticeAlphaView.setOnClickListener(null);
        noticeAlphaView = null;
        tipButtonView.setOnClickListener(null);
        tipButtonView = null;
        rewardActivitiesView.setOnClickListener(null);
        rewardActivitiesView = null;
    }
}
