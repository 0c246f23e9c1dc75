/*
 * Shows a deposit top-up result: the caller passes the paid amount as a string and a type.
 * onCreate displays that amount and the new deposit total, which is the available deposit held by
 * Transporter plus the paid amount.
 */
package com.velvafen.mobile.android.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.pojo.Transporter;
import com.pelbeza.commons.tools.Strings;

public class ActivityDepositRechargeResultNew extends BaseToolbarActivity{

    @BindView(R.id.pay_result_tv)
    TextView payResultTv;
    @BindView(R.id.txt_cur_amount)
    TextView txtCurAmount;
    private String amount;
    private int type;
    private static final String AMOUNT = "AMOUNT";
    private static final String TYPE = "TYPE";

    @Override
    protected int contentView() {
        return R.layout.activity_deposit_recharge_result_new;
    }

    public static Intent getLaunchIntent(ActivityAccountPayFor activityAccountPayFor, String amount, int type) {
        Intent intent = new Intent(activityAccountPayFor, ActivityDepositRechargeResultNew.class);
        intent.putExtra(AMOUNT, amount);
        intent.putExtra(TYPE, type);
        return intent;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The amount must be a numeric string, because it is parsed with Double.parseDouble below;
        // a null or non-numeric value throws there.
        amount=getIntent().getStringExtra(AMOUNT);
        type=getIntent().getIntExtra(TYPE,0);
        payResultTv.setText(amount);
        // Example: an available deposit of 200.0 and an amount of "50" give 250.0, which
        // Strings.price2 formats for display. The local variable shadows the field, so this.amount
        // is the original string.
        double amount =Transporter.get().getAvailable_deposit()+Double.parseDouble(this.amount);
        txtCurAmount.setText(Strings.price2(amount));
    }
}
