/*
 * Turns a successful message-list reply into an action sheet of SMS templates. onOk reads the
 * "notificationSms" children as MessageInfo and shows each one's description as an item. It hands
 * the same list to SmsTemplateClickListener so a chosen index maps back to its template.
 */
package com.velvafen.mobile.android.activity.task;

import android.app.Activity;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.pojo.MessageInfo;
import com.velvafen.mobile.library.http.RestOkCallback;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;

import java.util.List;

class SmsTemplateCallback extends RestOkCallback {
    final SmsReceiverClickListener clickListener;

    SmsTemplateCallback(SmsReceiverClickListener smsReceiverClickListener, Activity activity, boolean showProgress) {
        super(activity, showProgress);
        this.clickListener = smsReceiverClickListener;
    }

    @Override
    public void onOk(ResponseBody responseBody) {
        List contentChildsAs = responseBody.getContentChildsAs("notificationSms", MessageInfo.class);
        // Item i of the array is the description of list entry i; this alignment lets
        // SmsTemplateClickListener look up the content by position. An empty list gives a sheet
        // with no items.
        String[] strArr = new String[contentChildsAs.size()];
        for (int i = 0; i < contentChildsAs.size(); i++) {
            strArr[i] = ((MessageInfo) contentChildsAs.get(i)).getDesc();
        }
        new MultiDialogView("choiceSmsTemplate", this.clickListener.owner.outer.orderDetailActivity.getString(R.string.notice_receiver_by_sms), null, this.clickListener.owner.outer.orderDetailActivity.getString(R.string.cancel), null, strArr, getActivity(), MultiDialogView.Style.ActionSheet, new SmsTemplateClickListener(this, contentChildsAs)).setCancelable(true).show();
    }
}
