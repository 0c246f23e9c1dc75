package com.velvafen.mobile.android.activity.account;

import com.velvafen.mobile.android.pojo.account.CardInfoNew;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;

/**
 * The operation sheet of a card in ActivityChangeCard: the first button makes it the default
 * withdraw account, the second deletes it. The results come back as CardEvents.
 */
class CardOperationDialogListener extends DialogItemClickListener {
    private final ActivityChangeCard activity;
    private final CardInfoNew card;

    CardOperationDialogListener(ActivityChangeCard activity, CardInfoNew card) {
        super(activity);
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onDialogItemClick(Object tag, int position) {
        if (position == 0) {
            activity.cardManager.setDefultCard(Transporter.getUserId(), card.getAccountId(), 1);
        } else if (position == 1) {
            activity.cardManager.deleteCard(Transporter.getUserId(), card.getAccountId());
        }
    }
}
