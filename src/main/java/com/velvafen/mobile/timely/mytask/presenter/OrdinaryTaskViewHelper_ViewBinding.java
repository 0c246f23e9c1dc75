/*
 * Connects an OrdinaryTaskViewHelper to its layout. The constructor looks up each child of the
 * source view by resource id, stores it in the helper's fields, and attaches debounced click
 * listeners that call onTipBtnClick and clickGoRewardActivities. unbind reverses this once,
 * nulling the helper's fields and detaching both listeners.
 */
package com.velvafen.mobile.timely.mytask.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.view.MyTaskListView;
import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.timely.view.ForbidKnightView;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public class OrdinaryTaskViewHelper_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    public OrdinaryTaskViewHelper target;

    /**
     * Kept only so unbind can detach the tip button's listener after the helper's own field has
     * been nulled.
     */
    public View viewTipBtn;

    public View viewGoRewardActivities;

    public OrdinaryTaskViewHelper_ViewBinding(final OrdinaryTaskViewHelper target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws an IllegalStateException naming the field if the id is
        // absent from the source view, so a layout missing any of these ids fails here rather than
        // later.
        target.contentLayout = Utils.findRequiredView(source, R.id.contentLayout, "field 'contentLayout'");
        target.listView = Utils.findRequiredViewAsType(source, R.id.task_pull_list, "field 'listView'", MyTaskListView.class);
        target.tipLL = Utils.findRequiredViewAsType(source, R.id.tip_ll, "field 'tipLL'", LinearLayout.class);
        target.tipTV = Utils.findRequiredViewAsType(source, R.id.tip_tv, "field 'tipTV'", TextView.class);
        // One lookup serves both the field and the click handler, and castView then checks the
        // view's type.
        view = Utils.findRequiredView(source, R.id.tip_btn, "field 'tipBtn' and method 'onTipBtnClick'");
        target.tipBtn = Utils.castView(view, R.id.tip_btn, "field 'tipBtn'", CommonButtonLinearLayout.class);
        viewTipBtn = view;
        // Debouncing ignores clicks until the previous click's re-enable has run, so a rapid
        // double tap calls onTipBtnClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTipBtnClick();
            }
        });
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_go_reward_activities, "field 'vGoToRewardActivities' and method 'clickGoRewardActivities'");
        target.vGoToRewardActivities = Utils.castView(view, R.id.tv_go_reward_activities, "field 'vGoToRewardActivities'", CommonButtonLinearLayout.class);
        viewGoRewardActivities = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickGoRewardActivities();
            }
        });
        target.llEmptyOperation = Utils.findRequiredViewAsType(source, R.id.ll_empty_operation, "field 'llEmptyOperation'", LinearLayout.class);
        target.tvAutoOrder = Utils.findRequiredViewAsType(source, R.id.tv_auto_order, "field 'tvAutoOrder'", TextView.class);
        target.forbidKnightView = Utils.findRequiredViewAsType(source, R.id.forbid_knight_view, "field 'forbidKnightView'", ForbidKnightView.class);
    }

    @Override
    public void unbind() {
        OrdinaryTaskViewHelper target = this.target;
        // A second unbind fails here because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentLayout = null;
        target.listView = null;
        target.tipLL = null;
        target.tipTV = null;
        target.tipBtn = null;
        target.ivEmpty = null;
        target.vGoToRewardActivities = null;
        target.llEmptyOperation = null;
        target.tvAutoOrder = null;
        target.forbidKnightView = null;

        // Removing the listeners drops the anonymous classes' captured reference to the helper.
        viewTipBtn.setOnClickListener(null);
        viewTipBtn = null;
        viewGoRewardActivities.setOnClickListener(null);
        viewGoRewardActivities = null;
    }
}
