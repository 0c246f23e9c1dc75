/*
 * Drives SMS auto-send settings. initData loads the template list and switch state,
 * switchSendSmsAuto turns sending on or off, and selectSmsTemplate changes the chosen template.
 * Those calls share the fetched SmsList, so switching needs a successful initData first. The
 * isPresenterSetSwitch flag lets the presenter move the switch without sending another request.
 */
package com.velvafen.mobile.android.activity.fivestar;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.pojo.SmsList;
import com.velvafen.mobile.delivery.pojo.SmsTemplateItem;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.rxserver.BaseSubscriber2;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.Arrays;
import com.pelbeza.commons.tools.NetworkUtil;
import com.pelbeza.commons.tools.Toasts;

class SmsSettingPresenter extends BasePresenter<SmsSettingView> {
  private IDadaApiV1 dadaApiV1;
  /**
   * Stays null until initData succeeds. The methods below rewrite its items' isSelected and
   * enabled flags in place.
   */
  SmsList smsList;
  // Set when the switch is changed programmatically, so the next switch callback is ignored.
  boolean isPresenterSetSwitch = false;

  public SmsSettingPresenter(IDadaApiV1 dadaApiV1) {
    this.dadaApiV1 = dadaApiV1;
  }

  public void initData() {
    if (!Transporter.isLogin()) {
      Toasts.shortToastWarn("当前未登录，请稍后再试");
      return;
    }
    dadaApiV1.smsList(Transporter.get().getId())
        .compose(RxSchedulers.<ResponseBody >io_main(getView(), true))
        .as(getView().<ResponseBody >bindAutoDisposable())
        .subscribe(new ProgressSubscriber<ResponseBody>(getView()) {
          @Override public void onSuccess(ResponseBody data) {
            smsList = data.getContentAs(SmsList.class);
            initSelectItem(smsList.getCurSmsId());
            // The flag is set before showSwitchSmsAuto, so the next switchSendSmsAuto call is
            // consumed without a request. A closed list leaves the flag clear.
            if (smsList.isOpen()) {
              isPresenterSetSwitch = true;
            }
            showSwitchSmsAuto(smsList.isOpen());
            SmsSettingPresenter.this.getView().showPrice(smsList.getPrice());
          }
        });
  }

  /**
   * Marks only the template with the matching id as selected; if none matches, the first template
   * is selected and becomes curSmsId. Example: ids 3, 5, 8 with id 7 selects 3 and sets curSmsId
   * to 3. A null or empty list is left untouched, which also guards get(0).
   */
  final synchronized void initSelectItem(int id) {
    boolean existSelected = false;
    if (smsList != null && !Arrays.isEmpty(smsList.getSmsList())) {
      for (SmsTemplateItem item : smsList.getSmsList()) {
        if (item.id == id) {
          item.isSelected = true;
          existSelected = true;
        } else {
          item.isSelected = false;
        }
      }
      if (!existSelected) {
        smsList.getSmsList().get(0).isSelected = true;
        smsList.setCurSmsId(smsList.getSmsList().get(0).id);
      }
    }
  }

  public void switchSendSmsAuto(final boolean isSend) {
    // This is checked first, so a programmatic change clears the flag and returns before any
    // network check, toast or request.
    if (isPresenterSetSwitch) {
      isPresenterSetSwitch = false;
      return;
    }
    if (!NetworkUtil.isNetworkAvailable(DadaApplication.getInstance())) {
      getView().showSwitch(false);
      Toasts.shortToast("网络异常，请稍后再试！");
      return;
    }
    if (!Transporter.isLogin()) {
      Toasts.shortToastWarn("当前未登录，请稍后再试");
      return;
    }
    // smsList is null when initData has not succeeded, so there is no template to send and the
    // switch is forced off.
    if (smsList == null) {
      Toasts.shortToast("应用程序出错，请退出后重试");
      getView().showSwitch(false);
      return;
    }

    dadaApiV1.setSms(Transporter.get().getId(), isSend, getCurSmsId())
        .compose(RxSchedulers.<ResponseBody >io_main(getView(), false))
        .as(getView().<ResponseBody >bindAutoDisposable())
        .subscribe(new BaseSubscriber2<ResponseBody>() {
          @Override public void onSuccess(ResponseBody data) {
            showSwitchSmsAuto(isSend);
          }

          @Override
          public void onFailure(BaseException e) {
            super.onFailure(e);
            // On failure the switch is put back to its previous state. Setting the flag first
            // keeps that revert from starting a new request.
            isPresenterSetSwitch = true;
            showSwitchSmsAuto(!isSend);
          }
        });
  }

  /**
   * Enables or disables every template to match the switch and redraws the list, then shows the
   * switch. With no list, only the switch is updated.
   */
  final void showSwitchSmsAuto(boolean isOn) {
    if (smsList != null && !Arrays.isEmpty(smsList.getSmsList())) {
      for (SmsTemplateItem item : smsList.getSmsList()) {
        item.setEnabled(isOn);
      }
      getView().showList(smsList.getSmsList());
    }
    getView().showSwitch(isOn);
  }

  /**
   * Returns the id of the first selected template, or -1 when the list is null, is empty or has no
   * selection.
   */
  private int getCurSmsId() {
    if (smsList != null && !Arrays.isEmpty(smsList.getSmsList())) {
      for (SmsTemplateItem item : smsList.getSmsList()) {
        if (item.isSelected) {
          return item.id;
        }
      }
    }

    return -1;
  }

  public void selectSmsTemplate(final boolean isOn, final int curSmsId) {
    // Picking the template that is already selected sends nothing.
    if (getCurSmsId() == curSmsId) {
      return;
    }
    if (!Transporter.isLogin()) {
      Toasts.shortToastWarn("当前未登录，请稍后再试");
      return;
    }
    dadaApiV1.setSms(Transporter.get().getId(), isOn, curSmsId)
        .compose(RxSchedulers.<ResponseBody >io_main(getView(), false))
        .as(getView().<ResponseBody >bindAutoDisposable())
        .subscribe(new BaseSubscriber2<ResponseBody>() {
          @Override public void onSuccess(ResponseBody data) {
            // The selection moves locally only after the server accepts it. On failure the list is
            // redrawn from the unchanged selection.
            initSelectItem(curSmsId);
            SmsSettingPresenter.this.getView().showList(smsList.getSmsList());
          }

          @Override
          public void onFailure(BaseException e) {
            super.onFailure(e);
            SmsSettingPresenter.this.getView().showList(smsList.getSmsList());
          }
        });
  }
}
