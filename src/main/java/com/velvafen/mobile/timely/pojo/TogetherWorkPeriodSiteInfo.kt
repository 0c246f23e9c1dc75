/*
 * Carries a site's id, name, address and contacts, kept both as plain strings and as formatted
 * entries.
 */
package com.velvafen.mobile.timely.pojo

/**
 * Every field defaults to null, and both contact lists are mutable.
 */
data class TogetherWorkPeriodSiteInfo(
        val siteId: String? = null,  //岗位ID
        val siteName: String? = null,  //岗位名称
        val siteAddress: String? = null,   //岗位地址
        val siteContactInfo: MutableList<String>? = null,  //岗位联系人
        val displayDesc: String? = null,  //自定义展示文案
        val formatSiteContactInfoList: MutableList<FormatSiteContactInfo>? = null  //自定义展示联系人
)
