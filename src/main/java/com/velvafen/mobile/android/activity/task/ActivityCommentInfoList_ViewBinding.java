/*
 * Binds the list and price views of an ActivityCommentInfoList, and routes two clicks to its
 * methods. btnSendSms calls onClickBtnSendSms and price_rl calls goSetSmsDefault, each through a
 * debouncing listener. The two clickable views are kept here so that unbind can detach their
 * listeners.
 */
package com.velvafen.mobile.android.activity.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

public class ActivityCommentInfoList_ViewBinding implements Unbinder {
    private ActivityCommentInfoList target;
    private View sendSmsView;
    private View priceView;

    @UiThread
    public ActivityCommentInfoList_ViewBinding(final ActivityCommentInfoList activityCommentInfoList, View view) {
        this.target = activityCommentInfoList;
        activityCommentInfoList.rvCommentList = Utils.findRequiredViewAsType(view, R.id.rv_comment_list, "field 'rvCommentList'", RecyclerView.class);
        activityCommentInfoList.txtPrice = Utils.findRequiredViewAsType(view, R.id.txtPrice, "field 'txtPrice'", TextView.class);
        // A required view: layout inflation fails fast if btnSendSms is missing.
        this.sendSmsView = Utils.findRequiredView(view, R.id.btnSendSms, "method 'onClickBtnSendSms'");
        // DebouncingOnClickListener drops rapid repeat taps, which limits duplicate send requests
        // from a double tap.
        this.sendSmsView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activityCommentInfoList.onClickBtnSendSms();
            }
        });
        this.priceView = Utils.findRequiredView(view, R.id.price_rl, "method 'goSetSmsDefault'");
        this.priceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activityCommentInfoList.goSetSmsDefault();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityCommentInfoList activityCommentInfoList = this.target;
        // Guards against a second unbind after the target has been cleared.
        if (activityCommentInfoList == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        activityCommentInfoList.rvCommentList = null;
        activityCommentInfoList.txtPrice = null;
        // Listeners are detached before the references are dropped, because each anonymous
        // listener holds the activity.
        this.sendSmsView.setOnClickListener(null);
        this.sendSmsView = null;
        this.priceView.setOnClickListener(null);
        this.priceView = null;
    }
}
