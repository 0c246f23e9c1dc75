/*
 * Shows the result screen after a balance or deposit top-up. A caller builds the intent with
 * getLaunchIntent, passing the amount string and, optionally, a charge type. onCreate reads those
 * extras back to choose the label, hide or keep the notice, and show the amount. Pressing back
 * opens the wallet screen. The extra keys written by getLaunchIntent must match the ones onCreate
 * reads.
 */
package com.velvafen.mobile.android.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;

/**
 * 充值成功结果页
 */
public class ActivityDepositRechargeResult extends BaseToolbarActivity{

    @BindView(R.id.pay_result_tv)
    TextView moneyResultTv;
    @BindView(R.id.recharge_type_tv)
    TextView rechargeTypeText;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    private static String MONEY_EXTRAS = "money_extras";

    @Override
    protected int contentView() {
        return R.layout.activity_deposit_recharge_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //100：余额充值；101：押金充值。
        int chargeType = getIntentExtras().getInt("chargeType", 101);
        switch (chargeType) {
            case 100:
                rechargeTypeText.setText("己充值余额：");
                tvNotice.setVisibility(View.GONE);
                break;
            case 101:
                rechargeTypeText.setText("己充值押金：");
                break;
        }
        // Falls back to "0" when no amount extra was put, so the view then shows 0.
        String moneyText = getIntentExtras().getString(MONEY_EXTRAS, "0");
        moneyResultTv.setText(moneyText + "");
    }

    public static Intent getLaunchIntent(Context context, String money, int chargeType) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityDepositRechargeResult.class);
        intent.putExtra(MONEY_EXTRAS, money).putExtra("chargeType", chargeType);
        return intent;
    }
    /**
     * Without a charge type, onCreate treats the result as a deposit top-up, code 101.
     */
    public static Intent getLaunchIntent(Context context, String money) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityDepositRechargeResult.class);
        intent.putExtra(MONEY_EXTRAS, money);
        return intent;
    }
    @Override
    protected boolean onInterceptBack() {
        Intent back = new Intent();
        back.setClass(this, ActivityMyWallet.class);
        // Passes status 0 under the same extra key that the withdrawal detail screen uses when it
        // returns to the wallet.
        back.putExtra("extra_withdraw_status", 0);
        startActivity(back);
        return false;
    }
}
