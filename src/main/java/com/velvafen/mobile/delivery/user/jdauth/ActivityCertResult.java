/*
 * Shows the outcome of a certification attempt and lets the user go on from it. A presenter reads
 * the launch extras in initData and calls back through the AuthResultView methods. showResultCode
 * stores the outcome in resultCode and plays a success or failure sound, while showSuccess,
 * showFailure, showSdkResult and showAward fill in the text, icon, button and award panel.
 * resultCode is shared state: onBtnClick and isBackBlocked read it, and showFailure picks its
 * button label from it, so showResultCode has to run before them. Any outcome other than pass and
 * not_pass is treated as retryable, and both the button and the exit dialog restart liveness
 * through an EventBus event.
 */
package com.velvafen.mobile.delivery.user.jdauth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.event.ChangeBindMobileEvent;
import com.velvafen.mobile.delivery.event.MiniProgramEvent;
import com.velvafen.mobile.delivery.event.ReStartLivenessEvent;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType;
import com.velvafen.mobile.delivery.pojo.ConfigQuickRecruitment;
import com.velvafen.mobile.delivery.utils.voice.NDDMediaPlayerUtils;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;

import app.common.permission.OrderDialogs;
import app.common.permission.WorkModeUtils;
import app.navigation.RouteNavigator;
import app.ocr.presenter.AuthResultPresenter;
import app.user.jdauth.view.AuthResultView;
import app.dialog.callback2.BaseDialogHelper;
import app.util3.EventParams;
import app.util3.JsonUtil2;
import app.util3.RemoteConfig;
import org.greenrobot.eventbus.EventBus;

public class ActivityCertResult extends ImdadaActivity implements AuthResultView {

    @BindView(R.id.tv_cert_result_tip) public TextView tvCertResultTip;
    @BindView(R.id.iv_cert_result) public ImageView ivCertResult;
    @BindView(R.id.cl_award) public ConstraintLayout clAward;
    @BindView(R.id.tv_bonus_tip) public TextView tvBonusTip;
    @BindView(R.id.tv_bonus_tip_highlight) public TextView tvBonusTipHighlight;
    @BindView(R.id.tv_guidance) public TextView tvGuidance;
    @BindView(R.id.btn_cert_result) public Button btnCertResult;

    @BindView(R.id.tv_connotation_link) public TextView tvConnotationLink;
    /**
     * Must be set before onCreate reaches initData, because initData calls handleResult on it
     * without a null check.
     */
    public AuthResultPresenter presenter;
    /**
     * Builder for the result sound. initData creates it, and each setCertResult call swaps its raw
     * resource before building and playing.
     */
    public NDDMediaPlayerUtils.Builder mediaPlayer;
    /**
     * Holds a string resource id, not an Activity result code: R.string.pass, R.string.not_pass,
     * or another id meaning a retryable error. It stays 0 until setCertResult runs, and 0 takes
     * the retryable branch in both onBtnClick and isBackBlocked.
     */
    public int resultCode;

    /**
     * Copies the whole bundle into the intent extras, which initData later hands to the presenter.
     */
    public static void start(Activity activity, Bundle data) {
        Intent i = new Intent(activity, ActivityCertResult.class);
        i.putExtras(data);
        activity.startActivity(i);
    }
    /**
     * Back is held only while the outcome is neither pass nor not_pass: the exit dialog opens and
     * returning true keeps the screen. For a final outcome it goes to main with the certification
     * source tag, finishes, and returns the base class's answer.
     */
    @Override public boolean isBackBlocked() {
        if (resultCode != R.string.pass && resultCode != R.string.not_pass) {

            showExitDialog();
            return true;
        }

        ActivityMain.launch(this, "from_certification");
        finish();
        return super.isBackBlocked();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cert_result;
    }

    @Override public void onLayoutReady() {
        getActivityComponent().openCertResult(this);
    }

    @Override public void showResultCode(int resultCode) {
        setCertResult(resultCode);
    }

