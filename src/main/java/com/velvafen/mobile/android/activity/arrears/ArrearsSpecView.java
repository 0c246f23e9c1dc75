/*
 * View contract for the arrears detail screen, adding one callback that receives a DeptDetailInfo.
 */
package com.velvafen.mobile.android.activity.arrears;

import com.velvafen.mobile.delivery.pojo.DeptDetailInfo;
import com.pelbeza.commons.basemvp.BaseView;

public interface ArrearsSpecView extends BaseView {
    void initDeptDetail(DeptDetailInfo deptDetailInfo);
}
