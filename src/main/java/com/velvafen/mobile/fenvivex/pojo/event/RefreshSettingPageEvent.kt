/*
 * Event value carrying a type, a name and a description, each nullable.
 */
package com.velvafen.mobile.fenvivex.pojo.event

data class RefreshSettingPageEvent(var type: String?, var name: String?, var desc: String?)
