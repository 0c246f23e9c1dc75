/*
 * Declares the View and Precenter pair for the refund detail screen: the presenter commits a
 * refund, and the view either moves to the refund status screen or closes.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import com.velvafen.mobile.android.pojo.account.DepositeRefundInfo;

class DepositRefundDetailContact {
    public interface  View{
        void close();
        void showLoading();
        void closeLoading();
        void toRefundStatus();

    }
    public interface Precenter{
        void doRefund(DepositeRefundInfo depositeRefundInfo);
        void destory();
    }
}
