/*
 * Sends the chosen SMS template to the order's receiver. The chosen index selects a MessageInfo
 * from the list SmsTemplateCallback showed, and PhoneUtil.sendMsm gets that template's content and
 * the receiver phone.
 */
package com.velvafen.mobile.android.activity.task;

import com.velvafen.mobile.android.pojo.MessageInfo;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.PhoneUtil;

import java.util.List;

class SmsTemplateClickListener extends DialogItemClickListener {
    final SmsTemplateCallback callback;
    final List messageInfos;

    SmsTemplateClickListener(SmsTemplateCallback smsTemplateCallback, List list) {
        this.callback = smsTemplateCallback;
        this.messageInfos = list;
    }

    @Override
    public void onDialogItemClick(Object obj, int i) {
        // -1 is skipped; any other index is used directly on the list, so it must lie within the
        // shown items. Before sending, the index and phone are logged through DevUtil.d.
        if (i != -1) {
            DevUtil.d("qw", i + " which " + this.callback.clickListener.owner.outer.orderDetailActivity.order.getReceiver_phone());
            PhoneUtil.sendMsm(this.callback.getActivity(), ((MessageInfo) this.messageInfos.get(i)).getContent(), this.callback.clickListener.owner.outer.orderDetailActivity.order.getReceiver_phone());
        }
    }
}
