package com.velvafen.mobile.android.activity.account;

import android.content.Intent;

import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

/**
 * The add-account sheet of ActivityChangeCard: the first button adds an Alipay account, the
 * second a bank card.
 */
class AddCardDialogListener extends DialogItemClickListener {
    private final ActivityChangeCard activity;

    AddCardDialogListener(ActivityChangeCard activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onDialogItemClick(Object tag, int position) {
        if (position == 0) {
            activity.startActivity(new Intent(activity, ActivityAddAlipay.class));
        } else if (position == 1) {
            activity.startActivity(new Intent(activity, ActivityAddBankCard.class));
        }
    }
}
