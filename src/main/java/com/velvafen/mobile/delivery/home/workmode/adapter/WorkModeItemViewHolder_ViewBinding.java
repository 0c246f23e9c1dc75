/*
 * Connects a work-mode card's views and clicks to WorkModeItemViewHolder and later disconnects
 * them. The constructor finds four display views and two buttons in the item root and stores them
 * on the holder. It then sets debounced listeners: both buttons call enterImmediatelyOnclick, and
 * the card container calls workModeCardOnclick. unbind nulls the holder's fields and removes all
 * three listeners, and it may be called only once.
 */
package com.velvafen.mobile.delivery.home.workmode.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout;

public class WorkModeItemViewHolder_ViewBinding implements Unbinder {
    public WorkModeItemViewHolder target;
    /**
     * These three views are held only so that unbind can clear their listeners; the card container
     * has no field on the holder.
     */
    public View viewJoinImmediately;
    public View viewEnterImmediately;
    public View viewWorkBenchCard;

    public WorkModeItemViewHolder_ViewBinding(final WorkModeItemViewHolder workModeItemViewHolder, View view) {
        this.target = workModeItemViewHolder;
        workModeItemViewHolder.mWorkBenchIcon = Utils.findRequiredViewAsType(view, R.id.im_work_mode_image, "field 'mWorkBenchIcon'", ImageView.class);
        workModeItemViewHolder.mRecentUsed = Utils.findRequiredViewAsType(view, R.id.tv_recently_used, "field 'mRecentUsed'", TextView.class);
        workModeItemViewHolder.mWorkBenchName = Utils.findRequiredViewAsType(view, R.id.tv_work_mode_name, "field 'mWorkBenchName'", TextView.class);
        workModeItemViewHolder.mWorkBenchDescription = Utils.findRequiredViewAsType(view, R.id.tv_work_bench_desc, "field 'mWorkBenchDescription'", TextView.class);
        // The description string names the field and method in the error thrown for a missing
        // view, so a layout without tv_join_immediately fails at bind time.
        View view2 = Utils.findRequiredView(view, R.id.tv_join_immediately, "field 'mJoinImmediately' and method 'enterImmediatelyOnclick'");
        workModeItemViewHolder.mJoinImmediately = Utils.castView(view2, R.id.tv_join_immediately, "field 'mJoinImmediately'", CommonButtonLinearLayout.class);
        this.viewJoinImmediately = view2;
        // The join and enter buttons share one handler; bindData decides which of them the user
        // sees.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                workModeItemViewHolder.enterImmediatelyOnclick();
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.tv_enter_immediately, "field 'mEnterImmediately' and method 'enterImmediatelyOnclick'");
        workModeItemViewHolder.mEnterImmediately = Utils.castView(view3, R.id.tv_enter_immediately, "field 'mEnterImmediately'", CommonButtonLinearLayout.class);
        this.viewEnterImmediately = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                workModeItemViewHolder.enterImmediatelyOnclick();
            }
        });
        // This view is looked up only for its click and is never cast or stored on the holder.
        View view4 = Utils.findRequiredView(view, R.id.layout_work_bench_card, "method 'workModeCardOnclick'");
        this.viewWorkBenchCard = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                workModeItemViewHolder.workModeCardOnclick();
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        WorkModeItemViewHolder workModeItemViewHolder = this.target;
        if (workModeItemViewHolder != null) {
            this.target = null;
            workModeItemViewHolder.mWorkBenchIcon = null;
            workModeItemViewHolder.mRecentUsed = null;
            workModeItemViewHolder.mWorkBenchName = null;
            workModeItemViewHolder.mWorkBenchDescription = null;
            workModeItemViewHolder.mJoinImmediately = null;
            workModeItemViewHolder.mEnterImmediately = null;
            // Removing the listeners drops the anonymous classes that capture the holder, so these
            // views no longer reach it.
            this.viewJoinImmediately.setOnClickListener(null);
            this.viewJoinImmediately = null;
            this.viewEnterImmediately.setOnClickListener(null);
            this.viewEnterImmediately = null;
            this.viewWorkBenchCard.setOnClickListener(null);
            this.viewWorkBenchCard = null;
            return;
        }
        // Reached when unbind runs a second time, because the first call set target to null.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
