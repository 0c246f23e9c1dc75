/*
 * Screen for confirming identity during a phone-number rebinding, reachable through its ARouter
 * path. onCreate injects the routed card name and number, then shows the masked name next to the
 * current transporter's phone. Confirming passes the card number to the presenter, which reports
 * back through showChangeSuccess and onLogout. Both back and the give-up link open the same
 * dialog.
 */
package com.velvafen.mobile.android.home.idcert.faceocr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.utils.ConfigUpdater;
import com.velvafen.mobile.delivery.event.ChangeBindMobileEvent;
import com.velvafen.mobile.android.home.idcert.faceocr.ConfirmIdView;
import com.velvafen.mobile.android.home.idcert.faceocr.presenter.ConfirmIdPresenter;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.DistanceFormatter;
import com.pelbeza.commons.tools.ToastUtils;
import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

@Route(path = "/IdCert/activityConfirmId")
public class ActivityConfirmId extends ImdadaActivity implements ConfirmIdView {
  @BindView(R.id.tv_name_value) TextView tvNameValue;
  @BindView(R.id.tv_phone_value) TextView tvPhoneValue;
  @BindView(R.id.btn_confirm_id) Button btnConfirmId;
  @BindView(R.id.tv_give_up_bind) TextView tvGiveUpBind;

  /**
   * Both fields are filled by ARouter.inject in onCreate, not by ButterKnife. A field stays null
   * if its extra is missing.
   */
  @Autowired(name = "idCardName", required = true) String idCardName;
  @Autowired(name = "idCardNumber", required = true) String idCardNumber;

  @Inject ConfirmIdPresenter presenter;

  @Override public int getLayoutId() {
    return R.layout.activity_confirm_id;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before showTransporterInfo, which reads idCardName.
    ARouter.getInstance().inject(this);
    setTitle("身份确认");
    showTransporterInfo();
  }

  @Override protected void initInjector() {
    DadaApplication.getInstance().getActivityComponent().inject(this);
  }

  /**
   * With no current transporter, both views keep whatever text the layout gives them.
   */
  private void showTransporterInfo() {
    Transporter transporter = Transporter.get();
    if (transporter != null) {
      // The name shown comes from the ID card extra, not from the transporter record, and is
      // masked before display.
      tvNameValue.setText(DistanceFormatter.maskText(idCardName, 0, 1));
      tvPhoneValue.setText(transporter.getPhone());
    }
  }

  @OnClick void confirmId() {
    presenter.confirmId(idCardNumber);
  }

  @OnClick void giveUpBind() {
    // Only the give-up choice (-1) has an effect: it logs event 930822 and returns to the main
    // route with CLEAR_TOP. The "continue" choice has no handler here.
    new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 2, "confirmId").setCancelTitle("放弃换绑")
        .setOtherTitles(new String[] { "继续换绑" })
        .setOnItemClickListener(new DialogItemClickListener() {
          @Override public void onDialogItemClick(Object tag, int which) {
            if (which == -1) {
              AppLogger.trackEvent("930822", "giveUpChange");
              ARouter.getInstance().build("/main/activity").withFlags(
                      Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(ActivityConfirmId.this);
            }
          }
        })
        .setTitle("要放弃换绑吗？")
        .setMessage((CharSequence) "换绑成功后才能接单，如遇问题可联系客服：4000123456")
        .build()
        .setCancelable(true)
        .show();
  }

  @Override public void showChangeSuccess() {
    ToastUtils.show("换绑成功，请用新手机号重新登录");
  }

  /**
   * Clears the stored transporter and resets the config with 0. It then posts
   * ChangeBindMobileEvent, opens the login route and closes this screen, so the user logs in again
   * with the new number.
   */
  @Override public void onLogout() {
    Transporter.clear();
    ConfigUpdater.update(0);
    EventBus.getDefault().post(new ChangeBindMobileEvent());
    ARouter.getInstance().build("/login/activity").navigation();
    finish();
  }

  /**
   * Back is always consumed, so the only ways out are the dialog's give-up choice, confirming, or
   * logging out.
   */
  @Override protected boolean handleBack() {
    giveUpBind();
    return true;
  }
}
