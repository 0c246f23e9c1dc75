/*
 * View contract for the arrears reason screen, adding one callback that takes a DebtListInfo.
 */
package com.velvafen.mobile.android.activity.arrears;

import com.velvafen.mobile.delivery.pojo.DebtListInfo;
import com.pelbeza.commons.basemvp.BaseView;

public interface ArrearsReasonView extends BaseView {

    void initDeptList(DebtListInfo debtListInfo);
}
