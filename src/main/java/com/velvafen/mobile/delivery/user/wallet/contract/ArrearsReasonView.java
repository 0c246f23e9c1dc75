package com.velvafen.mobile.delivery.user.wallet.contract;

import com.velvafen.mobile.delivery.pojo.DebtListInfo;

import app.mvp.BaseView;

/**
 * View side of the debt list screen.
 */
public interface ArrearsReasonView extends BaseView {

    void showDebtList(DebtListInfo debtListInfo);
}
