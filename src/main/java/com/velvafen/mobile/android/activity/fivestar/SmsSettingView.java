/*
 * Screen callbacks the SMS setting presenter calls to show the template list, switch state and
 * price.
 */
package com.velvafen.mobile.android.activity.fivestar;

import com.velvafen.mobile.delivery.pojo.SmsTemplateItem;
import com.pelbeza.commons.basemvp.BaseView;

import java.util.List;

interface SmsSettingView extends BaseView {
  void showList(List<SmsTemplateItem> smsList);

  void showSwitch(boolean isOn);

  void showPrice(float price);
}
