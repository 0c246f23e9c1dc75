/*
 * Moves the user's available deposit into the balance. The page shows the available deposit, opens
 * the keyboard, and lets "all amount" copy the full figure into the input. The next button shows a
 * confirmation dialog using the text captured at that moment. Confirming runs transferDeposit,
 * which rejects empty, non-numeric or too-large amounts and otherwise calls
 * depositPresenter.depositToBalance. The page closes after a successful transfer.
 */
package com.velvafen.mobile.android.home.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import javax.inject.Inject;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.presenter.ArrearsReasonPresenter;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.KeyboardUtils;
import com.pelbeza.commons.tools.ToastUtils;

public class ActivityDeposit2Amount extends ImdadaActivity {
    @BindView
    TextView txtDepositValue;
    @BindView
    EditText ettDepositAmountValue;

    @Inject
    ArrearsReasonPresenter depositPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deposit_amount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        setTitle("转入余额");
        initDepositView();
    }

    private void initDepositView() {
        Transporter transporter = Transporter.get();
        if (transporter != null) {
            // Without a Transporter the deposit label keeps its layout text, but the keyboard
            // still opens.
            txtDepositValue.setText(transporter.getAvailable_deposit_display() + "元");
        }
        KeyboardUtils.showSoftInput(ettDepositAmountValue);
    }

    @OnClick
    public void onAllAmount() {
        String amount = Transporter.get().getAvailable_deposit_display();
        // Copies the display string and puts the cursor after it.
        ettDepositAmountValue.setText(amount);
        ettDepositAmountValue.setSelection(amount.length());
    }

    @OnClick
    public void onbtnNext() {
        // The amount is captured when next is tapped; edits made while the dialog is open do not
        // change what is transferred.
        final String amount = ettDepositAmountValue.getText().toString();
        new MultiDialogView("onNextDeposit2amount", getString(R.string.confirm_deposit_to_amount),
                "是否确认将押金" + amount + "元全部转入余额?\n\n押金转入余额后, 相应需要押金的订单你将无法进行接单, 取货, 完成等操作",
                getString(R.string.cancel), null, new String[]{getString(R.string.confirm_turn_in)},
                this, MultiDialogView.Style.Alert, 2, new DialogItemClickListener() {
            @Override
            public void onDialogItemClick(Object o, int position) {
                // Index 0 is the confirm button; cancelling makes no request.
                if (position == 0) {
                    transferDeposit(amount);
                }
            }
        }).setCancelable(true).show();
    }

    private void transferDeposit(String amount) {
        if (!TextUtils.isEmpty(amount)) {
            // If there is no Transporter the limit stays 0, so any positive amount is rejected.
            // For example, with an available deposit of 50.0, an input of "60" shows the
            // insufficient-deposit toast, while "50" goes on to the request.
            double depositAmout = 0;
            Transporter transporter = Transporter.get();
            if (transporter != null) {
                depositAmout = transporter.getAvailable_deposit();
            }
            // Non-numeric input such as "1.2.3" makes parseDouble throw NumberFormatException,
            // which shows the error toast.
            double deposit;
            try {
                deposit = Double.parseDouble(amount);
            } catch (NumberFormatException e) {
                ToastUtils.showLong("请输入正确的充值金额");
                return;
            }
            if (deposit > depositAmout) {
                ToastUtils.showShort("押金不足");
            } else {
                // Sends the string exactly as typed, not the parsed double.
                depositPresenter.depositToBalance(amount)
                        .execute(this, new RxCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                // Shows the server's message, or a default success text if it is
                                // empty, then closes the page.
                                ToastUtils.showLong(TextUtils.isEmpty(s) ? "押金转余额成功" : s);
                                finish();
                            }
                        });
            }
        } else {
            // Empty input gets the same error toast as non-numeric input.
            ToastUtils.showLong("请输入正确的充值金额");
        }
    }
}
