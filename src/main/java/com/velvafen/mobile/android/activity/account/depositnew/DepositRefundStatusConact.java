/*
 * Declares the View and Precenter pair for the refund status screen, which
 * DepositRefundStatusPrecenter uses to show loading and then the fetched DepositeRefundStatusInfo.
 */
package com.velvafen.mobile.android.activity.account.depositnew;

import com.velvafen.mobile.android.pojo.account.DepositeRefundStatusInfo;

class DepositRefundStatusConact {
    public interface View{
        void loading();
        void upDateStatusInfo(DepositeRefundStatusInfo depositeRefundStatusInfo);
        void closeLoaing();

    }
    public interface Precenter{
        void selectStatus();
        void destory();
    }
}
