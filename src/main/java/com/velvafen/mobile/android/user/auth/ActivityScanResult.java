/*
 * Shows the result of an ID card scan for real-name verification and lets the user correct the
 * name and number before submitting them. The injected presenter reads the launching intent, then
 * drives the screen through the ScanResultView callbacks: photo and text display, errors, the
 * liveness step, and dialogs for an ID already bound to another mobile number or for manual
 * checking. The activity also listens on EventBus, restarting liveness on AuthRefreshEvent and
 * finishing on UserChangedEvent.
 */
package com.velvafen.mobile.android.user.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.AppNavigator;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.event.AuthRefreshEvent;
import com.velvafen.mobile.android.event.UserChangedEvent;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.user.auth.contract.ScanResultView;
import com.velvafen.mobile.delivery.user.auth.presenter.CertificationBarHelper;
import com.velvafen.mobile.android.user.auth.presenter.ScanResultPresenter;
import com.velvafen.mobile.android.user.login.LoginNavigator;
import com.velvafen.mobile.android.utils.LoginStateUtils;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import web.urls.WebUrls;
import com.pelbeza.commons.tools.KeyboardUtils;
import com.pelbeza.commons.tools.MoneyFormatter;
import app.util3.SharedPrefs;
import com.pelbeza.commons.tools.ToastUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//实名认证：确认身份证扫描结果并提交认证
public class ActivityScanResult extends ImdadaActivity implements ScanResultView {

