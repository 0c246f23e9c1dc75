package com.velvafen.mobile.android.home.fivestar;

import com.pelbeza.commons.base.basemvp.MvpView;
import com.velvafen.mobile.delivery.pojo.SmsTemplateItem;

import java.util.List;

/**
 * The review-request SMS settings as their presenter sees them: the templates, the price of one
 * SMS and the auto-send switch.
 */
public interface SmsSettingView extends MvpView {

    void showTemplates(List<SmsTemplateItem> items);

    void showPrice(float price);

    void setSwitchOpen(boolean open);
}
