package com.velvafen.mobile.delivery.user.wallet.contract;

import com.velvafen.mobile.delivery.pojo.DeptDetailInfo;

import app.mvp.BaseView;

/**
 * View side of the single-debt detail screen.
 */
public interface ArrearsSpecView extends BaseView {

    void showDeptDetail(DeptDetailInfo deptDetailInfo);
}
