package com.velvafen.mobile.android.activity.presenter;

import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.CodPayDialogInfo;

/**
 * The payment screen as PaymentPresenter sees it.
 */
public interface PaymentView {

    void showToast(String toast);

    void setNeedPayValue(String s);

    void setPayViewVisible(boolean state);

    void showPayConfirmDialog(CodPayDialogInfo info, int payType);

    void dispatchOrder(Order order);

    void openCollectionCode(String token, String imageUrl, long orderId, int payType);

    void closePage();

    void finishWithSuccess();
}
