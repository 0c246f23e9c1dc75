/*
 * Screen where the user enters the verification code needed to finish a rider-to-rider order
 * transfer. It is opened by ActivityInShopTransfer with the rider, the order and the seconds left
 * before a resend is allowed. It shows the order, starts the resend countdown through the
 * presenter, and sends the code for checking once four or more characters are typed. Presenter
 * callbacks clear the input, finish the transfer by returning to the main screen, or switch the
 * resend button between its counting and enabled states. The countdown timer lives in a field and
 * is cancelled in onDestroy.
 */
package com.velvafen.mobile.android.resident.order.operation;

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

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.resident.order.operation.contract.TransferCodeView;
import com.velvafen.mobile.android.resident.order.operation.presenter.TransferCodePresenter;
import com.pelbeza.commons.tools.KeyboardUtils;
import com.pelbeza.commons.tools.TimeUtils;
import com.pelbeza.commons.tools.ToastUtils;

import javax.inject.Inject;

public class ActivityTransferCode extends ImdadaActivity implements TransferCodeView {
    @BindView(R.id.tv_transfer_order_id)
    TextView tvTransferOrderId;
    @BindView(R.id.tv_transfer_name)
    TextView tvTransferName;
    @BindView(R.id.et_transfer_code_finish)
    EditText etTransferCodeFinish;
    @BindView(R.id.tv_transfer_code_prompt)
    TextView tvTransferPrompt;
    @BindView(R.id.tv_transfer_resend)
    TextView tvTransferResend;
    @BindView(R.id.ll_transfer_code_input)
    LinearLayout llTransferCodeInput;

    @Inject
    TransferCodePresenter presenter;

    private String transporterName; // 骑士名字
    private int transporterId; // 骑士id
    private long orderId; // 订单id
    /**
     * Holds the seconds for the current resend countdown. It starts from the intent and is
     * overwritten by startResendCountdown.
     */
    private int restTime; // 重发验证码剩余秒数
    /**
     * The running resend timer, if any. onDestroy cancels it and sets it to null.
     */
    private CountDownTimer countDownTimer; // 重发验证码倒计时

    @Override
    protected void initView() {
        DadaApplication.getInstance().getActivityComponent().injectTransferCode(this);
    }

    public static Intent newIntent(Activity activity, String transporterName, int transporterId
            , long orderId, int restTime) {
        Intent intent = new Intent(activity, ActivityTransferCode.class);
        intent.putExtra("transporterName", transporterName);
        intent.putExtra("transporterId", transporterId);
        intent.putExtra("order_id", orderId);
        intent.putExtra("restTime", restTime);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("询要验证码");
        transporterName = getIntentExtras().getString("transporterName");
        transporterId = getIntentExtras().getInt("transporterId");
        orderId = getIntentExtras().getLong("order_id");
        restTime = getIntentExtras().getInt("restTime");
        // Missing int and long extras read as 0. Returning RESULT_OK makes the calling list screen
        // reload.
        if (transporterId == 0 || orderId == 0) { // 骑士信息和订单id不存在关闭此页面
            setResult(RESULT_OK);
            finish();
            return;
        }
        tvTransferOrderId.setText(String.valueOf(orderId));
        tvTransferName.setText(transporterName);
        presenter.startCountdown(restTime);
        KeyboardUtils.showKeyboard(etTransferCodeFinish);
        // The first input box is shown as selected. This needs the input layout to have at least
        // one child.
        llTransferCodeInput.getChildAt(0).setBackgroundResource(R.drawable.shape_square_parcel_code_choose_white);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_code;
    }

    @OnTextChanged(value = R.id.et_transfer_code_finish, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        // Passes the selected and unselected box drawables so the boxes follow the typed text.
        DadaApplication.getInstance().getDialogUtil().setSendCodeText(etTransferCodeFinish
                , llTransferCodeInput, R.drawable.shape_square_parcel_code_choose_white
                , R.drawable.shape_square_parcel_code_white);
        // Verification starts on the fourth character and again on every later change while the
        // length stays above 3. For example, "123" does nothing and "1234" sends the code.
        if (etTransferCodeFinish.getText().length() > 3) {
            presenter.verifyTransferCode(etTransferCodeFinish.getText().toString(), Transporter.getUserId()
                    , transporterId, orderId);
        } else if (etTransferCodeFinish.getText().length() < 1) {
        }
    }

    @OnClick(R.id.ll_transfer_code_input)
    void onInputClick() {
        KeyboardUtils.showKeyboard(etTransferCodeFinish);
        // The first box is re-highlighted only when nothing is typed, so a partly entered code
        // keeps its current highlighting.
        if (TextUtils.isEmpty(etTransferCodeFinish.getText())) {
            llTransferCodeInput.getChildAt(0)
                    .setBackgroundResource(R.drawable.shape_square_parcel_code_choose_white);
        }
    }

    @OnClick(R.id.tv_transfer_resend)
    void onResendCodeClick() {
        presenter.resendTransferCode(Transporter.getUserId(), transporterId, orderId);
    }

    @Override
    public void onCloseClicked2() {
        // Clearing the field runs afterTextChanged again. With length 0 nothing is sent, and the
        // boxes are reset.
        etTransferCodeFinish.setText("");
    }

    @Override
    public void onCloseClicked() {
        ToastUtils.show(R.string.transfer_succeed);
        KeyboardUtils.hideKeyboard(etTransferCodeFinish);
        Intent intent = new Intent(getActivity(), ActivityMain.class);
        // CLEAR_TOP finishes any screens above an existing main screen, so the transfer screens
        // are dropped after success.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Puts the resend button back in its enabled state. It is also the timer's finish action.
     */
    @Override
    public void onBackClicked() {
        tvTransferPrompt.setText(R.string.transfer_tips);
        tvTransferResend.setText(getString(R.string.resend));
        tvTransferResend.setTextColor(ContextCompat.getColor(getActivity(), R.color.CP0));
        tvTransferResend.setEnabled(true);
    }

    @Override
    public void startResendCountdown(int resendThreshold) {
        this.restTime = resendThreshold;
        tvTransferPrompt.setText(R.string.transfer_tips);

        tvTransferResend.setTextColor(ContextCompat.getColor(getActivity(), R.color.brand_text_light_gray));
        tvTransferResend.setEnabled(false);
        // The seconds are turned into milliseconds with a one-second tick. For example, 60 gives
        // 60000 ms, and the label updates about 60 times before onFinish re-enables resend.
        countDownTimer = new CountDownTimer(resendThreshold * 1000, 1000) {
            @Override public void onTick(long millisUntilFinished) {
                tvTransferResend.setText(getString(R.string.resend_threshold, TimeUtils.toSeconds
                        (millisUntilFinished)));
            }

            @Override public void onFinish() {
                onBackClicked();
            }
        };
        countDownTimer.start();
    }

    /**
     * Stops the countdown so it does not keep updating views after the screen is gone.
     */
    private void onFeedbackSent() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onFeedbackSent();
    }

    public void setPresenter(TransferCodePresenter presenter) {
        this.presenter = presenter;
    }
}
