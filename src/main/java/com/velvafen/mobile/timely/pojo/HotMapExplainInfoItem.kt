/*
 * Pairs an icon resource id with a title and description.
 */
package com.velvafen.mobile.timely.pojo

data class HotMapExplainInfoItem(val iconResId: Int, val title: String, val description: String)
