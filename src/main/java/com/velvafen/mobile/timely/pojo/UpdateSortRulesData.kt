/*
 * Wraps a mutable, nullable list of setting options for a sort-rule update.
 */
package com.velvafen.mobile.timely.pojo

data class UpdateSortRulesData(var settingOptions: MutableList<SettingOption>? = null)
