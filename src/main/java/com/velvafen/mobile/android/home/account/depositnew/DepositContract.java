package com.velvafen.mobile.android.home.account.depositnew;

import com.velvafen.mobile.android.pojo.account.DepositDetailInfo;
import com.velvafen.mobile.android.pojo.account.DepositRefundInfo;

/**
 * The deposit screen as its presenter sees it: the deposit held, the refund ways, and the results
 * of paying or asking for a refund.
 */
public interface DepositContract {

    interface DepositView {

        void showDepositDetail(DepositDetailInfo info);

        void showRefundDetail(DepositRefundInfo info);

        void onPayResult();

        void showUnableRefundDialog(String info);
    }
}
