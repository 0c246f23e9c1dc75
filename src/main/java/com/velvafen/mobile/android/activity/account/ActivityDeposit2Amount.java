/*
 * Moves part of the user's deposit into their balance. The available deposit is shown, the amount
 * field is limited to money input, and a tap on "all" copies the full deposit into it. Next shows
 * a confirm dialog whose listener is given the typed value, and submitDeposit then checks it
 * against the cached deposit before calling the API.
 */
package com.velvafen.mobile.android.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.pelbeza.commons.tools.InputUtil;
import com.pelbeza.commons.tools.ToastUtil;

public class ActivityDeposit2Amount extends BaseToolbarActivity {
    @BindView(R.id.ett_deposit_amount_value)
    EditText ettDepositAmountValue;
    @BindView(R.id.txt_deposit_value)
    TextView txtDepositValue;
    IDadaApiV2 depositManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_deposit_amount;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        this.setTitle("转入余额");
        this.initToolbar();
    }

    private void initToolbar() {
        Transporter transporter = Transporter.get();
        if (transporter != null) {
            // Shown only when the cached courier record exists; otherwise the label keeps its
            // layout text.
            this.txtDepositValue.setText(transporter.getAvailable_deposit_display() + "元");
        }
        // Restricts the field to amount input.
        InputUtil.setupAmountInput(this.ettDepositAmountValue);
    }

    @OnClick
    public void onAllAmount() {
        // Copies the display form of the available deposit into the field and places the cursor at
        // its end.
        String amount = Transporter.get().getAvailable_deposit_display();
        this.ettDepositAmountValue.setText(amount);
        this.ettDepositAmountValue.setSelection(amount.length());
    }

    @OnClick
    public void onbtnNext() {
        // The raw text, possibly empty, goes both into the dialog message and to the listener,
        // which later passes it to submitDeposit.
        String value = this.ettDepositAmountValue.getText().toString();

        (new MultiDialogView("onNextDeposit2amount", this.getString(R.string.confirm_deposit_to_amount), "是否确认将押金" + value + "元全部转入余额?\n\n押金转入余额后, 相应需要押金的订单你将无法进行接单, 取货, 完成等操作", this.getString(R.string.cancel), null, new String[]{this.getString(R.string.confirm_turn_in)}, this, MultiDialogView.Style.Alert, 2, new DepositConfirmDialogListener(this, value))).setCancelable(true).show();
    }

    /**
     * Empty input shows a tip. Otherwise the amount is compared with the cached available deposit;
     * for example 50 against 30 shows the shortfall toast, and 20 against 30 calls the API.
     * Non-empty text must parse as a number, as parseDouble throws otherwise.
     */
    void submitDeposit(String value) {
        if (!TextUtils.isEmpty(value)) {
            Transporter transporter = Transporter.get();
            // Stays 0 when no cached record exists, so any positive amount is then rejected as
            // insufficient.
            double balance = 0.0D;
            if (transporter != null) {
                balance = transporter.getAvailable_deposit();
            }

            if (Double.parseDouble(value) > balance) {
                ToastUtil.show("押金不足");
            } else {
                // The request runs on the schedulers from RxTransformers, is tied to this screen's
                // lifecycle and reports to DepositToBalanceObserver.
                this.depositManager.depositToBalance(value).compose(RxTransformers.applySchedulers(this, false)).as(this.bindLifecycle()).subscribe((new DepositToBalanceObserver(this)));
            }
        } else {
            ToastUtil.showTip("请输入正确的充值金额");
        }

    }
}
