package com.velvafen.mobile.android.activity.account.depositnew;

import android.widget.CompoundButton;

import com.velvafen.mobile.android.pojo.account.DepositChargeInfo;

/**
 * The balance radio of ActivityDepositChargeType: tells the presenter whether the balance is used
 * and shows the amount still to pay.
 */
class RadioCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final ActivityDepositChargeType activity;
    private final DepositChargeInfo info;

    RadioCheckedListener(ActivityDepositChargeType activity, DepositChargeInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.presenter.useBalance(isChecked);
        activity.tvCharge.setText(activity.buildChargeLabel(info, isChecked));
    }
}
