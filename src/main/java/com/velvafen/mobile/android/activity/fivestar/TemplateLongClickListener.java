package com.velvafen.mobile.android.activity.fivestar;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.pojo.SmsTemplateItem;

/**
 * A long press selects the template as a tap does, and consumes the event only when it did.
 */
class TemplateLongClickListener implements BaseQuickAdapter.OnItemLongClickListener {
    private final ActivitySmsSetting activity;

    TemplateLongClickListener(ActivitySmsSetting activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (activity.openSwitch.isChecked()) {
            SmsTemplateItem item = activity.adapter.getData().get(position);
            activity.presenter.selectSmsTemplate(true, item.id);
            return true;
        }
        return false;
    }
}
