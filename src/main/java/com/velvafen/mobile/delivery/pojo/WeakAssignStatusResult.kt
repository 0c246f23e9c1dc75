/*
 * Serializable result holder with four nullable fields, all null by default, so readers must
 * handle values that are absent.
 */
package com.velvafen.mobile.delivery.pojo

import java.io.Serializable

class WeakAssignStatusResult : Serializable {
    /**
     * 是否有单状态，0无单，1:有单
     */
    var weakAssignStatus: Int? = null
    /**
     * 不可一键获取规划路线弹窗
     */
    var routerPlanUrl: String? = null
    /**
     * 是否关闭退单页面
     */
    var closeWeakAssignPage: Boolean? = null
    /**
     * 退单页面title
     */
    var pageTitle: String? = null

}
