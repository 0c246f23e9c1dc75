package com.velvafen.mobile.android.activity.account;

import android.view.View;

/**
 * A bank line of ActivityBankGuide: a tap offers to call the number highlighted at its end.
 */
class BankNameClickListener implements View.OnClickListener {
    private final ActivityBankGuide activity;
    private final String bankText;
    private final int end;

    BankNameClickListener(ActivityBankGuide activity, String bankText, int end) {
        this.activity = activity;
        this.bankText = bankText;
        this.end = end;
    }

    @Override
    public void onClick(View v) {
        activity.dialogUtil.showCallPhoneDialog(activity, bankText.substring(bankText.length() - end));
    }
}