    /**
     * tip is inserted into the finish_first_order_tip format string, while tipHighlight is shown
     * as given in its own view.
     */
    @Override public void showAward(String tip, String tipHighlight) {
        clAward.setVisibility(View.VISIBLE);
        tvBonusTip.setText(getString(R.string.finish_first_order_tip,tip));
        tvBonusTipHighlight.setText(tipHighlight);
    }

    @Override public void showNoTip() {
        clAward.setVisibility(View.GONE);
    }
    @Override
    public void showSdkResult( String tipString) {

        tvCertResultTip.setText(tipString);
        ivCertResult.setImageResource(R.drawable.dialog_alert);
        btnCertResult.setText(getString(R.string.retry_once));
        tvGuidance.setText(getString(R.string.cert_defeat_tip));

        AppLogSender.setAccumulateLog("21014",tipString);
    }

    /**
     * Stores the outcome and picks the sound: only R.string.pass plays the success clip, and every
     * other id plays the failure clip. mediaPlayer must already exist, so this may only run after
     * initData has created it.
     */
    public final void setCertResult(int resultCode) {
        this.resultCode = resultCode;
        if (resultCode == R.string.pass) {
            mediaPlayer.setRawResource(R.raw.meglive_success);
        } else {
            mediaPlayer.setRawResource(R.raw.meglive_failed);
        }
        mediaPlayer.build().play(VolumeSettingType.OTHER);
    }
    /**
     * Alert with a give-up choice and a single other button labelled retry; the listener branches
     * on the clicked item position.
     */
    public void showExitDialog() {
        new MultiDialogView(
                "exitCertAfterLiveness",
                getString(R.string.sure_exit),
                getString(R.string.exit_after_cert_error),
                getString(R.string.give_up_cert),
                null,
                new String[]{
                        getString(R.string.retry_once)
                },
                this,
                MultiDialogView.Style.Alert,
                2,
                new BaseDialogHelper() {
                    @Override
                    public void onDialogItemClick(Object dialog, int itemPosition) {
                        // Position -1 is the give-up choice and is logged with the give_up_cert
                        // text. The remote config entry is parsed into ConfigQuickRecruitment, and
                        // a null result is replaced with a default instance so isShowDialog can
                        // still be read.
                        if (itemPosition == 0 - 1){

                            ConfigQuickRecruitment configQuickRecruitment = JsonUtil2.parseObject(RemoteConfig.getString("a_auth_jump_mini_program"),ConfigQuickRecruitment.class);
                            if (configQuickRecruitment==null){
                                configQuickRecruitment = new ConfigQuickRecruitment();
                            }
                            AppLogSender.setAccumulateLog("21016",getString(R.string.give_up_cert));
                            AppLogSender.setAccumulateLog("1006394", EventParams.create().put("workMode",WorkModeUtils.getCurrentWorkMode()).put("isShowAlert",configQuickRecruitment.isShowDialog()).getParams());
                            // When the config asks for it, a quick recruitment dialog offers two
                            // ways on: back to main, or main followed by a mini program opened
                            // from the config's jump URL. Otherwise the user goes straight back to
                            // main.
                            if (configQuickRecruitment.isShowDialog()){
                                // Copied into a new local so the lambda can capture it;
                                // configQuickRecruitment is reassigned above, so it is not
                                // effectively final.
                                ConfigQuickRecruitment dialogConfig = configQuickRecruitment;
                                OrderDialogs.showQuickRecruitmentDialog(ActivityCertResult.this,configQuickRecruitment,()->{relaunchMain();},()->{openMiniProgram(dialogConfig);});
                            }else{
                                ActivityMain.launch(ActivityCertResult.this, "from_certification");
                            }
                        }
                        // Position 0 is the retry button: it posts ReStartLivenessEvent and
                        // finishes, leaving the restart to whatever listens for that event.
                        if (itemPosition == 0){
                            AppLogSender.setAccumulateLog("21016",getString(R.string.retry_once));
                            EventBus.getDefault().post(new ReStartLivenessEvent());
                            finish();
                        }
                    }

                    private void relaunchMain(){
                        ActivityMain.launch(ActivityCertResult.this, "from_certification");
                        AppLogSender.setAccumulateLog("1006392",EventParams.create().put("workMode",WorkModeUtils.getCurrentWorkMode()).getParams());
                    }
                    // Opens main first, then posts a MiniProgramEvent carrying the config's jump
                    // URL and the value 9.
                    private void openMiniProgram(ConfigQuickRecruitment config) {

                        ActivityMain.launch(ActivityCertResult.this, "from_certification");
                        MiniProgramEvent event = new MiniProgramEvent(config.getJumpUrl(),9);
                        EventBus.getDefault().post(event);
                    }
                }).show();
    }
    /**
     * mediaPlayer is built before the extras check, so it exists even when the activity starts
     * without extras. In that case the presenter is never asked for a result and the screen keeps
     * its layout defaults.
     */
    public final void initData() {
        mediaPlayer = new NDDMediaPlayerUtils.Builder().with(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        presenter.handleResult(bundle);
    }
    /**
     * The action follows resultCode. On pass, the button's tag from showSuccess is parsed as a
     * route URI and opened; without showSuccess, getTag returns null and toString throws. A
     * ChangeBindMobileEvent is then posted and the screen closes. not_pass goes to main without
     * finishing here, and any other id restarts liveness.
     */
    @OnClick(R.id.btn_cert_result) public void onBtnClick() {
        if (resultCode == R.string.pass) {
            //认证通过
            AppLogSender.setAccumulateLog("930821",btnCertResult.getText());
            ARouter.getInstance().build(Uri.parse(btnCertResult.getTag().toString())).navigation();
            EventBus.getDefault().post(new ChangeBindMobileEvent());
            finish();
        } else if (resultCode == R.string.not_pass) {
            //认证不通过
            RouteNavigator.openMainActivity(this);
        } else {
            //网络错误再次尝试,其它错误
            EventBus.getDefault().post(new ReStartLivenessEvent());
            finish();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * Shows the rejection with the given reason as guidance. The button label relies on resultCode
     * being set first: face_not_match_id gets a retry label, not_pass gets a back label, and any
     * other id keeps the current text.
     */
    @Override public void showFailure(boolean fundsOrderReceived, String refuseReason) {
        tvCertResultTip.setText(getString(R.string.not_pass));
        ivCertResult.setImageResource(R.drawable.dialog_error);
        tvGuidance.setText(refuseReason);

        if (resultCode == R.string.face_not_match_id){
            btnCertResult.setText(getString(R.string.verify_retry));
        }
        if (resultCode == R.string.not_pass){
            btnCertResult.setText(getString(R.string.back));

            // The connotation link is made visible only when the remote config value is non-empty,
            // and nothing in this class hides it again.
            String connotationLink = RemoteConfig.getString("a_connotation_show");
            if(!TextUtils.isEmpty(connotationLink)) {
                tvConnotationLink.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Reads the config value again at click time and opens it in a simple web view.
     */
    @OnClick(R.id.tv_connotation_link)
    public void toConnotationDadaWeb(){
        String connotationLink = RemoteConfig.getString("a_connotation_show");
        RouteNavigator.openWebViewSimple(connotationLink);


    }

    /**
     * tag is stored on the button, and onBtnClick later opens it as a route when the result is
     * pass.
     */
    @Override public void showSuccess(String tip, String submitTip, String btnText,String tag) {
        tvCertResultTip.setText(tip);
        ivCertResult.setImageResource(R.drawable.dialog_success);
        btnCertResult.setText(btnText);
        tvGuidance.setText(submitTip);
        btnCertResult.setTag(tag);

        AppLogSender.setAccumulateLog("1006058",tip);
    }
}
