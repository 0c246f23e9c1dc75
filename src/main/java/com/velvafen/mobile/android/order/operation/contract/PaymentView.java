package com.velvafen.mobile.android.order.operation.contract;

import com.pelbeza.commons.base.basemvp.MvpView;
import com.velvafen.mobile.android.pojo.LuodiCodePayInfo;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.CodPayDialogInfo;

/**
 * The collect-payment screen as its presenter sees it: the pay info or a message, the dialog that
 * confirms a cash payment, the order to open next, and closing (with RESULT_OK when paid).
 */
public interface PaymentView extends MvpView {

    void showToast(String errorMsg);

    /** The order needs no payment here; an electronic-pay order keeps its layout. */
    void handleNoPayNeeded(boolean electronicPayOrder);

    void showPayInfo(LuodiCodePayInfo payInfo);

    void showConfirmDialog(CodPayDialogInfo codPayDialogInfo, int payEntrance);

    void openOrder(Order order);

    void finishIfNeeded();

    void finishWithResult();
}
