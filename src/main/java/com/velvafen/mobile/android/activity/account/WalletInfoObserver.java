package com.velvafen.mobile.android.activity.account;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.pojo.netty.Transporter;

/**
 * The wallet's figures (balance, deposit and arrears) are copied onto the cached courier, which is
 * saved, and the wallet panels are redrawn from it.
 */
class WalletInfoObserver extends ResponseSubscriber<ResponseBody> {
    private final ActivityMyWallet activity;

    WalletInfoObserver(ActivityMyWallet activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBody body) {
        Transporter wallet = body.getContentAs(Transporter.class);
        Transporter transporter = Transporter.get();
        if (wallet == null || transporter == null) {
            return;
        }
        transporter.setBalance_display(wallet.getBalance_display());
        transporter.setAvailable_deposit(wallet.getAvailable_deposit());
        transporter.setAvailable_deposit_display(wallet.getAvailable_deposit_display());
        transporter.setDeduct_amount(wallet.getDeduct_amount());
        transporter.setIs_deduct_amount_shown(wallet.getIs_deduct_amount_shown());
        transporter.setDeduct_warning_info_type(wallet.getDeduct_warning_info_type());
        Transporter.put(transporter);
        activity.refreshWallet();
    }
}
