package com.velvafen.mobile.android.activity.fivestar;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.pojo.SmsTemplateItem;

/**
 * Selects the tapped template; taps are ignored while SMS sending is switched off.
 */
class TemplateClickListener implements BaseQuickAdapter.OnItemClickListener {
    private final ActivitySmsSetting activity;

    TemplateClickListener(ActivitySmsSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (activity.openSwitch.isChecked()) {
            SmsTemplateItem item = activity.adapter.getData().get(position);
            activity.presenter.selectSmsTemplate(true, item.id);
        }
    }
}
