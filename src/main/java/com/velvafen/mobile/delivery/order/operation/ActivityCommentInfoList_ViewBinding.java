/*
 * Connects ActivityCommentInfoList to its layout. The constructor looks up the list and the price
 * label by id and assigns them to the activity's fields. It also attaches debounced click handlers
 * that forward to onClickBtnSendSms and goSetSmsDefault. The clicked views are kept so unbind can
 * detach those handlers and clear the fields.
 */
package com.velvafen.mobile.delivery.order.operation;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;

public class ActivityCommentInfoList_ViewBinding implements Unbinder {
    public ActivityCommentInfoList target;

    public View viewBtnSendSms;
    public View viewPriceRl;

    /**
     * Each lookup uses a "required" helper, which fails with an exception naming the field or
     * method if the id is absent from the inflated layout.
     */
    public ActivityCommentInfoList_ViewBinding(final ActivityCommentInfoList target, View source) {
        this.target = target;

        View view;
        target.rvCommentList = Utils.findRequiredViewAsType(source, R.id.rv_comment_list, "field 'rvCommentList'", RecyclerView.class);
        target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txtPrice, "field 'txtPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnSendSms, "method 'onClickBtnSendSms'");
        viewBtnSendSms = view;
        // A debouncing listener collapses rapid repeated taps, so a double tap does not fire two
        // send requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBtnSendSms();
            }
        });
        view = Utils.findRequiredView(source, R.id.price_rl, "method 'goSetSmsDefault'");
        viewPriceRl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goSetSmsDefault();
            }
        });
    }

    @Override
    public void unbind() {
        ActivityCommentInfoList target = this.target;
        // Unbinding is allowed once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvCommentList = null;
        target.txtPrice = null;

        // Listeners are removed so the views no longer hold the anonymous classes that reference
        // the activity.
        viewBtnSendSms.setOnClickListener(null);
        viewBtnSendSms = null;
        viewPriceRl.setOnClickListener(null);
        viewPriceRl = null;
    }
}
