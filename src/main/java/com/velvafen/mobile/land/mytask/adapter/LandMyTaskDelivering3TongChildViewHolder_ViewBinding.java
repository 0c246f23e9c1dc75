/*
 * Connects the delivering row holder to its layout. It looks up each annotated view by id, stores
 * it in the holder's public fields, and attaches debounced click listeners that call finish,
 * finishLeftOperation and attractNewUser. unbind reverses this by clearing the fields and
 * listeners. It can run only once per binding.
 */
package com.velvafen.mobile.land.mytask.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.land.R;

public class LandMyTaskDelivering3TongChildViewHolder_ViewBinding implements Unbinder {
    /**
     * This is nulled by unbind, and unbind uses it to detect a second call.
     */
    public LandMyTaskDelivering3TongChildViewHolder target;

    /**
     * These views are kept separately so unbind can remove their click listeners after the
     * target's fields are cleared.
     */
    public View finishOrderBtnView;
    public View finishOrderLeftBtnView;
    public View llAttractNewUserView;

    /**
     * Each required lookup throws when its id is missing from source. The quoted description names
     * the field and method in that error.
     */
    public LandMyTaskDelivering3TongChildViewHolder_ViewBinding(final LandMyTaskDelivering3TongChildViewHolder target, View source) {
        this.target = target;

        target.tv3TongNum = Utils.findRequiredViewAsType(source, R.id.tv_item_land_delivering_3tong_num, "field 'tv3TongNum'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.finish_order_btn, "field 'finishOrderBtn' and method 'finish'");
        target.finishOrderBtn = Utils.castView(view, R.id.finish_order_btn, "field 'finishOrderBtn'", TextView.class);
        finishOrderBtnView = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so a double
        // tap does not start finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.finish();
            }
        });
        target.tvFinishOrderLeftBtn = Utils.findRequiredViewAsType(source, R.id.tv_finish_order_left_btn, "field 'tvFinishOrderLeftBtn'", TextView.class);
        target.finishOrderLeftBtn = Utils.findRequiredView(source, R.id.finish_order_left_btn, "field 'finishOrderLeftBtn' and method 'finishLeftOperation'");
        finishOrderLeftBtnView = target.finishOrderLeftBtn;
        finishOrderLeftBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.finishLeftOperation();
            }
        });
        target.finishOrderLl = Utils.findRequiredView(source, R.id.finish_order_ll, "field 'finishOrderLl'");
        target.llAttractNewUser = Utils.findRequiredView(source, R.id.gc_attract_new_user, "field 'llAttractNewUser' and method 'attractNewUser'");
        llAttractNewUserView = target.llAttractNewUser;
        llAttractNewUserView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.attractNewUser();
            }
        });
        target.tvAttractNewUser = Utils.findRequiredViewAsType(source, R.id.tv_attract_new_user, "field 'tvAttractNewUser'", TextView.class);
        target.tvTelStatus = Utils.findRequiredViewAsType(source, R.id.tv_tel_status, "field 'tvTelStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        LandMyTaskDelivering3TongChildViewHolder target = this.target;
        // A second unbind throws here, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tv3TongNum = null;
        target.finishOrderBtn = null;
        target.tvFinishOrderLeftBtn = null;
        target.finishOrderLeftBtn = null;
        target.finishOrderLl = null;
        target.llAttractNewUser = null;
        target.tvAttractNewUser = null;
        target.tvTelStatus = null;

        // The listeners are removed so the views no longer call into the released holder.
        finishOrderBtnView.setOnClickListener(null);
        finishOrderBtnView = null;
        finishOrderLeftBtnView.setOnClickListener(null);
        finishOrderLeftBtnView = null;
        llAttractNewUserView.setOnClickListener(null);
        llAttractNewUserView = null;
    }
}
