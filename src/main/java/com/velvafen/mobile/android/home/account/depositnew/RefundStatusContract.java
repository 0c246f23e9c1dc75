package com.velvafen.mobile.android.home.account.depositnew;

import com.velvafen.mobile.android.pojo.account.DepositeRefundStatusInfo;

/**
 * The refund status screen as its presenter sees it.
 */
public interface RefundStatusContract {

    interface RefundStatusCallback {

        void showRefundStatus(DepositeRefundStatusInfo statusInfo);
    }
}
