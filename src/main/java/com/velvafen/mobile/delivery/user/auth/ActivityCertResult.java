/*
 * Shows the result of an identity certification as a pass, a failure or a not-pass, with a
 * matching icon, texts, an optional award panel and a sound. Extras from the launching intent go
 * to the injected presenter, which reports back through the ICertResultView methods. showResult
 * stores the outcome in resultCode. That value then sets the button label in showNotPass, where
 * onBtnClick leads, and how the back key behaves.
 */
package com.velvafen.mobile.delivery.user.auth;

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
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.Navigator;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.event.ChangeBindMobileEvent;
import com.velvafen.mobile.delivery.event.ReStartLivenessEvent;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.user.auth.contract.ICertResultView;
import com.velvafen.mobile.delivery.user.auth.presenter.CertResultPresenter;
import app.dialog.callback2.BaseDialogHelper;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.ConfigReader;
import com.pelbeza.commons.tools.MediaPlayerUtils;

import org.greenrobot.eventbus.EventBus;

public class ActivityCertResult extends BaseActivity implements ICertResultView {

    @BindView(R.id.tv_cert_result_tip)
    TextView tvCertResultTip;
    @BindView(R.id.iv_cert_result)
    ImageView ivCertResult;
    @BindView(R.id.cl_award)
    ConstraintLayout clAward;
    @BindView(R.id.tv_bonus_tip)
    TextView tvBonusTip;
    @BindView(R.id.tv_bonus_tip_highlight)
    TextView tvBonusTipHighlight;
    @BindView(R.id.tv_guidance)
    TextView tvGuidance;
    @BindView(R.id.btn_cert_result)
    Button btnCertResult;
    @BindView(R.id.tv_connotation_link)
    TextView tvConnotationLink;

    /**
     * Supplied by initInjector through the activity component and used by initData.
     */
    CertResultPresenter presenter;

    private MediaPlayerUtils.Builder mediaPlayer;
    /**
     * Holds a string resource id such as R.string.pass, not a status number; it stays 0 until
     * showResult runs, and 0 matches none of the compared ids.
     */
    private int resultCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cert_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void initInjector() {
        getActivityComponent().inject(this);
    }

    private void initData() {
        mediaPlayer = new MediaPlayerUtils.Builder().with(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras the presenter is never called, so no result is shown and resultCode stays
        // 0.
        if (bundle == null) {
            return;
        }
        presenter.handleExtras(bundle);
    }

    private void handleResult(int code) {
        this.resultCode = code;
        // Only pass plays the success sound; every other code, including not-pass, plays the
        // failure sound.
        if (code == R.string.pass) {
            mediaPlayer.setRawRes(R.raw.meglive_success);
        } else {
            mediaPlayer.setRawRes(R.raw.meglive_failed);
        }
        // The same builder is reused, so each call sets the raw resource before building and
        // playing.
        mediaPlayer.build().play();
    }

    public static void start(Activity context, Bundle bundle) {
        Intent intent = new Intent(context, ActivityCertResult.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void showAward(String bonusTip, String highlightTip) {
        clAward.setVisibility(View.VISIBLE);
        // bonusTip is formatted into the finish_first_order_tip template, while highlightTip is
        // shown as given.
        tvBonusTip.setText(getString(R.string.finish_first_order_tip, bonusTip));
        tvBonusTipHighlight.setText(highlightTip);
    }

    @Override
    public void hideAward() {
        clAward.setVisibility(View.GONE);
    }

    @Override
    public void showSuccess(String certResult, String guidance, String button, String url) {
        tvCertResultTip.setText(certResult);
        ivCertResult.setImageResource(R.drawable.dialog_success);
        btnCertResult.setText(button);
        tvGuidance.setText(guidance);
        // The URL is kept as the button's tag and read back by onBtnClick on a pass, so
        // showSuccess must run before that click.
        btnCertResult.setTag(url);
        AppLogSender.setAccumulateLog("1006058", certResult);
    }

    @Override
    public void showFailure(String failureTip) {
        tvCertResultTip.setText(failureTip);
        ivCertResult.setImageResource(R.drawable.dialog_alert);
        btnCertResult.setText(getString(R.string.retry_once));
        tvGuidance.setText(getString(R.string.cert_defeat_tip));
        AppLogSender.setAccumulateLog("21014", failureTip);
    }

    @Override
    public void showNotPass(boolean isActive, String guidance) {
        tvCertResultTip.setText(getString(R.string.not_pass));
        ivCertResult.setImageResource(R.drawable.dialog_error);
        tvGuidance.setText(guidance);
        // Reads resultCode, so showResult must already have run; for codes other than these two
        // the button keeps its previous text.
        if (resultCode == R.string.face_not_match_id) {
            btnCertResult.setText(getString(R.string.verify_retry));
        }
        if (resultCode == R.string.not_pass) {
            btnCertResult.setText(getString(R.string.back));
            // The link appears only when this config value is non-empty; toConnotationDadaWeb
            // opens the same value.
            if (!TextUtils.isEmpty(ConfigReader.getValue("a_connotation_show"))) {
                tvConnotationLink.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showResult(int code) {
        handleResult(code);
    }

    /**
     * Wired to btn_cert_result by the view binding. A pass routes to the stored URL, posts
     * ChangeBindMobileEvent and closes. Not-pass goes back to the main screen, and face_not_found
     * reopens liveness detection. Any other code posts ReStartLivenessEvent and closes.
     */
    @OnClick
    void onBtnClick() {
        if (resultCode == R.string.pass) {
            AppLogSender.setAccumulateLog("930821", btnCertResult.getText());
            ARouter.getInstance().build(Uri.parse(btnCertResult.getTag().toString())).navigation();
            EventBus.getDefault().post(new ChangeBindMobileEvent());
            finish();
            return;
        }
        if (resultCode == R.string.not_pass) {
            Navigator.backToMain(this);
        } else if (resultCode == R.string.face_not_found) {
            Navigator.openLivenessDetect();
        } else {
            EventBus.getDefault().post(new ReStartLivenessEvent());
            finish();
        }
    }

    @Override
    protected boolean handleBackPressed() {
        // Pass and not-pass leave for the main screen; any other outcome asks for confirmation,
        // and returning true consumes the back press.
        if (resultCode == R.string.pass || resultCode == R.string.not_pass) {
            ActivityMain.launch(this, "from_certification");
            finish();
            return super.handleBackPressed();
        }

        showExitDialog();
        return true;
    }

    public void showExitDialog() {
        // The cancel text gives up certification and the one button retries; in the handler, which
        // is -1 for cancel and 0 for that button.
        new MultiDialogView("exitCertAfterLiveness", getString(R.string.sure_exit),
                getString(R.string.exit_after_cert_error), getString(R.string.give_up_cert), null,
                new String[]{getString(R.string.retry_once)}, this, MultiDialogView.Style.Alert,
                2, new BaseDialogHelper() {
            @Override
            public void onDialogItemClick(Object o, int which) {

                if (which == -1) {
                    AppLogSender.setAccumulateLog("21016", getString(R.string.give_up_cert));
                    // ActivityMain.launch finishes this activity after it starts the main screen.
                    ActivityMain.launch(ActivityCertResult.this, "from_certification");
                }
                if (which == 0) {
                    AppLogSender.setAccumulateLog("21016", getString(R.string.retry_once));
                    EventBus.getDefault().post(new ReStartLivenessEvent());
                    finish();
                }
            }
        }).show();
    }

    @OnClick
    public void toConnotationDadaWeb() {
        Navigator.openWebView(ConfigReader.getValue("a_connotation_show"));
    }
}