  @BindView(R.id.btn_next)
  Button btnCert;
  @BindView(R.id.iv_show_idcard)
  ImageView ivShowIdCard;
  @BindView(R.id.cl_idcard_info)
  ConstraintLayout clIdCardInfo;
  @BindView(R.id.tv_scan_tip)
  TextView tvScanTip;
  @BindView(R.id.ly_certification_step_bar)
  View lyCertificationStepBar;
  @BindView(R.id.et_idcard_num)
  EditText etIdCardNum;
  @BindView(R.id.et_idcard_name)
  EditText etIdCardName;
  @BindView(R.id.tv_modify_name)
  TextView tvModifyName;
  @BindView(R.id.tv_modify_num)
  TextView tvModifyNum;
  @Inject
  ScanResultPresenter presenter;
  /**
   * Created in onBackClicked around the step bar view, where it marks the scan step as current.
   */
  private CertificationBarHelper certificationBarHelper;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_scan_result;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    onBackClicked();
  }

  /**
   * Uses presenter, so injection in initView must already have happened by the time onCreate calls
   * this. handleIntent reads the extras put on the intent passed to launch.
   */
  private void onBackClicked() {
    setTitle("实名认证");
    presenter.handleIntent(getIntent());

    certificationBarHelper = new CertificationBarHelper(lyCertificationStepBar);
    certificationBarHelper.showScanStep();
  }

  @Override
  protected void initView() {
    // This registration is balanced by the unregister in onDestroy.
    EventBus.getDefault().register(this);
    DadaApplication.getInstance().getActivityComponent().inject(this);
  }

  @OnClick(R.id.btn_next)
  public void goNext(View view) {
    // Sends the fields' current text, so any manual edits made through the modify actions are what
    // gets verified.
    presenter.verifyIdCard(etIdCardName.getText().toString(), etIdCardNum.getText().toString());
  }

  @OnClick(R.id.tv_modify_name)
  public void modifyIdCardName() {
    // Makes the name field editable, puts the cursor after the last character and opens the
    // keyboard on it.
    etIdCardName.setEnabled(true);
    etIdCardName.setCursorVisible(true);
    etIdCardName.requestFocus();
    etIdCardName.setSelection(etIdCardName.getText().length());

    KeyboardUtils.showSoftInput(etIdCardName);

    AppLogger.logEvent("21013", "修改身份信息");
  }

  @OnClick(R.id.tv_modify_num)
  public void modifyIdCardNum() {
    etIdCardNum.setEnabled(true);
    etIdCardNum.setCursorVisible(true);
    etIdCardNum.requestFocus();
    etIdCardNum.setSelection(etIdCardNum.getText().length());

    KeyboardUtils.showSoftInput(etIdCardNum);
  }

  @Override
  public void showIdCardPhoto(Bitmap bp) {
    ivShowIdCard.setImageBitmap(bp);
    // Showing the photo also reveals the info block and switches the tip and button text to the
    // confirm step.
    clIdCardInfo.setVisibility(View.VISIBLE);
    tvScanTip.setText(getString(R.string.check_id_card_info));
    btnCert.setText(getString(R.string.confirm_then_next));
  }

  @Override
  public void showIdCardInfo(String name, String num) {
    etIdCardName.setText(name);
    etIdCardNum.setText(num);
  }

  @Override
  public void onCloseClicked2() {
    presenter.startLiveness();
  }

  @Override
  public void showErrorToast(String msg) {
    ToastUtils.showShort(msg);
  }

  @Override
  public void showMobileBoundDialog(final String oldMobile, final String mobile) {
    // Builds a dialog with one other option and a cancel option, and highlights the phone number
    // in the given color inside the message.
    new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1, "checkBind")
            .setMessage(MoneyFormatter.highlight("该身份证已被手机号" + mobile + "绑定，您可以用以上手机号登录，或通过人脸识别后，绑定新手机号登录",
            "#1C89EA",
            new String[]{mobile}))
            .setOtherTitles(new String[]{"换绑新手机号（需人脸识别）"})
            .setCancelTitle("旧手机号登录")
            .setOnItemClickListener2(new DialogItemClickListener() {
              @Override
              public void onDialogItemClick(Object object, int which) {
                // which 0 is the only other title (rebind with a face check), and -1 is the cancel
                // title (log in with the old number).
                if (which == 0) {
                  AppLogger.logEvent("930819", "changeBindMobile");
                  // The flag is stored before the presenter call, so it is already set when that
                  // flow runs.
                  SharedPrefs.getInstance().putBoolean("needChangeBind", true);
                  presenter.changeBindMobile(etIdCardName.getText().toString(), etIdCardNum.getText().toString());
                } else if (which == -1) {
                  AppLogger.logEvent("930820", "oldMobileLogin");
                  // The old number is stored in Transporter before the login call.
                  Transporter.get().setPhone(oldMobile);
                  presenter.loginWithOldMobile();
                }

              }
            })
            .build()
            .setCancelable(true)
            .show();
  }

  @Override
  public void onCloseClicked() {
    // Clears the session, resets the login state to 0 and opens login. The posted UserChangedEvent
    // also reaches onChangeBind here, which finishes this activity.
    Transporter.clear();
    LoginStateUtils.setLoginState(0);
    LoginNavigator.startLogin(this);
    EventBus.getDefault().post(new UserChangedEvent());
  }

  public static void launch(Activity activity, Intent intent) {
    // Keeps the caller's extras and only sets the target class.
    intent.setClass(activity, ActivityScanResult.class);
    activity.startActivity(intent);
  }

  @Subscribe
  public void reStartLiveness(AuthRefreshEvent event) {
    presenter.startLiveness();
  }

  @Subscribe
  public void onChangeBind(UserChangedEvent event) {
    finish();
  }

  @Override
  protected void onDestroy() {
    // Without this, the bus keeps a reference to the destroyed activity and may still deliver
    // events to it.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  public void showManualCheckDialog(String msg) {
    // Not cancelable, so the user must pick an option. -1 (close) only dismisses the dialog; any
    // other choice opens the four-element auth page and finishes.
    new MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 2, "manualCheck")
            .setMessage((CharSequence) (msg + "\n\n实名认证遇到问题，可以申请四要素认证，请准备好身份证及银行卡信息。"))
            .setOtherTitles(new String[]{"申请四要素认证"})
            .setCancelTitle("关闭")
            .setOnItemClickListener2(new DialogItemClickListener() {
              @Override
              public void onDialogItemClick(Object object, int which) {
                if (which == -1) {
                  ((MultiDialogView) object).dismiss();
                } else {
                  AppNavigator.openUrl(WebUrls.getFourElementsAuthUrl());
                  finish();
                }

              }
            })
            .build()
            .setCancelable(false)
            .show();
  }
}
