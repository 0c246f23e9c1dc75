/*
 * View contract for SmsTemplatePresenter: switch state, template list and price.
 */
package k.i.g.f.m.r0.smsview;

import com.velvafen.mobile.delivery.pojo.SmsTemplateItem;

import java.util.List;

import app.mvp.BaseView;

public interface SmsTemplateView extends BaseView {

    void setSwitchChecked(boolean b);

    void showSmsList(List<SmsTemplateItem> smsTemplateItems);

    void showPrice(float price);
}
