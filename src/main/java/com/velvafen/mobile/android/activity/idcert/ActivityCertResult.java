/*
 * Shows the outcome of a certification step and decides where the user goes next. On creation it
 * prepares a sound-player builder and hands the intent extras to the presenter; the CertResultView
 * methods fill the icon, texts, award block and button. showResult stores the outcome as a string
 * resource id in resultCode and plays a pass or fail sound. onBtnClick and onInterceptBack read
 * that id to choose between the main page, restarting the ID card scan, or posting a liveness
 * restart event.
 */
package com.velvafen.mobile.android.activity.idcert;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpActivity;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.library.applog.v3.AppLogSender;
import com.velvafen.mobile.android.event.LivenessRestartEvent;
import com.velvafen.mobile.android.utils.MediaPlayerUtils;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;

import org.greenrobot.eventbus.EventBus;

public class ActivityCertResult extends BaseMvpActivity<CertResultPresenter>
        implements CertResultView {

    @BindView(R.id.tv_cert_result_tip)
    TextView tvCertResultTip;//文字描述

    @BindView(R.id.iv_cert_result)
    ImageView ivCertResult;//结果图标

    @BindView(R.id.cl_award)
    ConstraintLayout clAward;//提示

    @BindView(R.id.tv_bonus_tip)
    TextView tvBonusTip;

    @BindView(R.id.tv_guidance)
    TextView tvGuidance;//文字指引

    @BindView(R.id.btn_cert_result)
    Button btnCertResult;//复用按钮
    /**
     * String resource id of the outcome, set only by applyResult. Its default 0 matches none of
     * the compared ids, so before any result arrives a click takes the liveness-restart branch and
     * back opens the exit dialog.
     */
    private int resultCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cert_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCertResultData();
    }

    @Override
    protected void initViews() {
        DadaApplication.getInstance().getActivityComponent().inject(this);
    }

    private void initCertResultData() {
        // Created before the extras reach the presenter, so a result delivered during parseExtras
        // already finds a builder for applyResult.
        mediaPlayerHelper = new MediaPlayerUtils.Builder().setContext(this);
        Bundle extras = getIntent().getExtras();
        // Without extras nothing here calls the presenter, so resultCode stays 0.
        if (extras!=null) {
            presenter.parseExtras(extras);
        }
    }
    private MediaPlayerUtils.Builder mediaPlayerHelper;

    /**
     * Only R.string.pass selects the success sound; every other id, including not_pass, plays the
     * failure sound. A new player is built and started on each call.
     */
    private void applyResult(int resultCode) {
        this.resultCode = resultCode;
        //播放语音
        if (resultCode == R.string.pass) {
            this.mediaPlayerHelper.setRawResId(R.raw.meglive_success);
        } else {
            this.mediaPlayerHelper.setRawResId(R.raw.meglive_failed);
        }
        mediaPlayerHelper.build().start();
    }

    public static void start(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, ActivityCertResult.class);
        intent.putExtras(extras);
        activity.startActivity(intent);
    }

    @Override
    public void showAward(String name, String award) {
        clAward.setVisibility(View.VISIBLE);

        String format = name + "\u524d\u5b8c\u6210\u9996\u5355" + award;
        SpannableString spannableString = new SpannableString(format);
        // The span runs from the first occurrence of award to the end. For name "ABC" and award
        // "XY" the text is 3 + 5 + 2 = 10 characters, indexOf gives 8, and characters 8 to 10 are
        // colored; if award also occurs inside name, the span starts earlier.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#EA413A")), format.indexOf(award), spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvBonusTip.setText(spannableString);
        tvGuidance.setText("\u5b8c\u6210\u65b0\u4eba\u5fc5\u8bfb\u540e\u5c31\u53ef\u4ee5\u5f00\u59cb\u63a5\u5355\u5566\uff01");
    }

    @Override
    public void hideAward() {
        clAward.setVisibility(View.GONE);
    }

    @Override
    public void showSuccess(String desc) {
        tvCertResultTip.setText(desc);
        ivCertResult.setImageResource(R.drawable.dialog_success);
        btnCertResult.setText(getString(R.string.back));
        tvGuidance.setText(getString(R.string.cert_success_tip));
    }

    @Override
    public void showFail(String msg) {
        tvCertResultTip.setText(msg);
        ivCertResult.setImageResource(R.drawable.dialog_alert);
        btnCertResult.setText(getString(R.string.retry_once));
        tvGuidance.setText(getString(R.string.cert_defeat_tip));
        // Only the failure path records an accumulated log entry, tagged 21014 with the message
        // shown on screen.
        AppLogSender.setAccumulateLog("21014", msg);

    }

    @Override
    public void showError(String msg) {
        tvCertResultTip.setText("\u8ba4\u8bc1\u672a\u901a\u8fc7");
        ivCertResult.setImageResource(R.drawable.dialog_error);
        tvGuidance.setText(msg);
        // The button text changes only for these two ids; any other resultCode leaves the button's
        // current text.
        if (resultCode == R.string.face_not_match_id)
            btnCertResult.setText("\u91cd\u65b0\u8ba4\u8bc1");
        if (resultCode == R.string.not_pass)
            btnCertResult.setText(getString(R.string.back));
    }

    @Override
    public void showResult(int errorId) {
        applyResult(errorId);
    }

    @OnClick(R.id.btn_cert_result)
    void onBtnClick() {//返回首页
        // Both final outcomes open the main page and close this screen; face_not_found reopens the
        // start screen and keeps this one; anything else posts LivenessRestartEvent and closes.
        if (resultCode == R.string.pass || resultCode == R.string.not_pass) {
            ActivityMain.startToMain(this, "from_certification");
            finish();
        } else if (resultCode == R.string.face_not_found) {//重新扫描身份证
            ActivityCertStart.start(this);
        } else {//重新活体检测
            EventBus.getDefault().post(new LivenessRestartEvent());
            finish();
        }
    }

    @Override
    protected boolean onInterceptBack() {
        // Both final outcomes go to the main page. The return value then comes from
        // super.onInterceptBack.
        if (resultCode == R.string.pass || resultCode == R.string.not_pass) {
            ActivityMain.startToMain(this, "from_certification");
            finish();
        } else {
            // Any non-final outcome, including the default 0, asks for confirmation and returns
            // true without calling super.
            showExitDialog();
            return true;
        }
        return super.onInterceptBack();
    }

    public void showExitDialog() {
        new MultiDialogView("exitCertAfterLiveness", getString(R.string.sure_exit),
                getString(R.string.exit_after_cert_error),
                getString(R.string.give_up_cert), null,
                new String[]{getString(R.string.retry_once)}, this,
                MultiDialogView.Style.Alert,
                2, new CertResultExitListener(this)).show();
    }

}
