/*
 * Shows the outcome of an identity check and routes the user onward from it. On creation,
 * onBackClicked builds a sound player builder and hands the intent extras to the presenter. The
 * presenter then reports back through the CertResultView callbacks: setResultCode plays a sound
 * and stores the outcome, and showSuccess, showDefeat, showFailure, showAward and hideAward fill
 * in the views. The stored resultCode, which is a string resource id, then decides what the back
 * key and the main button do, and which text showFailure puts on the button. This means
 * setResultCode has to come before showFailure for those button changes to apply.
 */
package com.velvafen.mobile.android.user.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.AppNavigator;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.event.AuthRefreshEvent;
import com.velvafen.mobile.android.event.UserChangedEvent;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.user.auth.contract.CertResultView;
import com.velvafen.mobile.android.user.auth.presenter.CertResultPresenter;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.ConfigUtils;
import com.pelbeza.commons.tools.MediaPlayerUtils;
import com.pelbeza.commons.tools.MoneyFormatter;
import org.greenrobot.eventbus.EventBus;

/**
 * ActivityCertResult：实名认证结果页面
 */
public class ActivityCertResult extends ImdadaActivity implements CertResultView {

    /**
     * Receives the intent extras and answers through the CertResultView methods of this activity.
     */
    CertResultPresenter presenter;
    @BindView
    TextView tvCertResultTip;
    @BindView
    ImageView ivCertResult;
    @BindView
    ConstraintLayout clAward;
    @BindView
    TextView tvBonusTip;
    @BindView
    TextView tvBonusTipHighlight;
    @BindView
    TextView tvGuidance;
    @BindView
    Button btnCertResult;
    @BindView
    TextView tvGuidanceSecondary;
    @BindView
    TextView tvConnotationLink;

