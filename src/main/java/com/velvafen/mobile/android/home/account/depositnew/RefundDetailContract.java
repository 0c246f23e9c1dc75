package com.velvafen.mobile.android.home.account.depositnew;

/**
 * The refund detail screen as its presenter sees it: the refund was sent or called off.
 */
public interface RefundDetailContract {

    interface RefundDetailCallback {

        void onRefundSubmitted();

        void onRefundCancelled();
    }
}
