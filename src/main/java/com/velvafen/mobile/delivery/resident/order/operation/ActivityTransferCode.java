/*
 * Screen where the user enters the transfer code that completes passing an order to the chosen
 * transporter. onCreate reads the transporter, order and rest count from the intent, fills the
 * labels, starts the resend countdown through TransferCodePresenter and raises the keyboard. Each
 * text change restyles the input boxes and, once more than three characters are present, asks the
 * presenter to verify. The presenter answers through the TransferCodeView methods to clear the
 * input, start or end the resend countdown, or report success. The running CountDownTimer is held
 * in countDownTimer and cancelled in onDestroy.
 */
package com.velvafen.mobile.delivery.resident.order.operation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import javax.inject.Inject;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.resident.order.operation.contract.TransferCodeView;
import com.velvafen.mobile.delivery.resident.order.operation.presenter.TransferCodePresenter;
import app.util3.KeyboardUtil;
import com.pelbeza.commons.tools.ToastUtil;

public class ActivityTransferCode extends BaseActivity implements TransferCodeView {

    /**
     * The extra keys must match those read in onCreate. transferCount travels under "restTime".
     */
    public static Intent newIntent(Activity activity, String transporterName, int transporterId, long orderId, int transferCount) {
        Intent intent = new Intent(activity, ActivityTransferCode.class);
        intent.putExtra("transporterName", transporterName);
        intent.putExtra("transporterId", transporterId);
        intent.putExtra("order_id", orderId);
        intent.putExtra("restTime", transferCount);
        return intent;
    }

    @BindView(R.id.tv_transfer_code_prompt)
    TextView tvTransferPrompt;     //验证码提示
    @BindView(R.id.tv_transfer_order_id)
    TextView tvTransferOrderId;     //转单的订单号
    @BindView(R.id.tv_transfer_name)
    TextView tvTransferName;    //转单接收人
    @BindView(R.id.et_transfer_code_finish)
    EditText etTransferCodeFinish;  //验证码输入框
    @BindView(R.id.ll_transfer_code_input)
    LinearLayout llTransferCodeInput;   //验证码包裹输入框的容器
    @BindView(R.id.tv_transfer_resend)
    TextView tvTransferResend;  //验证码重发

    @Inject
    TransferCodePresenter presenter;

    private String transporterName;
    private int transporterId;
    private long orderId;
    /**
     * Starts as the intent's value and is overwritten with the new count on each startCountDown.
     */
    private int restTime;

    private CountDownTimer countDownTimer;

    @Override
    protected void injectDependencies() {
        DadaApplication.getInstance().getAppComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_code;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("询要验证码");
        Bundle bundle = getIntentExtras();
        transporterName = bundle.getString("transporterName");
        transporterId = bundle.getInt("transporterId");
        orderId = bundle.getLong("order_id");
        restTime = bundle.getInt("restTime");
        // Missing ids read as 0. Finishing with RESULT_OK makes ActivityInShopTransfer fetch its
        // list again.
        if (transporterId == 0 || orderId == 0) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        tvTransferOrderId.setText(String.valueOf(orderId));
        tvTransferName.setText(transporterName);
        presenter.initCountDown(restTime);
        KeyboardUtil.showKeyboard(etTransferCodeFinish);
        // Marks the first child of the input row as the active box before anything is typed.
        llTransferCodeInput.getChildAt(0).setBackgroundResource(R.drawable.shape_square_parcel_code_choose_white);
    }

    @OnTextChanged(R.id.et_transfer_code_finish)
    public void afterTextChanged(Editable s) {
        DadaApplication.getInstance().getInputBoxHelper().updateInputBoxes(etTransferCodeFinish, llTransferCodeInput,
                R.drawable.shape_square_parcel_code_choose_white, R.drawable.shape_square_parcel_code_white);
        // Verification fires once the length goes past 3, that is on the fourth character, and
        // again on every later change while the length stays above 3.
        if (etTransferCodeFinish.getText().length() > 3) {
            presenter.verifyTransferCode(etTransferCodeFinish.getText().toString(), Transporter.getUserId(), transporterId, orderId);
        } else {
            if (etTransferCodeFinish.getText().length() == 0) {

            }
        }
    }

    @OnClick(R.id.ll_transfer_code_input)
    void onInputClick() {
        KeyboardUtil.showKeyboard(etTransferCodeFinish);
        // Re-marks the first box only when nothing has been typed, so a partly filled input keeps
        // the styling set by updateInputBoxes.
        if (TextUtils.isEmpty(etTransferCodeFinish.getText())) {
            llTransferCodeInput.getChildAt(0).setBackgroundResource(R.drawable.shape_square_parcel_code_choose_white);
        }
    }

    @OnClick(R.id.tv_transfer_resend)
    void onResendCodeClick() {
        presenter.resendTransferCode(Transporter.getUserId(), transporterId, orderId);
    }

    @Override
    public void clearInput() {
        // Setting the text fires afterTextChanged again with length 0, which resets the boxes
        // without verifying.
        etTransferCodeFinish.setText("");
    }

    @Override
    public void onTransferSucceeded() {
        ToastUtil.show(R.string.transfer_succeed);
        KeyboardUtil.hideKeyboard(etTransferCodeFinish);
        Intent intent = new Intent(getActivity(), ActivityMain.class);
        // With CLEAR_TOP, if ActivityMain is already in the task, the activities above it,
        // including this one, are finished and it comes to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void showResendReady() {
        // Returns the resend label to its enabled look and state. startCountDown does the reverse.
        tvTransferPrompt.setText(R.string.transfer_tips);
        tvTransferResend.setText(getString(R.string.resend));
        tvTransferResend.setTextColor(ContextCompat.c(getActivity(), R.color.CP0));
        tvTransferResend.setEnabled(true);
    }

    @Override
    public void startCountDown(int count) {
        restTime = count;
        tvTransferPrompt.setText(R.string.transfer_tips);
        tvTransferResend.setTextColor(ContextCompat.c(getActivity(), R.color.brand_text_light_gray));
        tvTransferResend.setEnabled(false);
        // count is in seconds: count 60 gives a 60000 ms timer ticking every 1000 ms. The timer is
        // handed this activity.
        countDownTimer = new CodeCountDownTimer(this, count * 1000, 1000L);
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running timer so it no longer ticks after the screen is gone. The null check
        // covers a screen that finished before any countdown started.
        cancelCountDown();
    }
}
