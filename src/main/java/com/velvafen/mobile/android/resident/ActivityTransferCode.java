/*
 * Screen where the user types a transfer code for an order and a transporter, and can ask for the
 * code to be sent again. The launcher builds the Intent with createIntent, and onCreate reads the
 * same extras back. Once four or more characters are typed, the injected presenter is asked to
 * verify the code. The presenter reports back through the TransferCodeView callbacks: clearInput,
 * showTransferSuccess, startCountdown and resetResendState. The resend link stays disabled while a
 * CountDownTimer runs, and that timer is the only state shared between startCountdown, its
 * callbacks and onDestroy.
 */
package com.velvafen.mobile.android.resident;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.pelbeza.commons.tools.KeyboardUtils;
import com.pelbeza.commons.tools.TimeUtils;
import com.pelbeza.commons.tools.ToastUtils;

public class ActivityTransferCode extends ImdadaActivity implements TransferCodeView {
    /**
     * Holds the running resend countdown, or null when none is running; onDestroy cancels it
     * through cancelCountdown.
     */
    private CountDownTimer countDownTimer;

    @Inject
    TransferCodePresenter transferCodePresenter;

    @BindView(R.id.tv_transfer_code_prompt)
    TextView tvTransferPrompt;

    @BindView(R.id.tv_transfer_order_id)
    TextView tvTransferOrderId;

    @BindView(R.id.tv_transfer_name)
    TextView tvTransferName;

    @BindView(R.id.et_transfer_code_finish)
    EditText etTransferCodeFinish;

    @BindView(R.id.ll_transfer_code_input)
    LinearLayout llTransferCodeInput;

    @BindView(R.id.tv_transfer_resend)
    TextView tvTransferResend;

    /**
     * Resend cooldown in seconds; it is passed to the presenter in onCreate and overwritten by
     * startCountdown.
     */
    private int restTime;
    private long orderId;
    private int transporterId;
    private String transporterName;

    @Override
    protected void injectDependencies() {
        DadaApplication.getInstance().getActivityComponent().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_transfer_code;
    }

    @OnTextChanged(value = R.id.et_transfer_code_finish, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable editable) {
        DadaApplication.getInstance().getDialogUtil().setSendCodeText(etTransferCodeFinish, llTransferCodeInput,
                R.drawable.shape_square_parcel_code_choose_white, R.drawable.shape_square_parcel_code_white);
        if (etTransferCodeFinish.getText().length() > 3) {
            transferCodePresenter.verifyTransferCode(etTransferCodeFinish.getText().toString(), Transporter.getUserId(),
                    transporterId, orderId);

        } else if (etTransferCodeFinish.getText().length() == 3) {

        }
    }

    @OnClick(R.id.ll_transfer_code_input)
    void onInputClick() {
        KeyboardUtils.showKeyboard(etTransferCodeFinish);
        // Only the first cell is highlighted, and only when nothing has been typed, so existing
        // input keeps the styling set by afterTextChanged.
        if (TextUtils.isEmpty(etTransferCodeFinish.getText())) {
            llTransferCodeInput.getChildAt(0).setBackgroundResource(R.drawable.shape_square_parcel_code_choose_white);
        }
    }

    @OnClick(R.id.tv_transfer_resend)
    void onResendCodeClick() {
        transferCodePresenter.resendTransferCode(Transporter.getUserId(), transporterId, orderId);
    }

    /**
     * The extra keys written here must match the keys onCreate reads; the order id uses "order_id"
     * while the others use their field names.
     */
    public static Intent createIntent(Activity activity, String transporterName, int
            transporterId, long orderId, int restTime) {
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
        // A zero transporter id or order id means there is nothing to verify, so the screen
        // reports RESULT_OK and closes instead of showing empty fields.
        if (transporterId != 0 && orderId != 0) {
            tvTransferOrderId.setText(String.valueOf(orderId));
            tvTransferName.setText(transporterName);
            // The presenter decides from restTime whether to start the countdown, which it does by
            // calling back into startCountdown.
            transferCodePresenter.initRestTime(restTime);
            KeyboardUtils.showKeyboard(etTransferCodeFinish);
            llTransferCodeInput.getChildAt(0).setBackgroundResource(R.drawable.shape_square_parcel_code_choose_white);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void clearInput() {
        etTransferCodeFinish.setText("");
    }

    @Override
    public void showTransferSuccess() {
        ToastUtils.showToast(R.string.transfer_succeed);
        KeyboardUtils.hideKeyboard(etTransferCodeFinish);
        Intent intent = new Intent(getActivity(), ActivityMain.class);
        // CLEAR_TOP brings back an existing ActivityMain in the task and finishes the activities
        // above it, including this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void resetResendState() {
        // This is also the timer's onFinish path, so the link turns clickable again with its
        // normal colour once the cooldown ends.
        tvTransferPrompt.setText(R.string.transfer_tips);
        tvTransferResend.setText(getString(R.string.resend));
        tvTransferResend.setTextColor(ContextCompat.getColor(getActivity(), R.color.CP0));
        tvTransferResend.setEnabled(true);
    }

    @Override
    public void startCountdown(int restTime) {
        this.restTime = restTime;
        tvTransferPrompt.setText(R.string.transfer_tips);
        tvTransferResend.setTextColor(ContextCompat.getColor(getActivity(), R.color.brand_text_light_gray));
        tvTransferResend.setEnabled(false);
        // The timer counts in milliseconds with one tick per second; for restTime 60 it runs 60000
        // ms, and each tick shows the remaining seconds in the resend_threshold text until
        // onFinish re-enables resend.
        countDownTimer = new CountDownTimer(restTime * 1000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTransferResend.setText(getString(R.string.resend_threshold,
                        TimeUtils.millisToSeconds(millisUntilFinished)));
            }

            @Override
            public void onFinish() {
                resetResendState();
            }
        };
        countDownTimer.start();
    }

    /**
     * Cancels the timer and clears the reference; doing nothing when no timer exists makes it safe
     * to call at any time.
     */
    private void cancelCountdown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so they no longer write to the views of a destroyed activity.
        cancelCountdown();
    }

    /**
     * Replaces the presenter that injectDependencies provided, for example to use a different
     * implementation.
     */
    public void setPresenter(TransferCodePresenter presenter) {
        this.transferCodePresenter = presenter;
    }
}
