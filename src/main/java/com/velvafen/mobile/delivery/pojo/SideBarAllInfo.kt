/*
 * Bundles the sidebar's score strategy, personal center, VIP data and its middle and bottom item
 * lists, each nullable.
 */
package com.velvafen.mobile.delivery.pojo

class SideBarAllInfo {
    var dadaScoreGrayStrategy: DadaScoreGrayStrategy? = null
    var middleList: List<SideBarItemBean>? = null
    var personalCenter: PersonalInfo? = null
    var vip: InsuranceVip? = null
    var bottomList: List<SideBarItemBean>? = null
}
