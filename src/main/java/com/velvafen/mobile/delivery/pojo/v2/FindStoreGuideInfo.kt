/*
 * Carries the text, photos and feedback options of a guide for finding a store, with every field
 * optional.
 */
package com.velvafen.mobile.delivery.pojo.v2

import java.io.Serializable

/**
 * Every property defaults to null, so a no-argument instance is possible; Java serialization
 * succeeds only if each non-null nested object is itself serializable.
 */
data class FindStoreGuideInfo(var title: String? = null
                              , var locationGuide: String? = null
                              , var pathGuide: List<String>? = null
                              , var photos: List<PhotoItem>? = null
                              , var locationDesc: String? = null
                              , var bottomDesc: String? = null
                              , var noHelpfulReason: List<NoHelpfulReasonItem>? = null
                              , var guideInfo: WebGuideInfo? = null
                              , var displayType : Int? = null

) : Serializable
