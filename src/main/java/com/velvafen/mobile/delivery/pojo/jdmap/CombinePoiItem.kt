/*
 * Carries AMap PoiItem results alongside JdMapPoiInfo results; either list may be null.
 */
package com.velvafen.mobile.delivery.pojo.jdmap

import com.amap.api.services.core.PoiItem

data class CombinePoiItem(
        val poiItems: List<PoiItem>?,
        val poiInfos: List<JdMapPoiInfo>?)
