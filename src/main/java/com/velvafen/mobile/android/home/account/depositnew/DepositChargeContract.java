package com.velvafen.mobile.android.home.account.depositnew;

import com.velvafen.mobile.android.pojo.account.DepositChargeInfo;

/**
 * The deposit charge screen as its presenter sees it: the amount and pay ways, the pay page, and
 * the status the charge comes back with.
 */
public interface DepositChargeContract {

    interface DepositChargeView {

        void showChargeInfo(DepositChargeInfo info);

        void openPayWebView(String url);

        void handleChargeStatus(int status);

        void onClose();
    }
}
