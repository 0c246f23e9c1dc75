/*
 * Shows the outcome of an identity certification step and decides where the user goes next.
 * initData hands the launching Intent's extras to the injected presenter, which calls back into
 * the CertResultView methods on this activity. showResult stores the result code, which is a
 * string resource id, and plays a sound. That stored code then controls the button's label in
 * showError, the button's target in onBtnClick, and what back does in handleBack. showError
 * therefore sets the right button label only if showResult has already run for the same result.
 */
package com.velvafen.mobile.android.home.idcert.faceocr.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.ActivityRouter;
import com.velvafen.mobile.android.common.applog.v3.AppLogger;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.utils.MediaPlayerUtils;
import com.velvafen.mobile.delivery.event.ChangeBindMobileEvent;
import com.velvafen.mobile.android.event.RetryCertEvent;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.home.idcert.ActivityIdCert;
import com.velvafen.mobile.android.home.idcert.faceocr.CertResultView;
import com.velvafen.mobile.android.home.idcert.faceocr.presenter.CertResultPresenter;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.DistanceFormatter;
import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

public class ActivityCertResult extends ImdadaActivity implements CertResultView {

    @BindView(R.id.tv_cert_result_tip) TextView tvCertResultTip;
    @BindView(R.id.btn_cert_result) Button btnCertResult;
    @BindView(R.id.iv_cert_result) ImageView ivCertResult;
    @BindView(R.id.cl_award)ConstraintLayout clAward;
    @BindView(R.id.tv_bonus_tip)TextView tvBonusTip;
    @BindView(R.id.tv_bonus_tip_highlight)TextView tvBonusTipHighlight;
    @BindView(R.id.tv_guidance) TextView tvGuidance;
    @BindView(R.id.tv_guidance_secondary) TextView tvGuidanceSecondary;

    /**
     * Created once in initData. updateResult sets a new sound resource on it and builds a fresh
     * player on each call.
     */
    private MediaPlayerUtils.Builder mediaPlayer;
    /**
     * Holds the string resource id last passed to updateResult. Until then it is 0, which no
     * resource id equals, so a click goes to the retry branch and back opens the exit dialog.
     */
    private int resultCode;

    @Inject CertResultPresenter presenter;

