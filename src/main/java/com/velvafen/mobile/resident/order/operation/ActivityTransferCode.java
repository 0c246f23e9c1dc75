/*
 * Collects the code that confirms an order transfer to a chosen transporter. onCreate reads the
 * transporter and order from the extras and, if both ids are set, passes the remaining wait time
 * to VerificationPresenter. The presenter calls back showCountdown or showNoRestTime to lock or
 * unlock the resend button. Typing into the code field refreshes the code boxes and calls
 * verifyCode once more than three characters are present. A wrong code clears the field; a correct
 * one returns to the main screen. The countdown timer is the state that needs cleanup, done in
 * onDestroy.
 */
package com.velvafen.mobile.resident.order.operation;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.resident.R;
import com.pelbeza.commons.view.DDToast;

import app.transfer.presenter.VerificationPresenter;
import app.transfer.view.VerificationView;
import app.common.permission.DateUtils2;
import app.util3.KeyboardUtil;
import androidx.core.content.ContextCompat;

@Route(
        path = "/resident/old/activityTransferCode"
)
public class ActivityTransferCode extends ImdadaActivity implements VerificationView {

    @BindView(
            R.id.tv_transfer_code_prompt
    )
    public TextView tvTransferPrompt;
    @BindView(
            R.id.tv_transfer_order_id
    )
    public TextView tvTransferOrderId;
    @BindView(
            R.id.tv_transfer_name
    )
    public TextView tvTransferName;
    @BindView(
            R.id.ll_transfer_code_input
    )
    public LinearLayout llTransferCodeInput;
    @BindView(
            R.id.tv_transfer_resend
    )
    public TextView tvTransferResend;
    @BindView(
            R.id.et_transfer_code_finish
    )
    public EditText etTransferCodeFinish;
    public VerificationPresenter presenter;
    public CountDownTimer countDownTimer;
    public String transporterName;
    public int transporterId;
    public long orderId;
    public int restTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("询要验证码");
        transporterName = this.getExtras2().getString("transporterName");
        transporterId = this.getExtras2().getInt("transporterId");
        orderId = this.getExtras2().getLong("order_id");
        restTime = getExtras2().getInt("restTime");
        // A zero id means the extras were missing; the screen finishes with RESULT_OK, which makes
        // the transfer list screen reload.
        if (transporterId != 0 && orderId != 0L) {
            tvTransferOrderId.setText(String.valueOf(orderId));
            tvTransferName.setText(transporterName);
            presenter.handleRestTime(restTime);
            KeyboardUtil.showSoftInput(etTransferCodeFinish);
            // Marks the first code box as the active one when the screen opens.
            llTransferCodeInput.getChildAt(0).setBackgroundResource(R.drawable.shape_square_parcel_code_choose_white);
        } else {
            this.setResult(RESULT_OK);
            this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        // Cancelling the timer stops onTick and onFinish from updating views after the activity is
        // destroyed.
        this.cancelCountDown();
    }

    @Override
    public void onLayoutReady() {
        // Assigned only here; the handleRestTime call in onCreate relies on it already existing.
        presenter = new VerificationPresenter();
        presenter.attachView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_code;
    }


    @OnTextChanged(
            value = R.id.et_transfer_code_finish,
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED
    )
    public void afterTextChanged(Editable s) {
        // Redraws the code boxes from the current text on every change, including when
        // showVerifyError empties the field.
        DadaApplication.getInstance().getAppConfig().resetVerifyCodeBoxes(this.etTransferCodeFinish,
                this.llTransferCodeInput);
        // Verify as soon as the full four-digit code has been entered
        if (etTransferCodeFinish.getText().length() > 3) {
            presenter.verifyCode(etTransferCodeFinish.getText().toString(), Transporter.getUserId(), transporterId, orderId);
        } else if (etTransferCodeFinish.getText().length() == 0) {
        }

    }

    @OnClick(
            R.id.ll_transfer_code_input
    )
    public void onInputClick() {
        KeyboardUtil.showSoftInput(etTransferCodeFinish);
        if (TextUtils.isEmpty(etTransferCodeFinish.getText())) {
            // With no digits entered, the first box is marked active again.
            llTransferCodeInput.getChildAt(0).setBackgroundResource(R.drawable.shape_square_parcel_code_choose_white);
        }

    }

    @OnClick(
            R.id.tv_transfer_resend
    )
    public void onResendCodeClick() {
        // Asks the presenter for a fresh wait time, which comes back through showCountdown or
        // showNoRestTime.
        presenter.loadRestTime(Transporter.getUserId(), transporterId, orderId);
    }

    /**
     * Nulling the field after cancelling makes a repeated call do nothing.
     */
    public final void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

    }


    @Override
    public void showCountdown(int restTime) {
        this.restTime = restTime;
        tvTransferPrompt.setText(R.string.transfer_tips);
        tvTransferResend.setTextColor(ContextCompat.getColor(this.getActivity3(), R.color.gray_999999));
        tvTransferResend.setEnabled(false);
        // restTime is in seconds; 60 gives a 60000 ms timer ticking every 1000 ms, and onFinish
        // re-enables resend through showNoRestTime.
        countDownTimer = new CountDownTimer(restTime * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick writes the remaining seconds into the resend_threshold string, so the
                // disabled button shows the countdown.
                tvTransferResend.setText(ActivityTransferCode.this.getString(R.string.resend_threshold, DateUtils2.millisToSeconds(millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                ActivityTransferCode.this.showNoRestTime();
            }
        }.start();
    }

    @Override
    public void showVerifyError() {
        // Clearing the text fires afterTextChanged with length 0, so the boxes reset and no new
        // verification starts.
        etTransferCodeFinish.setText("");
    }


    @Override
    public void showNoRestTime() {
        tvTransferPrompt.setText(R.string.transfer_tips);
        tvTransferResend.setText(getString(R.string.resend));
        tvTransferResend.setTextColor(ContextCompat.getColor(this.getActivity3(), R.color.blue_1c89ea));
        tvTransferResend.setEnabled(true);
    }

    @Override
    public void onVerifySuccess() {
        DDToast.r(R.string.transfer_succeed);
        KeyboardUtil.hideSoftInput(etTransferCodeFinish);
        Intent intent = new Intent(this.getActivity3(), ActivityMain.class);
        // If ActivityMain is already in the task, FLAG_ACTIVITY_CLEAR_TOP finishes the activities
        // above it, including this one and the transporter list.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }
}
