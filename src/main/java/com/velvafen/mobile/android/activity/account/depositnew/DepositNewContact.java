/*
 * Declares the contract between the deposit overview screen and DepositNewPresenter: the presenter
 * loads deposit details and starts refunds, and the view shows the details, shows a refund error
 * dialog, or moves on to the refund flow.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import com.velvafen.mobile.android.pojo.account.DepositDetailInfo;
import com.velvafen.mobile.android.pojo.account.DepositeRefundInfo;

class DepositNewContact {
    public interface Presenter{
        void loadData();
        void doDepositRefund();
        void onDestory();
    }
    public interface View{
        void closeLoading();
        void updateView(DepositDetailInfo depositDetailInfo);
        void showRefundExceptionDialog(String text);
        void startToRefund(DepositeRefundInfo depositeRefundInfo);
        void showLoading();

    }
}