    @Override public int getLayoutId() {
        return R.layout.activity_cert_result;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override protected void initInjector() {
        activityComponent().inject(this);
    }

    /**
     * The sound builder must exist before handleExtras runs, because a presenter callback that
     * reaches updateResult uses it right away. With no extras nothing is shown and resultCode
     * stays 0.
     */
    private void initData() {
        mediaPlayer = new MediaPlayerUtils.Builder().setContext(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            presenter.handleExtras(bundle);
        }
    }

    /**
     * Any code other than R.string.pass counts as a failure for the sound, including not_pass,
     * face_not_found and face_not_match_id.
     */
    private void updateResult(int resultCode) {
        this.resultCode = resultCode;
        if (resultCode == R.string.pass) {
            mediaPlayer.setResId(R.raw.meglive_success);
        } else {
            mediaPlayer.setResId(R.raw.meglive_failed);
        }
        mediaPlayer.build().play();
    }

    /**
     * The caller's bundle becomes the Intent extras that initData later hands to the presenter.
     */
    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, ActivityCertResult.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override public void showAwardTip(String firstOrderName, String bonusSum) {
        clAward.setVisibility(View.VISIBLE);
        // Appends the fixed suffix "complete first order before" to the caller's name; the bonus
        // amount goes in a separate highlighted view.
        tvBonusTip.setText(firstOrderName + "前完成首单");
        tvBonusTipHighlight.setText(bonusSum);
    }

    @Override public void hideAwardTip() {
        clAward.setVisibility(View.GONE);
    }

    @Override public void showSuccess(String tip, String guidance, String confirmText,
        String redirectUrl) {
        tvCertResultTip.setText(tip);
        ivCertResult.setImageResource(R.drawable.dialog_success);
        btnCertResult.setText(confirmText);
        tvGuidance.setText(guidance);
        // The redirect URL is kept only in the button's tag. onBtnClick reads it back with
        // toString() when resultCode is pass.
        btnCertResult.setTag(redirectUrl);
    }

    @Override public void showDefeat(String error) {
        tvCertResultTip.setText(error);
        ivCertResult.setImageResource(R.drawable.dialog_alert);
        btnCertResult.setText(getString(R.string.retry_once));
        tvGuidance.setText(getString(R.string.cert_defeat_tip));

        // Records event 21014 with the error text before the screen shows the retry state.
        AppLogger.trackEvent("21014", error);
    }

    /**
     * The headline is always "certification not passed", and the error goes in the guidance line.
     * The button keeps its previous label unless resultCode is face_not_match_id ("certify again")
     * or not_pass ("back").
     */
    @Override public void showError(boolean showManual, String error) {
        tvCertResultTip.setText("认证未通过");
        ivCertResult.setImageResource(R.drawable.dialog_error);
        tvGuidance.setText(error);
        if (showManual) {
            tvGuidanceSecondary.setVisibility(View.VISIBLE);
            // Colours the phrase "apply for manual review" blue inside the manual_check text.
            // Clicking this view is bound to jumpToManualCheck.
            SpannableString SpannableString = DistanceFormatter.highlight(getString(R.string.manual_check),
                    "#FF1C89EA", new String[] { "申请人工审核" });
            tvGuidanceSecondary.setText(SpannableString);
        } else {
            tvGuidanceSecondary.setVisibility(View.GONE);
        }
        if (resultCode == R.string.face_not_match_id) {
            btnCertResult.setText("重新认证");
        }
        //人脸核身失败，无法继续认证
        if (resultCode == R.string.not_pass) {
            btnCertResult.setText(getString(R.string.back));
        }
    }

    @Override public void showResult(int result) {
        updateResult(result);
    }


    /**
     * The branch order matters. pass opens the stored URL, posts ChangeBindMobileEvent and
     * finishes. not_pass returns to the main route with CLEAR_TOP and does not finish this
     * activity itself. face_not_found restarts face certification. Every other code, including 0,
     * posts RetryCertEvent and closes.
     */
    @OnClick void onBtnClick() {
        if (resultCode == R.string.pass) {
            AppLogger.trackClick("930821", btnCertResult.getText());
            ARouter.getInstance().build(Uri.parse(btnCertResult.getTag().toString())).navigation();
            EventBus.getDefault().post(new ChangeBindMobileEvent());
            finish();
        } else if(resultCode == R.string.not_pass){
            ARouter.getInstance().build("/main/activity").withFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(ActivityCertResult.this);
        } else if (resultCode == R.string.face_not_found) {
            ActivityRouter.restartFaceCert();
        }else {
            EventBus.getDefault().post(new RetryCertEvent());
            finish();
        }
    }

    /**
     * 跳转到人工审核页面
     */
    @OnClick void jumpToManualCheck() {
        // Finishing right after starting the manual-review screen removes this result screen from
        // the back stack.
        Intent intent = new Intent(this, ActivityIdCert.class);
        intent.putExtra("from", "clickManual");
        startActivity(intent);
        finish();

    }

    /**
     * Back after a failure that can still be retried opens a confirmation dialog and returns true
     * to consume the event. For pass or not_pass it opens the main screen, finishes, and still
     * defers to the base handling.
     */
    @Override protected boolean handleBack() {
        if (resultCode != R.string.pass && resultCode != R.string.not_pass) {
            showExitDialog();
            return true;
        } else {
            ActivityMain.startToMain(this, "from_certification");
            finish();
            return super.handleBack();
        }
    }

    /**
     * The handler for which == -1 logs give_up_cert and opens the main screen without finishing
     * this activity. The handler for 0, the only entry in the titles array, logs retry_once, posts
     * RetryCertEvent and finishes.
     */
    public void showExitDialog() {
        new MultiDialogView("exitCertAfterLiveness", getString(R.string.sure_exit),
                getString(R.string.exit_after_cert_error), getString(R.string.give_up_cert), null,
                new String[] { getString(R.string.retry_once)}, this, MultiDialogView.Style.Alert, 2,
                new DialogItemClickListener() {
                    @Override public void onDialogItemClick(Object o, int which) {
                        if (which == -1) {
                            AppLogger.trackEvent("21016",
                                getString(R.string.give_up_cert));
                            ActivityMain.startToMain(ActivityCertResult.this, "from_certification");
                        }
                        if (which == 0) {
                            AppLogger.trackEvent("21016",
                                getString(R.string.retry_once));
                            EventBus.getDefault().post(new RetryCertEvent());
                            finish();
                        }
                    }
                }).show();
    }
}
