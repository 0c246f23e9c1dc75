package com.velvafen.mobile.android.order.operation.contract;

/**
 * A payment screen that hosts FragmentCodePay: the fragment tells it once its poll sees the code
 * paid. Nothing in the tree implements it yet.
 */
public interface ActivityPaymentView {

    void onPaySuccess();
}