    /**
     * Created in onBackClicked before the presenter runs, because the presenter's setResultCode
     * call plays its sound through this builder.
     */
    private MediaPlayerUtils.Builder mediaPlayer;
    /**
     * String resource id of the outcome, compared against R.string.pass, not_pass,
     * face_not_match_id and face_not_found. It stays 0 until setResultCode is called, for example
     * when the intent has no extras.
     */
    private int resultCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs the setup despite its name, so the presenter gets the extras as soon as the
        // activity is created.
        onBackClicked();
    }

    @Override
    protected void initView() {
        activityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cert_result;
    }

    @Override
    protected boolean handleBackPressed() {
        // For pass or not_pass, back opens the main screen tagged "from_certification" and closes
        // this one. Every other code, including 0 when no result arrived, opens the exit dialog
        // instead and consumes the key by returning true.
        if (resultCode == R.string.pass || resultCode == R.string.not_pass) {
            ActivityMain.startToMain(this, "from_certification");
            finish();
            return super.handleBackPressed();
        } else {
            onCloseClicked();
            return true;
        }
    }

    /**
     * The player builder is set first because handleExtras can lead to showResult. With no extras
     * the presenter is never called, and the views keep their layout defaults.
     */
    private void onBackClicked() {
        mediaPlayer = new MediaPlayerUtils.Builder().with(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        presenter.handleExtras(bundle);
    }

    /**
     * The code is stored before the sound plays so that later showFailure and click handling see
     * it. Only pass plays the success sound; not_pass, for example, plays meglive_failed.
     */
    private void showResult(int resultString) {
        this.resultCode = resultString;
        if (resultString == R.string.pass) {
            mediaPlayer.setRawRes(R.raw.meglive_success);
        } else {
            mediaPlayer.setRawRes(R.raw.meglive_failed);
        }
        mediaPlayer.build().play();
    }

    /**
     * The bundle becomes the extras that onBackClicked later hands to the presenter.
     */
    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, ActivityCertResult.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void showAward(String amount, String content) {
        clAward.setVisibility(View.VISIBLE);
        // The amount is placed in front of a fixed suffix ("complete first order before"), and
        // content fills the highlighted line.
        tvBonusTip.setText(amount + "前完成首单");
        tvBonusTipHighlight.setText(content);
    }

    @Override
    public void hideAward() {
        clAward.setVisibility(View.GONE);
    }

    /**
     * The tag stores a route string that onBtnClick parses and opens on a pass result, so it has
     * to be set whenever the code is pass.
     */
    @Override
    public void showSuccess(String certResultTip, String guidance, String btn, String tag) {
        tvCertResultTip.setText(certResultTip);
        ivCertResult.setImageResource(R.drawable.dialog_success);
        btnCertResult.setText(btn);
        tvGuidance.setText(guidance);
        btnCertResult.setTag(tag);
    }

    /**
     * Changes only the texts and icon and logs event 21014 with the message. What the button does
     * still follows resultCode.
     */
    @Override
    public void showDefeat(String certResultLog) {
        tvCertResultTip.setText(certResultLog);
        ivCertResult.setImageResource(R.drawable.dialog_alert);
        btnCertResult.setText(getString(R.string.retry_once));
        tvGuidance.setText(getString(R.string.cert_defeat_tip));
        AppLogger.logEvent("21014", certResultLog);
    }

    /**
     * When ruleEnabled is true, the secondary line is shown with the phrase "申请人工审核" highlighted
     * in #FF1C89EA, and a tap on it leads to jumpToManualCheck.
     */
    @Override
    public void showFailure(boolean ruleEnabled, String object) {
        tvCertResultTip.setText("认证未通过");
        ivCertResult.setImageResource(R.drawable.dialog_error);
        tvGuidance.setText(object);

        if (ruleEnabled) {
            tvGuidanceSecondary.setVisibility(View.VISIBLE);
            SpannableString ss = MoneyFormatter.highlight(getString(R.string.manual_check), "#FF1C89EA", new String[]{"申请人工审核"});
            tvGuidanceSecondary.setText(ss);
        } else {
            tvGuidanceSecondary.setVisibility(View.GONE);
        }
        // Reads the code stored earlier by setResultCode. face_not_match_id relabels the button,
        // and not_pass relabels it and shows the link only if config "a_connotation_show" is
        // non-empty. Other codes leave the button text as it was.
        if (resultCode == R.string.face_not_match_id) {
            btnCertResult.setText("重新认证");
        }
        if (resultCode == R.string.not_pass) {
            btnCertResult.setText(getString(R.string.back));
            if (!TextUtils.isEmpty(ConfigUtils.getConfig("a_connotation_show"))) {
                tvConnotationLink.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setResultCode(int resultStringRes) {
        showResult(resultStringRes);
    }

    /**
     * On pass it logs the button text, opens the tag's route, posts UserChangedEvent and finishes.
     * On not_pass it goes home without finishing, and on face_not_found it restarts certification.
     * Any other code posts AuthRefreshEvent and finishes.
     */
    @OnClick
    void onBtnClick() {
        if (resultCode == R.string.pass) {
            AppLogger.logEvent("930821", btnCertResult.getText());
            ARouter.getInstance().build(Uri.parse(btnCertResult.getTag().toString())).navigation();
            EventBus.getDefault().post(new UserChangedEvent());
            finish();
        } else if (resultCode == R.string.not_pass) {
            AppNavigator.goHome(this);
        } else if (resultCode == R.string.face_not_found) {
            AppNavigator.retryCert();
        } else {
            EventBus.getDefault().post(new AuthRefreshEvent());
            finish();
        }
    }

    /**
     * Opens ActivityIdCert marked "from"="clickManual" and closes this screen.
     */
    @OnClick
    void jumpToManualCheck() {
        Intent it = new Intent(this, ActivityIdCert.class);
        it.putExtra("from", "clickManual");
        startActivity(it);
        finish();
    }

    /**
     * which -1 is the give-up choice: it logs and opens the main screen but leaves this activity
     * open. which 0 is the single retry entry: it posts AuthRefreshEvent and finishes. Other
     * values do nothing.
     */
    public void onCloseClicked() {
        new MultiDialogView("exitCertAfterLiveness",
                getString(R.string.sure_exit),
                getString(R.string.exit_after_cert_error),
                getString(R.string.give_up_cert),
                null, new String[]{getString(R.string.retry_once)}, this,
                MultiDialogView.Style.Alert, 2,
                new DialogItemClickListener() {
                    @Override
                    public void onDialogItemClick(Object tag, int which) {
                        if (which == -1) {
                            AppLogger.logEvent("21016", getString(R.string.give_up_cert));
                            ActivityMain.startToMain(ActivityCertResult.this, "from_certification");
                        }
                        if (which == 0) {
                            AppLogger.logEvent("21016", getString(R.string.retry_once));
                            EventBus.getDefault().post(new AuthRefreshEvent());
                            finish();
                        }
                    }
                }).show();
    }

    /**
     * Uses the same config key whose non-empty value made this link visible in showFailure.
     */
    @OnClick
    public void toConnotationDadaWeb() {
        AppNavigator.openUrl(ConfigUtils.getConfig("a_connotation_show"));
    }
}
